/*
 * Extends BaseResult with a list of TeachCourse entries, returned as the same stored reference.
 */
package com.lorvenix.eduteacher.bean;

import java.util.List;

public class TeachCourseBack extends BaseResult {
    private List<TeachCourse> data;

    public List<TeachCourse> getData() {
        return data;
    }

    public void setData(List<TeachCourse> data) {
        this.data = data;
    }
}
