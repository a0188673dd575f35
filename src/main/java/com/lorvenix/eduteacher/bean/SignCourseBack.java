/*
 * Reply wrapper for the courses that can be signed in. It reuses Course, so X, Y and the rectangle
 * stay 0 for these rows unless a screen sets them. The list is keyed result, so the field keeps
 * that name.
 */
package com.lorvenix.eduteacher.bean;

import java.util.List;

/**
 * Courses the teacher can sign in (GetTeachCourseList). The list sits under the key result, not data.
 */
public class SignCourseBack extends BaseResult {
    private List<Course> result;

    public List<Course> getResult() {
        return result;
    }

    public void setResult(List<Course> result) {
        this.result = result;
    }
}
