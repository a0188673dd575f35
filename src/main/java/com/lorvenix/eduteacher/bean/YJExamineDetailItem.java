/*
 * Holds one scored item of an examine: identifiers, name, detail text, teacher notes, two score
 * types and a detail score. It is Serializable so it can travel inside YJAddExamineDetail and
 * YJExamineDetail, both of which hold lists of it.
 */
package com.lorvenix.eduteacher.bean;

import java.io.Serializable;

public class YJExamineDetailItem implements Serializable {
    private String ExamineGuid;
    /**
     * ExamineItemGuid, TeacherNotes and DetailScore are public, so code may write them directly;
     * that has the same effect as the setters, which do nothing extra.
     */
    public String ExamineItemGuid;
    private String ExamineName;
    public String TeacherNotes;
    private String MemberExamineItemGuid;
    private String Detail;
    /**
     * The two score types are plain ints with no range check; any value is stored as given.
     */
    private int TeacherScoreType;
    /**
     * The detail score is an int that starts at 0, so an item whose score was never set looks the
     * same as one scored 0.
     */
    public int DetailScore;
    private int GuardianScoreType;

    public String getExamineItemGuid() {
        return ExamineItemGuid;
    }

    public void setExamineItemGuid(String examineItemGuid) {
        ExamineItemGuid = examineItemGuid;
    }

    public int getDetailScore() {
        return DetailScore;
    }

    public void setDetailScore(int detailScore) {
        DetailScore = detailScore;
    }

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

    public int getTeacherScoreType() {
        return TeacherScoreType;
    }

    public void setTeacherScoreType(int teacherScoreType) {
        TeacherScoreType = teacherScoreType;
    }

    public String getDetail() {
        return Detail;
    }

    public void setDetail(String detail) {
        Detail = detail;
    }

    public String getMemberExamineItemGuid() {
        return MemberExamineItemGuid;
    }

    public void setMemberExamineItemGuid(String memberExamineItemGuid) {
        MemberExamineItemGuid = memberExamineItemGuid;
    }

    public int getGuardianScoreType() {
        return GuardianScoreType;
    }

    public void setGuardianScoreType(int guardianScoreType) {
        GuardianScoreType = guardianScoreType;
    }

    public String getTeacherNotes() {
        return TeacherNotes;
    }

    public void setTeacherNotes(String teacherNotes) {
        TeacherNotes = teacherNotes;
    }
}
