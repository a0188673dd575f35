/*
 * Extends FollowBase with the lesson, course date, teachers, room and class of one session. Each
 * instance therefore also carries every FollowBase field and its confirmation helpers.
 */
package com.lorvenix.eduteacher.bean;

import java.io.Serializable;

public class FollowListen extends FollowBase implements Serializable {
    /**
     * A static String constant holding "1", shared by all instances and readable as
     * FollowListen.VISITWAY without an object.
     */
    public static final String VISITWAY = "1";
    private String ClassName;
    private String CourseDate;
    private String LessonName;
    private String RoomName;
    /**
     * Teachers is a single String, not a list, so any number of teachers must fit in this one
     * value.
     */
    private String Teachers;

    public String getLessonName() {
        return LessonName;
    }

    public void setLessonName(String lessonName) {
        LessonName = lessonName;
    }

    public String getCourseDate() {
        return CourseDate;
    }

    public void setCourseDate(String courseDate) {
        CourseDate = courseDate;
    }

    public String getTeachers() {
        return Teachers;
    }

    public void setTeachers(String teachers) {
        Teachers = teachers;
    }

    public String getRoomName() {
        return RoomName;
    }

    public void setRoomName(String roomName) {
        RoomName = roomName;
    }

    public String getClassName() {
        return ClassName;
    }

    public void setClassName(String className) {
        ClassName = className;
    }
}
