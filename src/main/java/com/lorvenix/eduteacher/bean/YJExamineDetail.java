/*
 * Describes one examine with its name, teacher notes, detail text, two integer score types and a
 * list of YJExamineDetailItem entries. It is Serializable, as is the item type, and
 * YJExamineDetailBack returns a list of these. Values pass through plain accessors with no checks;
 * the score types default to 0 when never set, so 0 cannot be told apart from an unset value.
 */
package com.lorvenix.eduteacher.bean;

import java.io.Serializable;
import java.util.List;

public class YJExamineDetail implements Serializable {
    private String ExamineGuid;
    private String ExamineName;
    private String TeacherNotes;
    private String MemberExamineItemGuid;
    private String Detail;
    /**
     * Score types are ints rather than strings, unlike most other fields, so comparing them needs
     * no parsing.
     */
    private int TeacherScoreType;
    private int GuardianScoreType;
    /**
     * The item list is null until set; callers iterating getFSMEDetailItemList must check for null
     * first.
     */
    private List<YJExamineDetailItem> FSMEDetailItemList;

    public String getExamineGuid() {
        return ExamineGuid;
    }

    public void setExamineGuid(String examineGuid) {
        ExamineGuid = examineGuid;
    }

    public String getExamineName() {
        return ExamineName;
    }

    public void setExamineName(String examineName) {
        ExamineName = examineName;
    }

    public String getTeacherNotes() {
        return TeacherNotes;
    }

    public void setTeacherNotes(String teacherNotes) {
        TeacherNotes = teacherNotes;
    }

    public String getMemberExamineItemGuid() {
        return MemberExamineItemGuid;
    }

    public void setMemberExamineItemGuid(String memberExamineItemGuid) {
        MemberExamineItemGuid = memberExamineItemGuid;
    }

    public String getDetail() {
        return Detail;
    }

    public void setDetail(String detail) {
        Detail = detail;
    }

    public int getTeacherScoreType() {
        return TeacherScoreType;
    }

    public void setTeacherScoreType(int teacherScoreType) {
        TeacherScoreType = teacherScoreType;
    }

    public int getGuardianScoreType() {
        return GuardianScoreType;
    }

    public void setGuardianScoreType(int guardianScoreType) {
        GuardianScoreType = guardianScoreType;
    }

    public List<YJExamineDetailItem> getFSMEDetailItemList() {
        return FSMEDetailItemList;
    }

    public void setFSMEDetailItemList(List<YJExamineDetailItem> FSMEDetailItemList) {
        this.FSMEDetailItemList = FSMEDetailItemList;
    }
}
