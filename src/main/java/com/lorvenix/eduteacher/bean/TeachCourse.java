/*
 * Holds one course entry as seven strings: id, course time, lesson name, teachers, room, creation
 * time and start time, each with plain accessors. The class is Serializable, and all its fields
 * are Strings, which are serializable too.
 */
package com.lorvenix.eduteacher.bean;

import java.io.Serializable;

public class TeachCourse implements Serializable {
    private String CourseGuid;
    private String CourseTime;
    private String LessonName;
    /**
     * One string, not a list; nothing here splits it into separate names.
     */
    private String Teachers;
    private String RoomName;
    private String CreateTime;
    /**
     * Separate from CourseTime; each has its own setter, so nothing keeps the two in step.
     */
    private String startTime;

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getCourseGuid() {
        return CourseGuid;
    }

    public void setCourseGuid(String courseGuid) {
        CourseGuid = courseGuid;
    }

    public String getCourseTime() {
        return CourseTime;
    }

    public void setCourseTime(String courseTime) {
        CourseTime = courseTime;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public String getLessonName() {
        return LessonName;
    }

    public void setLessonName(String lessonName) {
        LessonName = lessonName;
    }

    public String getRoomName() {
        return RoomName;
    }

    public void setRoomName(String roomName) {
        RoomName = roomName;
    }

    public String getTeachers() {
        return Teachers;
    }

    public void setTeachers(String teachers) {
        Teachers = teachers;
    }
}
