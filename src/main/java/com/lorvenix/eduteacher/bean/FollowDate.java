/*
 * Holds one follow-up list entry as Strings behind plain accessors: member identity, lesson,
 * follow and visit times, content, notes and picture links. FollowListBack carries a list of
 * these.
 */
package com.lorvenix.eduteacher.bean;

public class FollowDate {
    private String doTitle;
    /**
     * Times such as lastFollowTime and visitTime are stored exactly as given, with no parsing, so
     * any formatting or comparison is left to whoever reads the value.
     */
    private String lastFollowTime;
    private String lessonName;
    /**
     * These field names start with a lowercase letter, unlike the capitalized MemberFollowGuid,
     * MemberGuid and MemberName in FollowBase. The getters are the same in both classes, but
     * renaming a field changes how reflection sees it.
     */
    private String memberFollowGuid;
    private String memberGuid;
    private String memberName;
    private String visitTime;
    private String followContent;
    private String notes;
    /**
     * memberPic and memberPic_thumb are separate strings, and setting one does not fill in the
     * other.
     */
    private String memberPic;
    private String memberPic_thumb;

    public String getDoTitle() {
        return doTitle;
    }

    public void setDoTitle(String doTitle) {
        this.doTitle = doTitle;
    }

    public String getLastFollowTime() {
        return lastFollowTime;
    }

    public void setLastFollowTime(String lastFollowTime) {
        this.lastFollowTime = lastFollowTime;
    }

    public String getLessonName() {
        return lessonName;
    }

    public void setLessonName(String lessonName) {
        this.lessonName = lessonName;
    }

    public String getMemberFollowGuid() {
        return memberFollowGuid;
    }

    public void setMemberFollowGuid(String memberFollowGuid) {
        this.memberFollowGuid = memberFollowGuid;
    }

    public String getMemberGuid() {
        return memberGuid;
    }

    public void setMemberGuid(String memberGuid) {
        this.memberGuid = memberGuid;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getVisitTime() {
        return visitTime;
    }

    public void setVisitTime(String visitTime) {
        this.visitTime = visitTime;
    }

    public String getFollowContent() {
        return followContent;
    }

    public void setFollowContent(String followContent) {
        this.followContent = followContent;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getMemberPic() {
        return memberPic;
    }

    public void setMemberPic(String memberPic) {
        this.memberPic = memberPic;
    }

    public String getMemberPic_thumb() {
        return memberPic_thumb;
    }

    public void setMemberPic_thumb(String memberPic_thumb) {
        this.memberPic_thumb = memberPic_thumb;
    }
}
