/*
 * Holds one follow-up record for a member as String properties plus an int doStatus, and derives
 * display text and flags from doStatus and NextFollowTime. isNextFollowTimeNull decides whether a
 * next follow time exists, and getStateString checks that before it looks at doStatus.
 * getStateVisitString and hasConfirm read doStatus alone. Three public constants hold fixed labels
 * for kinds of follow-up.
 */
package com.lorvenix.eduteacher.bean;

import java.io.Serializable;

public class FollowRecord implements Serializable {
    /**
     * 体验试听 (trial lesson), 参加活动 (joining an activity) and 参观到访 (on-site visit) are fixed labels;
     * no field in this class is compared against them.
     */
    public static final String COURSE = "体验试听";
    public static final String ACTIVITY = "参加活动";
    public static final String VISIT = "参观到访";
    private String memberFollowGuid;
    private String paramGuid;
    private String courseDate;
    private String startTime;
    private String memberGuid;
    private String memberName;
    private String notes;
    /**
     * This is the only field here that starts with a capital letter. Its accessors are still
     * getNextFollowTime and setNextFollowTime, and isNextFollowTimeNull reads the field directly.
     */
    private String NextFollowTime;
    private String way;
    private String memberpic;
    private String memberPic_thumb;
    private String followContent;
    private String followType;
    private String visitContent;
    private String visitTime;
    private String confirmVisitTime;
    private String statusType;
    private String memberVisitGuid;
    private String memberTypeGuid;
    /**
     * A primitive int, so an unset status is 0, which getStateVisitString reports as unconfirmed
     * and hasConfirm treats as false.
     */
    private int doStatus;
    private String creatorGuid;
    private String createTime;

    public String getMemberTypeGuid() {
        return memberTypeGuid;
    }

    public void setMemberTypeGuid(String memberTypeGuid) {
        this.memberTypeGuid = memberTypeGuid;
    }

    public String getConfirmVisitTime() {
        return confirmVisitTime;
    }

    public void setConfirmVisitTime(String confirmVisitTime) {
        this.confirmVisitTime = confirmVisitTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getMemberFollowGuid() {
        return memberFollowGuid;
    }

    public void setMemberFollowGuid(String memberFollowGuid) {
        this.memberFollowGuid = memberFollowGuid;
    }

    public String getCourseDate() {
        return courseDate;
    }

    public void setCourseDate(String courseDate) {
        this.courseDate = courseDate;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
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

    public String getWay() {
        return way;
    }

    public void setWay(String way) {
        this.way = way;
    }

    public String getMemberpic() {
        return memberpic;
    }

    public void setMemberpic(String memberpic) {
        this.memberpic = memberpic;
    }

    public String getMemberPic_thumb() {
        return memberPic_thumb;
    }

    public void setMemberPic_thumb(String memberPic_thumb) {
        this.memberPic_thumb = memberPic_thumb;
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

    public String getFollowType() {
        return followType;
    }

    public void setFollowType(String followType) {
        this.followType = followType;
    }

    public String getVisitTime() {
        return visitTime;
    }

    public void setVisitTime(String visitTime) {
        this.visitTime = visitTime;
    }

    public String getVisitContent() {
        return visitContent;
    }

    public void setVisitContent(String visitContent) {
        this.visitContent = visitContent;
    }

    public String getStatusType() {
        return statusType;
    }

    public void setStatusType(String statusType) {
        this.statusType = statusType;
    }

    public int getDoStatus() {
        return doStatus;
    }

    public void setDoStatus(int doStatus) {
        this.doStatus = doStatus;
    }

    public String getMemberVisitGuid() {
        return memberVisitGuid;
    }

    public void setMemberVisitGuid(String memberVisitGuid) {
        this.memberVisitGuid = memberVisitGuid;
    }


    public String getNextFollowTime() {
        return NextFollowTime;
    }

    public void setNextFollowTime(String nextFollowTime) {
        NextFollowTime = nextFollowTime;
    }

    public String getParamGuid() {
        return paramGuid;
    }

    public void setParamGuid(String paramGuid) {
        this.paramGuid = paramGuid;
    }

    public String getCreatorGuid() {
        return creatorGuid;
    }

    public void setCreatorGuid(String creatorGuid) {
        this.creatorGuid = creatorGuid;
    }

    /**
     * When a next follow time is present, 0 gives 未确认 (unconfirmed), 1 gives 已完成 (completed), and
     * any other value, such as 2 or -1, gives 未到访 (not visited). When it is absent or contains
     * "1900", the result is 已完成 whatever doStatus holds; for example, doStatus 0 with a null
     * NextFollowTime yields 已完成.
     */
    public String getStateString() {
        if (!isNextFollowTimeNull()) {
            return doStatus == 0 ? "未确认" : (doStatus == 1 ? "已完成" : "未到访");
        } else {
            return "已完成";
        }
    }

    /**
     * Ignores NextFollowTime. 0 gives 未确认, 1 gives 已确认 (confirmed) and any other value gives 未到访.
     * So with no next follow time, doStatus 0 reads as unconfirmed here but as completed in
     * getStateString.
     */
    public String getStateVisitString() {
        return doStatus == 0 ? "未确认" : (doStatus == 1 ? "已确认" : "未到访");
    }

    /**
     * True only for 1, whereas FollowVisit.hasConfirm also accepts 2, so the same status number
     * can count as confirmed there and not here.
     */
    public boolean hasConfirm() {
        return doStatus == 1;
    }

    /**
     * 判断接下来是否还需要跟进
     *
     * @return true表示结束，false表示不结束
     */
    public boolean isNextFollowTimeNull() {
        // Null is checked first, so length() and contains() never run on null. An empty string
        // also returns true, as does any text containing "1900" anywhere, even in the middle.
        return NextFollowTime == null || NextFollowTime.length() == 0 || NextFollowTime.contains("1900");
    }
}
