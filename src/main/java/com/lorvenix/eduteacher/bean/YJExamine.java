/*
 * Holds one examine summary as three strings: a member examine guid, a name and a total score,
 * each behind a plain getter and setter.
 */
package com.lorvenix.eduteacher.bean;

public class YJExamine {
    private String MemberExamineGuid;
    private String ExamineName;
    /**
     * The total score is text, so callers must parse it before any arithmetic.
     */
    private String totalscore;

    public String getMemberExamineGuid() {
        return MemberExamineGuid;
    }

    public void setMemberExamineGuid(String memberExamineGuid) {
        MemberExamineGuid = memberExamineGuid;
    }

    public String getExamineName() {
        return ExamineName;
    }

    public void setExamineName(String examineName) {
        ExamineName = examineName;
    }

    public String getTotalscore() {
        return totalscore;
    }

    public void setTotalscore(String totalscore) {
        this.totalscore = totalscore;
    }
}
