/*
 * Extends Pictures with course name, teachers, room, creation time and notes, all kept as plain
 * strings. ClassPhoto declares Serializable itself so the album can be put in a Bundle.
 */
package com.lorvenix.eduteacher.bean;

import java.io.Serializable;

/**
 * A class photo album: the Pictures lists plus the course it belongs to. Passed whole in a
 * Bundle (PhotoInfoActivity.PHOTOINFO).
 */
public class ClassPhoto extends Pictures implements Serializable {
    private String CourseName;
    private String Teachers;
    private String RoomName;
    /**
     * CreateTime stays the raw string from the reply; any formatting is left to the screen that
     * shows it.
     */
    private String CreateTime;
    private String Notes;

    public String getCourseName() {
        return CourseName;
    }

    public void setCourseName(String courseName) {
        CourseName = courseName;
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

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public String getNotes() {
        return Notes;
    }

    public void setNotes(String notes) {
        Notes = notes;
    }
}
