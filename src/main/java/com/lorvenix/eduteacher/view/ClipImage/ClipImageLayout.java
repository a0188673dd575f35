/*
 * Stacks a pan-and-zoom image and the crop-frame overlay, both filling the layout, and gives them
 * the same padding. This keeps the overlay's frame matched to the area that clip() cuts from the
 * image. Callers set a bitmap, let the user position it, then call clip().
 */
package com.lorvenix.eduteacher.view.ClipImage;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RelativeLayout;

/**
 * 头像剪裁：可拖动缩放的图片上盖一个正方形框，clip() 取出框内的图片
 */
public class ClipImageLayout extends RelativeLayout {

    private ClipZoomImageView zoomImageView;
    private ClipImageBorderView borderView;

    /**
     * 正方形框距左右边的距离，单位 dp
     */
    private int horizontalPadding = 20;

    public ClipImageLayout(Context context) {
        this(context, null);
    }

    public ClipImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The field starts in dp and is overwritten with pixels here; for example, 20 dp at
        // density 3 becomes 60 px.
        horizontalPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                horizontalPadding, getResources().getDisplayMetrics());

        zoomImageView = new ClipZoomImageView(context);
        borderView = new ClipImageBorderView(context);
        zoomImageView.setHorizontalPadding(horizontalPadding);
        borderView.setHorizontalPadding(horizontalPadding);

        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(zoomImageView, lp);
        // Added second so it draws above the image; as a plain non-clickable View, it leaves
        // touches to the image below.
        addView(borderView, lp);
    }

    public void setImageSrc(Bitmap bitmap) {
        zoomImageView.setImageBitmap(bitmap);
    }

    /**
     * 框内的图片，正方形，按原图像素取
     */
    public Bitmap clip() {
        return zoomImageView.clip();
    }
}
