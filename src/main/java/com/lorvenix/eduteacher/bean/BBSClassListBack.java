/*
 * Extends BaseResult with one list of BBSClassList entries in data, which is stored and returned
 * unchanged and is null until set.
 */
package com.lorvenix.eduteacher.bean;

import java.util.List;

public class BBSClassListBack  extends BaseResult {
    private List<BBSClassList> data;

    public List<BBSClassList> getData() {
        return data;
    }

    public void setData(List<BBSClassList> data) {
        this.data = data;
    }
}
