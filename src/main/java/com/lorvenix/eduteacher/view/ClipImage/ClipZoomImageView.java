/*
 * Image view for cropping that keeps its own Matrix. place() fits the bitmap to the centered
 * square frame, and touch drags and pinch zoom then modify the matrix. After every change,
 * keepFrameCovered pulls the image back so the frame never shows empty space. Zoom is held between
 * the fitted scale and four times that scale. clip() inverts the matrix to map the frame back into
 * bitmap pixels and cuts that square out.
 */
package com.lorvenix.eduteacher.view.ClipImage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 剪裁用的图片：单指拖动、双指缩放，图片始终盖满剪裁框
 */
public class ClipZoomImageView extends ImageView implements ScaleGestureDetector.OnScaleGestureListener {

    /**
     * Upper zoom limit as a multiple of minScale, not an absolute scale.
     */
    private static final float MAX_ZOOM = 4f;

    private Bitmap bitmap;
    private Matrix matrix = new Matrix();
    private float[] values = new float[9];
    private float minScale = 1f;
    /**
     * Set once the initial fit is applied, so later layout passes keep the user's pan and zoom;
     * cleared by a new bitmap or a size change.
     */
    private boolean placed;
    private int horizontalPadding;
    private ScaleGestureDetector scaleGestureDetector;
    private float lastX, lastY;
    private int lastPointerCount;

    public ClipZoomImageView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
        scaleGestureDetector = new ScaleGestureDetector(context, this);
    }

    public void setHorizontalPadding(int horizontalPadding) {
        this.horizontalPadding = horizontalPadding;
    }

    /**
     * 宽 width、高 height 的控件里居中的正方形框
     */
    static RectF getFrame(int width, int height, int horizontalPadding) {
        // For example, a 1080 x 1920 view with 60 px padding gives a 960 px square from (60, 480)
        // to (1020, 1440).
        float size = Math.min(width, height) - 2 * horizontalPadding;
        float left = (width - size) / 2;
        float top = (height - size) / 2;
        return new RectF(left, top, left + size, top + size);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        bitmap = bm;
        placed = false;
        super.setImageBitmap(bm);
        place();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            placed = false;
        }
        place();
    }

    /**
     * 初始位置：缩放到刚好盖满框，居中
     */
    private void place() {
        // Needs both a bitmap and a laid-out size; until both exist, the fit waits for the next
        // setImageBitmap or onLayout.
        if (placed || bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        RectF frame = getFrame(getWidth(), getHeight(), horizontalPadding);
        // The larger ratio makes the shorter side fill the frame. A 2000 x 1000 bitmap in a 960 px
        // frame gives max(0.48, 0.96) = 0.96, so it shows at 1920 x 960.
        minScale = Math.max(frame.width() / bitmap.getWidth(), frame.height() / bitmap.getHeight());
        matrix.reset();
        matrix.postScale(minScale, minScale);
        matrix.postTranslate((getWidth() - bitmap.getWidth() * minScale) / 2,
                (getHeight() - bitmap.getHeight() * minScale) / 2);
        setImageMatrix(matrix);
        placed = true;
    }

    private float getScale() {
        matrix.getValues(values);
        // Scaling here is always uniform and never rotated, so the X scale entry is the overall
        // scale.
        return values[Matrix.MSCALE_X];
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        if (bitmap == null) {
            return true;
        }
        float scale = getScale();
        float factor = detector.getScaleFactor();
        // Clamps the gesture's factor so the result lands exactly on the limit. At scale 3.5 with
        // minScale 0.96 and factor 1.2, the product 4.2 exceeds 3.84, so the factor becomes 3.84 /
        // 3.5 ≈ 1.097.
        if (scale * factor < minScale) {
            factor = minScale / scale;
        } else if (scale * factor > minScale * MAX_ZOOM) {
            factor = minScale * MAX_ZOOM / scale;
        }
        matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
        // Scaling about the finger focus can move an edge inside the frame, so the image is pushed
        // back before it is shown.
        keepFrameCovered();
        setImageMatrix(matrix);
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first, and the drag handling below still runs, so a pinch
        // also pans by the moving midpoint.
        scaleGestureDetector.onTouchEvent(event);
        // 多指时按各指的中点拖动；指数变化时重新取起点，避免跳动
        float x = 0, y = 0;
        int pointerCount = event.getPointerCount();
        for (int i = 0; i < pointerCount; i++) {
            x += event.getX(i);
            y += event.getY(i);
        }
        x /= pointerCount;
        y /= pointerCount;
        if (pointerCount != lastPointerCount) {
            lastX = x;
            lastY = y;
            lastPointerCount = pointerCount;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (bitmap != null) {
                    matrix.postTranslate(x - lastX, y - lastY);
                    keepFrameCovered();
                    setImageMatrix(matrix);
                }
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Forces the next gesture's first event to be taken as a new start point.
                lastPointerCount = 0;
                break;
        }
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }

    /**
     * 移回图片，使框内没有空白
     */
    private void keepFrameCovered() {
        RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(rect);
        RectF frame = getFrame(getWidth(), getHeight(), horizontalPadding);
        float dx = 0, dy = 0;
        // Scale never drops below minScale, so the image is at least as large as the frame and
        // only one side per axis can be inside it. For example, a left edge at 100 with the frame
        // at 60 gives dx = -40.
        if (rect.left > frame.left) {
            dx = frame.left - rect.left;
        } else if (rect.right < frame.right) {
            dx = frame.right - rect.right;
        }
        if (rect.top > frame.top) {
            dy = frame.top - rect.top;
        } else if (rect.bottom < frame.bottom) {
            dy = frame.bottom - rect.bottom;
        }
        matrix.postTranslate(dx, dy);
    }

    /**
     * 把框映射回原图，取出框内那块正方形
     */
    public Bitmap clip() {
        // Applies the initial fit if it has not happened yet, so calling clip() before any user
        // touch crops the centered view.
        place();
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        RectF rect = getFrame(getWidth(), getHeight(), horizontalPadding);
        // The inverse turns view coordinates into bitmap pixels; at the fitted scale 0.96, the 960
        // px frame becomes a 1000 px square.
        inverse.mapRect(rect);
        int size = Math.round(Math.min(rect.width(), rect.height()));
        // Rounding can push the square past the bitmap, so the size is capped by the smaller
        // bitmap side and the origin is clamped to keep the square inside it.
        size = Math.max(1, Math.min(size, Math.min(bitmap.getWidth(), bitmap.getHeight())));
        int x = Math.max(0, Math.min(Math.round(rect.left), bitmap.getWidth() - size));
        int y = Math.max(0, Math.min(Math.round(rect.top), bitmap.getHeight() - size));
        return Bitmap.createBitmap(bitmap, x, y, size, size);
    }
}
