/*
 * Collects the data for one examine entry: term and week text, teacher notes, a member guid string
 * and a list of YJExamineDetailItem entries. All fields are public and also have plain accessors,
 * so callers may set them either way with the same effect. The class is Serializable, and so is
 * YJExamineDetailItem, so the whole object can go through Java serialization as long as the list
 * implementation used allows it.
 */
package com.lorvenix.eduteacher.bean;

import java.io.Serializable;
import java.util.List;

public class YJAddExamineDetail implements Serializable {
    public String memberExamineGuid;
    public String teacherNotes;
    public String week;
    public String termName;
    public String termGuid;
    public String memberGuidString;
    public String termWeek;

    public String getMemberGuidString() {
        return memberGuidString;
    }

    public void setMemberGuidString(String memberGuidString) {
        this.memberGuidString = memberGuidString;
    }

    public String getTermWeek() {
        return termWeek;
    }

    public void setTermWeek(String termWeek) {
        this.termWeek = termWeek;
    }

    public String getTermGuid() {
        return termGuid;
    }

    public void setTermGuid(String termGuid) {
        this.termGuid = termGuid;
    }

    public String getTermName() {
        return termName;
    }

    public void setTermName(String termName) {
        this.termName = termName;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public String getTeacherNotes() {
        return teacherNotes;
    }

    public void setTeacherNotes(String teacherNotes) {
        this.teacherNotes = teacherNotes;
    }

    public String getMemberExamineGuid() {
        return memberExamineGuid;
    }

    public void setMemberExamineGuid(String memberExamineGuid) {
        this.memberExamineGuid = memberExamineGuid;
    }

    public List<YJExamineDetailItem> getExamineInfo() {
        return examineInfo;
    }

    public void setExamineInfo(List<YJExamineDetailItem> examineInfo) {
        this.examineInfo = examineInfo;
    }

    /**
     * Null until set, so readers of getExamineInfo must handle null before iterating.
     */
    public List<YJExamineDetailItem> examineInfo;
}
