/*
 * Extends BaseResult with a list of NotesDate records, held and returned as the same list
 * reference.
 */
package com.lorvenix.eduteacher.bean;

import java.util.List;

public class NotesDateBack extends BaseResult {
    private List<NotesDate> data;

    public List<NotesDate> getData() {
        return data;
    }

    public void setData(List<NotesDate> data) {
        this.data = data;
    }
}
