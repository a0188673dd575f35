/*
 * Adds swipe-to-reveal menus to a ListView by wrapping the adapter and steering touches through a
 * small state machine. A down records the point and the row under it, and closes any other open
 * row by swallowing the whole gesture. The first clear move chooses between a horizontal swipe,
 * which this view takes over and applies as the row's offset, and a vertical scroll left to
 * ListView. On release, a row opened past half snaps fully open and becomes the one open row.
 */
package com.lorvenix.eduteacher.view.swipemenulistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 可左滑出菜单的 ListView。横向拖动一行露出 SwipeMenuCreator 生成的按钮，点按钮回调
 * OnMenuItemClickListener；没有滑动的点击回调 OnItemSelectListener（以及普通的 OnItemClickListener）。
 * 两个回调的 position 都是这一行在列表里的序号（从 0 开始）。同一时间只开一行，点别处先收起。
 */
public class SwipeMenuListView extends ListView {
    /**
     * These are the touch states of one gesture: NONE until the movement is judged, SWIPE while a
     * row is dragged, and SCROLL once vertical movement has ruled out a swipe.
     */
    private static final int TOUCH_NONE = 0;
    private static final int TOUCH_SWIPE = 1;
    private static final int TOUCH_SCROLL = 2;
    /** 这次按下只用来收起已打开的菜单，其余事件都吞掉 */
    private static final int TOUCH_CLOSE = 3;

    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;
    private OnItemSelectListener mOnItemSelectListener;

    /**
     * This is the distance in pixels a finger must move before it counts as a drag, taken from the
     * system setting for this screen.
     */
    private int mTouchSlop;
    private int mTouchState = TOUCH_NONE;
    private float mDownX;
    private float mDownY;
    /**
     * The row's offset at the down, so dragging an already open row continues from where it was.
     */
    private int mStartOffset;
    private SwipeMenuLayout mTouchLayout;
    /**
     * The one row left open, kept so that the next down elsewhere can close it.
     */
    private SwipeMenuLayout mOpenLayout;

    public SwipeMenuListView(Context context) {
        super(context);
        init();
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The list holds the wrapper, so getAdapter returns the SwipeMenuAdapter, not the caller's
        // adapter; null stays null.
        super.setAdapter(adapter == null ? null : new SwipeMenuAdapter(adapter, this));
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        // Menus are built from this creator when rows are laid out, so it can be set after
        // setAdapter; rows that already have a menu keep it.
        mMenuCreator = menuCreator;
    }

    SwipeMenuCreator getMenuCreator() {
        return mMenuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mOnMenuItemClickListener = listener;
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        mOnItemSelectListener = listener;
    }

    void onMenuItemClick(int position, SwipeMenu menu, int index) {
        if (mOnMenuItemClickListener != null) {
            mOnMenuItemClickListener.onMenuItemClick(position, menu, index);
        }
    }

    @Override
    public boolean performItemClick(View view, int position, long id) {
        // Runs ahead of the normal OnItemClickListener for the same click, with the same position.
        if (mOnItemSelectListener != null) {
            mOnItemSelectListener.onItemSelect(position);
        }
        return super.performItemClick(view, position, id);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mTouchState = TOUCH_NONE;
                // This is the row under the finger, or null over empty space or over any child
                // that is not a SwipeMenuLayout.
                mTouchLayout = getLayoutAt(mDownX, mDownY);
                mStartOffset = mTouchLayout == null ? 0 : mTouchLayout.getOffset();
                // A down anywhere except on the open row's menu closes that row. Returning true
                // takes the gesture from the children, and TOUCH_CLOSE makes onTouchEvent swallow
                // it until it ends.
                if (mOpenLayout != null && mOpenLayout.isOpen()
                        && (mOpenLayout != mTouchLayout || !mTouchLayout.isOnMenu(mDownX - mTouchLayout.getLeft()))) {
                    mOpenLayout.close();
                    mOpenLayout = null;
                    mTouchState = TOUCH_CLOSE;
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // 按在菜单按钮上又横向拖动：从按钮手里接过来
                if (startsSwipe(ev)) {
                    return true;
                }
                break;
        }
        // Falling through to ListView lets its own scroll detection still intercept vertical
        // drags.
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // Every event of a closing gesture is consumed, so it neither scrolls nor clicks; the
        // state resets on up or cancel.
        if (mTouchState == TOUCH_CLOSE) {
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                mTouchState = TOUCH_NONE;
            }
            return true;
        }
        if (action == MotionEvent.ACTION_MOVE && startsSwipe(ev)) {
            // 取消 ListView 自己的按下状态，这次不算点击
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
        }
        if (mTouchState == TOUCH_SWIPE) {
            if (action == MotionEvent.ACTION_MOVE) {
                // Moving left grows the offset. Starting closed with a 140 px menu, a 60 px move
                // left gives 60; from fully open, a 30 px move right gives 110.
                mTouchLayout.setOffset(mStartOffset + (int) (mDownX - ev.getX()));
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                // 拉开过半就全开，否则收起
                if (mTouchLayout.getOffset() * 2 > mTouchLayout.getMenuWidth()) {
                    // With a 140 px menu, releasing at 71 opens because 142 exceeds 140, while
                    // releasing at 70 closes.
                    mTouchLayout.open();
                    mOpenLayout = mTouchLayout;
                } else {
                    mTouchLayout.close();
                }
                mTouchState = TOUCH_NONE;
            }
            // Swipe events are consumed, so ListView neither scrolls nor sees a click.
            return true;
        }
        return super.onTouchEvent(ev);
    }

    /** 第一次明显的横向移动开始滑动；先明显竖向移动的这次按下就不再滑动 */
    private boolean startsSwipe(MotionEvent ev) {
        // Only one decision is made per gesture: once the state leaves NONE it stays there, and
        // rows without a menu never swipe.
        if (mTouchState != TOUCH_NONE || mTouchLayout == null || mTouchLayout.getMenuWidth() == 0) {
            return false;
        }
        float dx = Math.abs(ev.getX() - mDownX);
        float dy = Math.abs(ev.getY() - mDownY);
        // Horizontal movement must beat both the slop and the vertical distance. With a 16 px
        // slop, a move of 20 px right and 5 px down is a swipe.
        if (dx > mTouchSlop && dx > dy) {
            mTouchState = TOUCH_SWIPE;
            if (getParent() != null) {
                // This stops parent scroll containers from taking the rest of this gesture.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            return true;
        }
        // Vertical movement past the slop locks this gesture as a scroll, so later sideways drift
        // does not start a swipe.
        if (dy > mTouchSlop) {
            mTouchState = TOUCH_SCROLL;
        }
        return false;
    }

    private SwipeMenuLayout getLayoutAt(float x, float y) {
        int position = pointToPosition((int) x, (int) y);
        if (position == INVALID_POSITION) {
            return null;
        }
        // pointToPosition gives an adapter position; subtracting the first visible position turns
        // it into a child index.
        View child = getChildAt(position - getFirstVisiblePosition());
        return child instanceof SwipeMenuLayout ? (SwipeMenuLayout) child : null;
    }

    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    public interface OnItemSelectListener {
        void onItemSelect(int position);
    }
}
