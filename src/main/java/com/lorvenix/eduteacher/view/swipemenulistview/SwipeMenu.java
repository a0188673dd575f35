/*
 * Collects a row's menu buttons in the order a SwipeMenuCreator adds them. SwipeMenuView lays them
 * out left to right and reports a click by the button's list index.
 */
package com.lorvenix.eduteacher.view.swipemenulistview;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 一行的滑动菜单：按钮从左到右排列，按钮的序号就是点击回调里的 index
 */
public class SwipeMenu {
    private Context mContext;
    private List<SwipeMenuItem> mItems = new ArrayList<>();

    public SwipeMenu(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public void addMenuItem(SwipeMenuItem item) {
        mItems.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        // Returns the live list rather than a copy.
        return mItems;
    }
}
