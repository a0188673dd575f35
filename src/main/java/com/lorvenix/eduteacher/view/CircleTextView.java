/*
 * TextView that paints a filled circle, outlined in the text colour with a stroke one density unit
 * wide, behind its centered text. setBackgroundColor is redirected to the circle's fill. onDraw
 * draws the circle first and then lets TextView draw the text on top.
 */
package com.lorvenix.eduteacher.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 圆形文字图标：背景色填充的圆，边框用文字颜色，文字居中
 */
public class CircleTextView extends TextView {

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int circleColor = Color.TRANSPARENT;

    public CircleTextView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    public CircleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public CircleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);
    }

    /**
     * 颜色填在圆里，不铺满整个方形
     */
    @Override
    public void setBackgroundColor(int color) {
        circleColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = getResources().getDisplayMetrics().density;
        // The inset keeps the stroke, which is centred on the radius, inside the view. For
        // example, 40 px wide at density 2 gives radius 18, and the 2 px stroke spans 17 to 19,
        // within the 20 px half-width.
        float radius = Math.min(getWidth(), getHeight()) / 2f - stroke;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(circleColor);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(getCurrentTextColor());
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
        // Called last so the text is painted over the circle.
        super.onDraw(canvas);
    }
}
