/*
 * Builds a row's menu as a horizontal strip of centered TextView buttons, one per SwipeMenu item
 * and each as wide as its item. The summed width becomes the menu width that SwipeMenuLayout uses
 * to place the strip and to limit the offset.
 */
package com.lorvenix.eduteacher.view.swipemenulistview;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * 一行右侧的菜单按钮；点击按钮先收起这一行，再把行号和按钮序号交给列表
 */
class SwipeMenuView extends LinearLayout {
    private int mMenuWidth;

    SwipeMenuView(final SwipeMenu menu, final SwipeMenuListView listView, final SwipeMenuLayout layout) {
        super(menu.getContext());
        setOrientation(HORIZONTAL);
        List<SwipeMenuItem> items = menu.getMenuItems();
        for (int i = 0; i < items.size(); i++) {
            SwipeMenuItem item = items.get(i);
            TextView button = new TextView(getContext());
            button.setText(item.getTitle());
            button.setTextColor(item.getTitleColor());
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
            button.setBackgroundColor(item.getBackgroundColor());
            button.setGravity(Gravity.CENTER);
            // The index is copied to a final local so that each listener reports its own button's
            // index.
            final int index = i;
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row closes first, so it is already shut when the listener runs. The
                    // position is read at click time because the layout may have been reused for
                    // another row.
                    layout.close();
                    listView.onMenuItemClick(layout.getPosition(), menu, index);
                }
            });
            addView(button, new LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT));
            // Example: two 70 dp buttons at 3x density give 210 px each, 420 px in all.
            mMenuWidth += item.getWidth();
        }
    }

    int getMenuWidth() {
        return mMenuWidth;
    }
}
