/*
 * Extends BaseResult with a list of YJExamineDetail entries, each carrying its own item list.
 */
package com.lorvenix.eduteacher.bean;

import java.util.List;

public class YJExamineDetailBack extends BaseResult {
    private List<YJExamineDetail> data;

    public List<YJExamineDetail> getData() {
        return data;
    }

    public void setData(List<YJExamineDetail> data) {
        this.data = data;
    }
}
