/*
 * Adds a list of MemberCourse entries to BaseResult, exposed through getData and setData.
 */
package com.lorvenix.eduteacher.bean;

import java.util.List;

public class MemberCourseBack extends BaseResult {
    private List<MemberCourse> data;

    public List<MemberCourse> getData() {
        return data;
    }

    public void setData(List<MemberCourse> data) {
        this.data = data;
    }
}
