/*
 * Implementations add the buttons for one row's menu. It is called once for each row layout that
 * has no menu yet.
 */
package com.lorvenix.eduteacher.view.swipemenulistview;

/**
 * 给每一行生成滑动菜单的按钮
 */
public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
