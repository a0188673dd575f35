/*
 * Image-loader listener that sends failures through onLoadingComplete with a null bitmap, so one
 * branch handles both failure and no image. On success it shows the bitmap cropped to fill the
 * view. On failure it shows image_fail_l with the scale type given at construction: CENTER by
 * default, or whatever a subclass passes.
 */
package com.lorvenix.eduteacher.units;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.lorvenix.eduteacher.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 内容图片：占位图居中，加载成功后 CENTER_CROP，失败显示 image_fail_l
 */
public class MyImageLoadingListener extends SimpleImageLoadingListener {

    private ImageView imageView;
    /**
     * The scale type used only with the failure drawable.
     */
    private ImageView.ScaleType failScaleType;

    public MyImageLoadingListener(ImageView imageView) {
        this(imageView, ImageView.ScaleType.CENTER);
    }

    protected MyImageLoadingListener(ImageView imageView, ImageView.ScaleType failScaleType) {
        this.imageView = imageView;
        this.failScaleType = failScaleType;
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // Passing null makes failure use the same fallback branch as an empty result.
        onLoadingComplete(imageUri, view, null);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        if (bitmap != null) {
            // The scale type is set on every result, because the view may still have the failure
            // scale type from an earlier load.
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setImageBitmap(bitmap);
        } else {
            imageView.setScaleType(failScaleType);
            imageView.setImageResource(R.drawable.image_fail_l);
        }
    }
}
