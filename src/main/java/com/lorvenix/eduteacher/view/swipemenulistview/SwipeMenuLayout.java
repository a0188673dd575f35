/*
 * Lays out one list row as the caller's content view, with the menu placed just past its right
 * edge and outside the row's bounds. Swiping never lays the row out again. Instead, setOffset
 * moves both children left by the same translation, so the menu slides in as the content slides
 * out. The offset stays between 0 and the menu width, and the list reads it to decide whether the
 * row is open and whether a tap lands on the menu.
 */
package com.lorvenix.eduteacher.view.swipemenulistview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

/**
 * 列表的一行：原来的行视图，右边界外接着菜单。滑开时两者一起左移 offset 像素，露出菜单
 */
class SwipeMenuLayout extends ViewGroup {
    private View mContentView;
    private SwipeMenuView mMenuView;
    private int mPosition;
    private int mOffset;

    SwipeMenuLayout(View contentView) {
        super(contentView.getContext());
        // ListView rows need AbsListView.LayoutParams; the width fills the list and the height
        // follows the content.
        setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setContentView(contentView);
    }

    View getContentView() {
        return mContentView;
    }

    void setContentView(View contentView) {
        if (mContentView != null) {
            removeView(mContentView);
        }
        mContentView = contentView;
        // Index 0 keeps the content before the menu in drawing order, so the menu draws on top
        // where the two overlap.
        addView(contentView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // A content view swapped in while the row is open takes the current offset, so it stays
        // lined up with the menu.
        contentView.setTranslationX(-mOffset);
    }

    SwipeMenuView getMenuView() {
        return mMenuView;
    }

    void setMenuView(SwipeMenuView menuView) {
        mMenuView = menuView;
        addView(menuView, new LayoutParams(menuView.getMenuWidth(), LayoutParams.MATCH_PARENT));
    }

    int getPosition() {
        return mPosition;
    }

    void setPosition(int position) {
        mPosition = position;
    }

    int getMenuWidth() {
        return mMenuView == null ? 0 : mMenuView.getMenuWidth();
    }

    int getOffset() {
        return mOffset;
    }

    /** 左移 offset 像素（0 收起，菜单宽度为全开） */
    void setOffset(int offset) {
        // Example: with a 140 px menu, 200 clamps to 140 and -30 clamps to 0; with no menu, every
        // offset becomes 0.
        mOffset = Math.max(0, Math.min(offset, getMenuWidth()));
        mContentView.setTranslationX(-mOffset);
        if (mMenuView != null) {
            mMenuView.setTranslationX(-mOffset);
        }
    }

    boolean isOpen() {
        return mOffset > 0;
    }

    void open() {
        setOffset(getMenuWidth());
    }

    void close() {
        setOffset(0);
    }

    /** x 是这一行里的横坐标 */
    boolean isOnMenu(float x) {
        // The visible part of the menu starts at width minus offset. For a 720 px row open by 140
        // px, taps at x 580 or more land on the menu.
        return isOpen() && x >= getWidth() - mOffset;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChild(mContentView, widthMeasureSpec, heightMeasureSpec);
        // The row's height comes only from the content, and the menu is forced to exactly that
        // height and to its own width.
        int height = mContentView.getMeasuredHeight();
        if (mMenuView != null) {
            mMenuView.measure(MeasureSpec.makeMeasureSpec(getMenuWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        // An exact width is used as given; otherwise the content's width is used, and the menu's
        // width is not counted because it sits outside the row.
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(widthMeasureSpec) : mContentView.getMeasuredWidth();
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        mContentView.layout(0, 0, width, mContentView.getMeasuredHeight());
        if (mMenuView != null) {
            // The menu starts at the row's right edge, so at offset 0 it lies wholly outside the
            // row.
            mMenuView.layout(width, 0, width + mMenuView.getMeasuredWidth(), mMenuView.getMeasuredHeight());
        }
    }
}
