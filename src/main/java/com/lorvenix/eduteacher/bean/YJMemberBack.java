/*
 * Extends BaseResult with a list of YJMember entries exposed as data.
 */
package com.lorvenix.eduteacher.bean;

import java.util.List;

public class YJMemberBack extends BaseResult {
    private List<YJMember> data;

    public List<YJMember> getData() {
        return data;
    }

    public void setData(List<YJMember> data) {
        this.data = data;
    }
}
