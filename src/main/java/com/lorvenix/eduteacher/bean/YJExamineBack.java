/*
 * Extends BaseResult with a list of YJMemberExamine entries under data, not YJExamine entries.
 */
package com.lorvenix.eduteacher.bean;

import java.util.List;

public class YJExamineBack extends BaseResult {
    private List<YJMemberExamine> data;

    public List<YJMemberExamine> getData() {
        return data;
    }

    public void setData(List<YJMemberExamine> data) {
        this.data = data;
    }
}
