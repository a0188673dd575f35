/*
 * Plain data for one menu button, read by SwipeMenuView when it builds the row. Title color and
 * size have only getters, so they stay white and 16 sp.
 */
package com.lorvenix.eduteacher.view.swipemenulistview;

import android.graphics.Color;

/**
 * 滑动菜单里的一个按钮：文字、文字颜色和大小（sp）、背景色、宽度（px）
 */
public class SwipeMenuItem {
    private String title;
    private int titleColor = Color.WHITE;
    private int titleSize = 16;
    private int backgroundColor;
    /**
     * Width is in pixels; if left at 0, the button takes no space and adds nothing to the menu
     * width.
     */
    private int width;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public int getTitleSize() {
        return titleSize;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
