/*
 * Extends BaseResult with one list of BBSDetail posts in data, which is stored and returned
 * unchanged and is null until set.
 */
package com.lorvenix.eduteacher.bean;

import java.util.List;

public class BBSDetailBack extends BaseResult {
    private List<BBSDetail> data;

    public List<BBSDetail> getData() {
        return data;
    }

    public void setData(List<BBSDetail> data) {
        this.data = data;
    }
}
