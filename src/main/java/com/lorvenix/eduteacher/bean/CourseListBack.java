/*
 * Reply wrapper that adds the timetable course list to the BaseResult status fields; data stays
 * null when the reply omits it.
 */
package com.lorvenix.eduteacher.bean;

import java.util.List;

/**
 * Timetable courses (GetCourseData), under the key data.
 */
public class CourseListBack extends BaseResult {
    private List<Course> data;

    public List<Course> getData() {
        return data;
    }

    public void setData(List<Course> data) {
        this.data = data;
    }
}
