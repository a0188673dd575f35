/*
 * Image-loader listener that writes the result into the ImageView given at construction, not the
 * view passed to the callbacks. On failure or a null bitmap it shows a fallback drawable instead.
 * Subclasses pick another fallback through the protected constructor.
 */
package com.lorvenix.eduteacher.units;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.lorvenix.eduteacher.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 头像：加载失败或没有图片时显示默认头像
 */
public class MyHeadLoadingListener extends SimpleImageLoadingListener {

    private ImageView imageView;
    /**
     * The drawable shown when loading fails or yields no bitmap; it is set once and never changed.
     */
    private int failResource;

    public MyHeadLoadingListener(ImageView imageView) {
        this(imageView, R.drawable.default_head);
    }

    protected MyHeadLoadingListener(ImageView imageView, int failResource) {
        this.imageView = imageView;
        this.failResource = failResource;
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // The callback's view argument is ignored; the stored imageView always gets the fallback.
        imageView.setImageResource(failResource);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        // A successful load with no bitmap is treated like a failure.
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            imageView.setImageResource(failResource);
        }
    }
}
