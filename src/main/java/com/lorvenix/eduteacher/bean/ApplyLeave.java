/*
 * Holds one leave request: plain string fields for names, identifiers, dates and notes, an int
 * DoStatus, and a local IsShow flag. The getters and setters only store and return values and do
 * no parsing or checking. Dates and times therefore stay exactly as the text that was set. Every
 * field keeps the Java default until set: null for the strings, 0 for DoStatus and false for
 * IsShow.
 */
package com.lorvenix.eduteacher.bean;

/**
 * Unlike ActivityList and ActivityInfo, this class does not implement Serializable, so Java
 * serialization of it or of an object holding it fails.
 */
public class ApplyLeave {

    private String ApplyLeaveGuid;
    private String ClassSectionName;
    private String ClassroomName;
    /**
     * CourseDate and CreateTime are strings, so ordering or comparing requests by date depends on
     * the text format that was stored.
     */
    private String CourseDate;
    private String CourseGuid;
    private String CourseName;
    private String CreateTime;
    /**
     * DoStatus is a plain int with no constants for its values in this class. The meaning of each
     * number is decided wherever it is read, and an unset record reads 0.
     */
    private int DoStatus;
    private String MemberGuid;
    private String MemberName;
    private String Mobile;
    private String Notes;
    private String SchoolGuid;
    private String typeName;
    /**
     * IsShow is set explicitly to false, the same as the boolean default. It is read through
     * isShow and changed through setIsShow.
     */
    private boolean IsShow = false;

    public boolean isShow() {
        return IsShow;
    }

    public void setIsShow(boolean isShow) {
        IsShow = isShow;
    }

    public String getApplyLeaveGuid() {
        return ApplyLeaveGuid;
    }

    public void setApplyLeaveGuid(String applyLeaveGuid) {
        ApplyLeaveGuid = applyLeaveGuid;
    }

    public String getClassroomName() {
        return ClassroomName;
    }

    public void setClassroomName(String classroomName) {
        ClassroomName = classroomName;
    }

    public String getClassSectionName() {
        return ClassSectionName;
    }

    public void setClassSectionName(String classSectionName) {
        ClassSectionName = classSectionName;
    }

    public String getCourseDate() {
        return CourseDate;
    }

    public void setCourseDate(String courseDate) {
        CourseDate = courseDate;
    }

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

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public int getDoStatus() {
        return DoStatus;
    }

    public void setDoStatus(int doStatus) {
        DoStatus = doStatus;
    }

    public String getMemberGuid() {
        return MemberGuid;
    }

    public void setMemberGuid(String memberGuid) {
        MemberGuid = memberGuid;
    }

    public String getMemberName() {
        return MemberName;
    }

    public void setMemberName(String memberName) {
        MemberName = memberName;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public String getNotes() {
        return Notes;
    }

    public void setNotes(String notes) {
        Notes = notes;
    }

    public String getSchoolGuid() {
        return SchoolGuid;
    }

    public void setSchoolGuid(String schoolGuid) {
        SchoolGuid = schoolGuid;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
