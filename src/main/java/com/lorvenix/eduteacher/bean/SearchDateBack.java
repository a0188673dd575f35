/*
 * Extends BaseResult with a list of SearchDate entries, returned as the same stored reference.
 */
package com.lorvenix.eduteacher.bean;

import java.util.List;

public class SearchDateBack extends BaseResult {
    private List<SearchDate> data;

    public List<SearchDate> getData() {
        return data;
    }

    public void setData(List<SearchDate> data) {
        this.data = data;
    }
}
