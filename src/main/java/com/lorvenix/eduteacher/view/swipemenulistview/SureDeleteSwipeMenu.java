/*
 * Builds a Done and Delete menu for rows that can be marked finished. Done arrives as index 0 and
 * Delete as index 1, because that is the order they are added.
 */
package com.lorvenix.eduteacher.view.swipemenulistview;

import android.content.Context;

import com.lorvenix.eduteacher.R;

/**
 * 跟进记录行的菜单：0 完成（确认跟进），1 删除
 */
public class SureDeleteSwipeMenu implements SwipeMenuCreator {

    @Override
    public void create(SwipeMenu menu) {
        Context context = menu.getContext();
        menu.addMenuItem(PhoneSwipeMenuCreator.item(context, "完成", context.getResources().getColor(R.color.theme_bg)));
        menu.addMenuItem(PhoneSwipeMenuCreator.item(context, "删除", context.getResources().getColor(R.color.theme_red)));
    }
}
