/*
 * A SwipeMenuListView that measures all of its rows instead of scrolling, for placing inside
 * another scrolling container.
 */
package com.lorvenix.eduteacher.view.swipemenulistview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 放在 ScrollView 里的 SwipeMenuListView：高度展开到所有行
 */
public class MySwipeMenuListView extends SwipeMenuListView {

    public MySwipeMenuListView(Context context) {
        super(context);
    }

    public MySwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MySwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An AT_MOST spec with a huge size lets ListView add up every row's height. The shift by 2
        // keeps the size clear of the top bits MeasureSpec uses for the mode.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
