/*
 * Five-segment rating bar built in code. Each equal-width segment is a plain View, and refresh
 * colours the first point segments with selectColor and the rest grey. A tap on segment n sets the
 * point to n and then notifies the listener. setPoint called from code only repaints and never
 * calls the listener.
 */
package com.lorvenix.eduteacher.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 0~5 分的评分条：五段，前 point 段显示选中色；点第 n 段即评 n 分
 */
public class CommentPoint extends LinearLayout {

    private static final int MAX_POINT = 5;
    private static final int NORMAL_COLOR = Color.argb(0xff, 0xe5, 0xe5, 0xe5);

    private View[] segments = new View[MAX_POINT];
    private int point;
    private int selectColor = Color.argb(0xff, 0xff, 0x66, 0x00);
    /**
     * Only blocks taps; setPoint still changes the value when this is false.
     */
    private boolean canSelect = true;
    private ICoallBack iCoallBack;

    public CommentPoint(Context context) {
        super(context);
        init(context);
    }

    public CommentPoint(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CommentPoint(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                context.getResources().getDisplayMetrics());
        for (int i = 0; i < MAX_POINT; i++) {
            // Captured per segment, so the listener for index i reports i + 1, giving ratings 1 to
            // 5 from taps.
            final int segmentPoint = i + 1;
            View segment = new View(context);
            LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
            params.setMargins(margin, margin, margin, margin);
            segment.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (canSelect) {
                        setPoint(segmentPoint);
                        if (iCoallBack != null) {
                            iCoallBack.onClickButton(segmentPoint);
                        }
                    }
                }
            });
            addView(segment, params);
            segments[i] = segment;
        }
        // Paints the initial state; point is still 0, so every segment starts grey.
        refresh();
    }

    public void setPoint(int point) {
        // The value is not clamped: anything above 5 fills all segments, 0 or below fills none,
        // and getPoint returns it unchanged.
        this.point = point;
        refresh();
    }

    public int getPoint() {
        return point;
    }

    public void setSelectColor(int selectColor) {
        this.selectColor = selectColor;
        refresh();
    }

    /**
     * 能否点击评分
     */
    public void setCanSelect(boolean canSelect) {
        this.canSelect = canSelect;
    }

    public void setonClick(ICoallBack iCoallBack) {
        this.iCoallBack = iCoallBack;
    }

    private void refresh() {
        for (int i = 0; i < MAX_POINT; i++) {
            // With point 3, segments 0 to 2 take selectColor and segments 3 and 4 stay grey.
            segments[i].setBackgroundColor(i < point ? selectColor : NORMAL_COLOR);
        }
    }

    public interface ICoallBack {
        void onClickButton(int point);
    }
}
