package com.lorvenix.eduteacher.units;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.lorvenix.eduteacher.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 技巧列表单图行左侧的图片：加载成功后 CENTER_CROP，失败时 image_fail_l 靠左显示
 */
public class MyLeftImageLoadingListener extends SimpleImageLoadingListener {

    private ImageView imageView;

    public MyLeftImageLoadingListener(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        imageView.setScaleType(ImageView.ScaleType.FIT_START);
        imageView.setImageResource(R.drawable.image_fail_l);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        if (bitmap != null) {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setImageBitmap(bitmap);
        } else {
            imageView.setScaleType(ImageView.ScaleType.FIT_START);
            imageView.setImageResource(R.drawable.image_fail_l);
        }
    }
}
