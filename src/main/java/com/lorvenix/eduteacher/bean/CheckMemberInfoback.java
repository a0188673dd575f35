/*
 * Extends BaseResult with one list of CheckMemberInfo records in data, which is stored and
 * returned unchanged and is null until set.
 */
package com.lorvenix.eduteacher.bean;

import java.util.List;

public class CheckMemberInfoback extends BaseResult {

    private List<CheckMemberInfo> data;

    public List<CheckMemberInfo> getData() {
        return data;
    }

    public void setData(List<CheckMemberInfo> data) {
        this.data = data;
    }
}
