/*
 * Plain holder for one course row in the list of courses still waiting for a comment, read from
 * CommentClassBack.data. Every value, the date included, stays the server's string as received,
 * and nothing here checks or formats it. CourseGuid is the only field that identifies the course;
 * the other fields are display text for the row.
 */
package com.lorvenix.eduteacher.bean;

/**
 * A course waiting for the teacher's comment (GetFeedBackList).
 */
public class CommentClass {
    private String CourseGuid;
    private String CourseName;
    /**
     * All teacher names arrive as a single string rather than a list, and this class never splits
     * it.
     */
    private String TeacherNames;
    private String ClassroomName;
    private String CourseDate;
    private String ClassSectionName;
    private String Pictures;//图片地址

    public String getCourseGuid() {
        return CourseGuid;
    }

    public void setCourseGuid(String courseGuid) {
        CourseGuid = courseGuid;
    }

    public String getCourseName() {
        return CourseName;
    }

    public void setCourseName(String courseName) {
        CourseName = courseName;
    }

    public String getTeacherNames() {
        return TeacherNames;
    }

    public void setTeacherNames(String teacherNames) {
        TeacherNames = teacherNames;
    }

    public String getClassroomName() {
        return ClassroomName;
    }

    public void setClassroomName(String classroomName) {
        ClassroomName = classroomName;
    }

    public String getCourseDate() {
        return CourseDate;
    }

    public void setCourseDate(String courseDate) {
        CourseDate = courseDate;
    }

    public String getClassSectionName() {
        return ClassSectionName;
    }

    public void setClassSectionName(String classSectionName) {
        ClassSectionName = classSectionName;
    }

    public String getPictures() {
        return Pictures;
    }

    public void setPictures(String pictures) {
        Pictures = pictures;
    }
}
