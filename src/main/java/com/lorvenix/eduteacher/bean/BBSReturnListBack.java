/*
 * Extends BaseResult with one list of BBSReturn replies in data, which is stored and returned
 * unchanged and is null until set.
 */
package com.lorvenix.eduteacher.bean;

import java.util.List;

public class BBSReturnListBack  extends BaseResult {
    private List<BBSReturn> data;

    public List<BBSReturn> getData() {
        return data;
    }

    public void setData(List<BBSReturn> data) {
        this.data = data;
    }
}
