/*
 * Holds one follow-up entry for a member as String properties with plain getters and setters, plus
 * two helpers that read confirmStatus. isConfirm reports whether the entry is settled, and
 * getConfirmString turns the status into a display label. The class is Serializable, and
 * FollowListen and FollowVisit extend it, so both inherit every field and both helpers. Every
 * value, times included, is kept as an unparsed String.
 */
package com.lorvenix.eduteacher.bean;

import java.io.Serializable;

public class FollowBase implements Serializable {
    private String MemberFollowGuid;
    private String MemberVisitGuid;
    private String MemberGuid;
    private String MemberName;
    private String memberPic;
    private String memberPic_thumb;
    private String StatusType;
    private String MemberTypeGuid;
    private String paramGuid;
    private String paramName;
    /**
     * The two helpers below give meaning only to "0", "1" and "2". For null or any other text,
     * isConfirm returns false and getConfirmString returns an empty label.
     */
    private String confirmStatus;
    private String confirmVisitTime;
    private String visitContent;

    public String getMemberFollowGuid() {
        return MemberFollowGuid;
    }

    public void setMemberFollowGuid(String memberFollowGuid) {
        MemberFollowGuid = memberFollowGuid;
    }

    public String getMemberVisitGuid() {
        return MemberVisitGuid;
    }

    public void setMemberVisitGuid(String memberVisitGuid) {
        MemberVisitGuid = memberVisitGuid;
    }

    public String getMemberGuid() {
        return MemberGuid;
    }

    public void setMemberGuid(String memberGuid) {
        MemberGuid = memberGuid;
    }

    public String getMemberName() {
        return MemberName;
    }

    public void setMemberName(String memberName) {
        MemberName = memberName;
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

    public String getStatusType() {
        return StatusType;
    }

    public void setStatusType(String statusType) {
        StatusType = statusType;
    }

    public String getMemberTypeGuid() {
        return MemberTypeGuid;
    }

    public void setMemberTypeGuid(String memberTypeGuid) {
        MemberTypeGuid = memberTypeGuid;
    }

    public String getParamGuid() {
        return paramGuid;
    }

    public void setParamGuid(String paramGuid) {
        this.paramGuid = paramGuid;
    }

    public String getParamName() {
        return paramName;
    }

    public void setParamName(String paramName) {
        this.paramName = paramName;
    }

    public String getConfirmStatus() {
        return confirmStatus;
    }

    public void setConfirmStatus(String confirmStatus) {
        this.confirmStatus = confirmStatus;
    }

    public String getConfirmVisitTime() {
        return confirmVisitTime;
    }

    public void setConfirmVisitTime(String confirmVisitTime) {
        this.confirmVisitTime = confirmVisitTime;
    }

    public String getVisitContent() {
        return visitContent;
    }

    public void setVisitContent(String visitContent) {
        this.visitContent = visitContent;
    }

    /**
     * True for "1" or "2", and false for "0", null or anything else. The constant is the receiver
     * of equals, so a null status returns false instead of throwing.
     */
    public boolean isConfirm(){
        return "1".equals(confirmStatus) || "2".equals(confirmStatus);
    }
    /**
     * Chained ternaries map "0" to 未确认 (unconfirmed), "1" to 已到访 (visited) and "2" to 未到访 (not
     * visited). Any other value, such as "3" or null, falls through to an empty string.
     */
    public String getConfirmString(){
        return "0".equals(confirmStatus) ? "未确认" : "1".equals(confirmStatus) ? "已到访" : "2".equals(confirmStatus) ? "未到访" : "";
    }
}
