/*
 * Carries one course for both the timetable grid and the sign-in list. The server's fields are
 * strings kept exactly as received, while X, Y and the drawn rectangle are filled in only by the
 * client. X and Y place the course in a day column and a unit row, both starting at 1. The
 * rectangle records where the course was last drawn. The class is Serializable, so the client-side
 * layout values travel with the object too.
 */
package com.lorvenix.eduteacher.bean;

import java.io.Serializable;

/**
 * A timetable or sign-in course. X, Y and the From/To points are layout state kept only on the
 * client (ScheduleView).
 */
public class Course implements Serializable {
    private String CourseGuid;
    private String CourseName;
    private String LessonName;
    private String CourseDate;
    private String StartTime;
    private String ClassSectionName;
    private String RoomName;
    /**
     * AlreadyNum defaults to 0 when the reply leaves it out, so a missing count cannot be told
     * apart from nobody having signed in yet.
     */
    private int AlreadyNum;//已签到人数
    /**
     * Day column, 1-based.
     */
    private int X;
    /**
     * Unit row, 1-based.
     */
    private int Y;
    /**
     * Drawn rectangle, set through setPoint.
     */
    private int FromX;
    /**
     * FromY, ToX and ToY complete the rectangle that FromX starts. None of them has its own
     * setter, so the four values only ever change together through setPoint.
     */
    private int FromY;
    private int ToX;
    private int ToY;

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

    public String getStartTime() {
        return StartTime;
    }

    public void setStartTime(String startTime) {
        StartTime = startTime;
    }

    public String getClassSectionName() {
        return ClassSectionName;
    }

    public void setClassSectionName(String classSectionName) {
        ClassSectionName = classSectionName;
    }

    public String getRoomName() {
        return RoomName;
    }

    public void setRoomName(String roomName) {
        RoomName = roomName;
    }

    public int getAlreadyNum() {
        return AlreadyNum;
    }

    public void setAlreadyNum(int alreadyNum) {
        AlreadyNum = alreadyNum;
    }

    public int getX() {
        return X;
    }

    public void setX(int x) {
        X = x;
    }

    public int getY() {
        return Y;
    }

    public void setY(int y) {
        Y = y;
    }

    public int getFromX() {
        return FromX;
    }

    public int getFromY() {
        return FromY;
    }

    public int getToX() {
        return ToX;
    }

    public int getToY() {
        return ToY;
    }

    /**
     * Sets all four corners in one call so the rectangle is never left half updated. The values
     * are stored exactly as given, with no check that the from corner comes before the to corner.
     */
    public void setPoint(int fromX, int fromY, int toX, int toY) {
        FromX = fromX;
        FromY = fromY;
        ToX = toX;
        ToY = toY;
    }
}
