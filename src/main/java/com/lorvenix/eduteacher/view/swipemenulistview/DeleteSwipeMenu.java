/*
 * Builds a one-button menu whose Delete button, in the theme red, arrives in the click callback as
 * index 0.
 */
package com.lorvenix.eduteacher.view.swipemenulistview;

import android.content.Context;

import com.lorvenix.eduteacher.R;

/**
 * 到访记录行的菜单：0 删除
 */
public class DeleteSwipeMenu implements SwipeMenuCreator {

    @Override
    public void create(SwipeMenu menu) {
        Context context = menu.getContext();
        menu.addMenuItem(PhoneSwipeMenuCreator.item(context, "删除", context.getResources().getColor(R.color.theme_red)));
    }
}
