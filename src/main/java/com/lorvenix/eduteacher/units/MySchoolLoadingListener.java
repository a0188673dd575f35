package com.lorvenix.eduteacher.units;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.lorvenix.eduteacher.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 学校/相册封面：加载失败或没有图片时显示 school_icon
 */
public class MySchoolLoadingListener extends SimpleImageLoadingListener {

    private ImageView imageView;

    public MySchoolLoadingListener(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        imageView.setImageResource(R.drawable.school_icon);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            imageView.setImageResource(R.drawable.school_icon);
        }
    }
}
