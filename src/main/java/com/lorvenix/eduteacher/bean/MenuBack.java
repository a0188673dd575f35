/*
 * Home menu items for the current school. HomePageFragment.getMenu copies data into the list its
 * grid shows.
 */
package com.lorvenix.eduteacher.bean;

import java.util.List;

/**
 * 首页菜单
 */
public class MenuBack extends BaseResult {
    private List<Menu> data;

    public List<Menu> getData() {
        return data;
    }

    public void setData(List<Menu> data) {
        this.data = data;
    }
}
