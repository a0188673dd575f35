/*
 * Builds the two-button Call and Text menu, and supplies the item helper the other creators share
 * for a uniform look.
 */
package com.lorvenix.eduteacher.view.swipemenulistview;

import android.content.Context;

import com.lorvenix.eduteacher.R;
import com.lorvenix.eduteacher.units.DensityUtils;

/**
 * 学员行的菜单：0 打电话，1 发短信
 */
public class PhoneSwipeMenuCreator implements SwipeMenuCreator {

    @Override
    public void create(SwipeMenu menu) {
        Context context = menu.getContext();
        // The order of adding sets the index: Call is 0 and Text is 1.
        menu.addMenuItem(item(context, "电话", context.getResources().getColor(R.color.theme_bg)));
        menu.addMenuItem(item(context, "短信", context.getResources().getColor(R.color.list_bg)));
    }

    static SwipeMenuItem item(Context context, String title, int color) {
        SwipeMenuItem item = new SwipeMenuItem();
        item.setTitle(title);
        item.setBackgroundColor(color);
        // Each button is 70 dp wide, converted to pixels for this screen; the row's menu width is
        // the sum of these widths.
        item.setWidth(DensityUtils.dp2px(context, 70));
        return item;
    }
}
