/*
 * Extends BaseResult with a list of YJNotes entries exposed as data.
 */
package com.lorvenix.eduteacher.bean;

import java.util.List;

public class YJNotesBack extends BaseResult {
    private List<YJNotes> data;

    public List<YJNotes> getData() {
        return data;
    }

    public void setData(List<YJNotes> data) {
        this.data = data;
    }
}
