/*
 * Overlay for the crop screen that darkens everything outside the square crop frame and outlines
 * the frame in white. It recomputes the frame on every draw with ClipZoomImageView.getFrame. It
 * therefore lines up with the image's crop area as long as both views receive the same horizontal
 * padding.
 */
package com.lorvenix.eduteacher.view.ClipImage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * 剪裁框：框外半透明遮罩，框线白色
 */
public class ClipImageBorderView extends View {

    private int horizontalPadding;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float borderWidth;

    public ClipImageBorderView(Context context) {
        super(context);
        // The density value gives a 1 dp stroke width in pixels.
        borderWidth = context.getResources().getDisplayMetrics().density;
    }

    public void setHorizontalPadding(int horizontalPadding) {
        this.horizontalPadding = horizontalPadding;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RectF frame = ClipZoomImageView.getFrame(getWidth(), getHeight(), horizontalPadding);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.argb(0xaa, 0, 0, 0));
        canvas.drawRect(0, 0, getWidth(), frame.top, paint);
        canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), paint);
        // The side bands span only from frame.top to frame.bottom, so no area is painted twice;
        // overlapping bands would darken the corners further with this translucent colour.
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(borderWidth);
        paint.setColor(Color.WHITE);
        canvas.drawRect(frame, paint);
    }
}
