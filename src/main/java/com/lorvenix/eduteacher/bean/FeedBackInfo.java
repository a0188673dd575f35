/*
 * Plays two roles. It is read from the comment detail reply, and it is also built by the client as
 * the ZaoJiao submission. FeedbackGrade is a JSON string that must be parsed into CommetInfoScore
 * items before use, while FeedbackGradeJson holds items that are already built. Nothing keeps
 * those two fields in sync. In a submission, only FeedbackGradeJson, MemberCourseGuid and the
 * teacher's text are meant to be filled.
 */
package com.lorvenix.eduteacher.bean;

import java.util.List;

/**
 * A comment row (FeedBackInfoBack.dtmember). In ZaoJiao mode each row is one score item
 * (ItemName, Score, MaxPoint), and the class is also the ZaoJiao submission object, sent as JSON.
 */
public class FeedBackInfo {
    /**
     * The fields from LessonName to CourseTime are display text for the comment header, kept
     * exactly as received.
     */
    private String LessonName;
    private String Teachers;
    private String RoomName;
    private String MemberName;
    private String CourseTime;
    private String FeedBackInfo;//老师评语
    /**
     * JSON array of CommetInfoScore.
     */
    private String FeedbackGrade;
    private String ItemName;
    /**
     * Score and MaxPoint default to 0 when a row omits them, so a missing value looks the same as
     * a real 0. Example: an item with Score 0 and MaxPoint 0 may simply be absent.
     */
    private int Score;
    private int MaxPoint;
    private List<CommetInfoScore> FeedbackGradeJson;//仅提交时用
    private String MemberCourseGuid;//仅提交时用

    public String getLessonName() {
        return LessonName;
    }

    public void setLessonName(String lessonName) {
        LessonName = lessonName;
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

    public String getMemberName() {
        return MemberName;
    }

    public void setMemberName(String memberName) {
        MemberName = memberName;
    }

    public String getCourseTime() {
        return CourseTime;
    }

    public void setCourseTime(String courseTime) {
        CourseTime = courseTime;
    }

    public String getFeedBackInfo() {
        return FeedBackInfo;
    }

    public void setFeedBackInfo(String feedBackInfo) {
        FeedBackInfo = feedBackInfo;
    }

    public String getFeedbackGrade() {
        return FeedbackGrade;
    }

    public void setFeedbackGrade(String feedbackGrade) {
        FeedbackGrade = feedbackGrade;
    }

    public String getItemName() {
        return ItemName;
    }

    public void setItemName(String itemName) {
        ItemName = itemName;
    }

    public int getScore() {
        return Score;
    }

    public void setScore(int score) {
        Score = score;
    }

    public int getMaxPoint() {
        return MaxPoint;
    }

    public void setMaxPoint(int maxPoint) {
        MaxPoint = maxPoint;
    }

    /**
     * The ZaoJiao submission carries the score items as a list, unlike CommentSubmit, which
     * carries them as a string.
     */
    public List<CommetInfoScore> getFeedbackGradeJson() {
        return FeedbackGradeJson;
    }

    public void setFeedbackGradeJson(List<CommetInfoScore> feedbackGradeJson) {
        FeedbackGradeJson = feedbackGradeJson;
    }

    public String getMemberCourseGuid() {
        return MemberCourseGuid;
    }

    public void setMemberCourseGuid(String memberCourseGuid) {
        MemberCourseGuid = memberCourseGuid;
    }
}
