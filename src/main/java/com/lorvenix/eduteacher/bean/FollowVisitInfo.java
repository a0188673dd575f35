/*
 * Holds the details of one member visit as String properties with plain accessors: member, member
 * type, receptionist, times, content, course slot and pictures. getStateText turns DoStatus into a
 * label. Unlike FollowBase and FollowRecord, the class does not implement Serializable, and
 * FollowVisitInfoBack carries a list of these.
 */
package com.lorvenix.eduteacher.bean;

public class FollowVisitInfo {
    /**
     * Spelled membervisitGuid with a lowercase v, so the accessors are getMembervisitGuid and
     * setMembervisitGuid, not the getMemberVisitGuid that FollowBase and FollowRecord use.
     */
    private String membervisitGuid;
    private String MemberGuid;
    private String MemberName;
    private String Notes;
    /**
     * CreateTime, VisitTime, CourseDate, StartTime, EndTime and ConfirmVisitTime are all kept as
     * unparsed Strings. Nothing checks that EndTime follows StartTime or relates any time to
     * another.
     */
    private String CreateTime;
    private String VisitTime;
    /**
     * Held as a String here, whereas FollowVisit and FollowRecord keep doStatus as an int, so
     * values must be compared as text such as "0".
     */
    private String DoStatus;
    private String MemberTypeName;
    private String ReceptionistName;
    private String memberPic;
    private String memberPic_thumb;
    private String way;
    private String visitContent;
    private String CourseDate;
    private String StartTime;
    private String EndTime;
    private String ConfirmVisitTime;
    private String ParamName;

    public String getMembervisitGuid() {
        return membervisitGuid;
    }

    public void setMembervisitGuid(String membervisitGuid) {
        this.membervisitGuid = membervisitGuid;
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

    public String getNotes() {
        return Notes;
    }

    public void setNotes(String notes) {
        Notes = notes;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public String getVisitTime() {
        return VisitTime;
    }

    public void setVisitTime(String visitTime) {
        VisitTime = visitTime;
    }

    public String getDoStatus() {
        return DoStatus;
    }

    public void setDoStatus(String doStatus) {
        DoStatus = doStatus;
    }

    public String getMemberTypeName() {
        return MemberTypeName;
    }

    public void setMemberTypeName(String memberTypeName) {
        MemberTypeName = memberTypeName;
    }

    public String getReceptionistName() {
        return ReceptionistName;
    }

    public void setReceptionistName(String receptionistName) {
        ReceptionistName = receptionistName;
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

    public String getWay() {
        return way;
    }

    public void setWay(String way) {
        this.way = way;
    }

    public String getVisitContent() {
        return visitContent;
    }

    public void setVisitContent(String visitContent) {
        this.visitContent = visitContent;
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

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String endTime) {
        EndTime = endTime;
    }

    public String getConfirmVisitTime() {
        return ConfirmVisitTime;
    }

    public void setConfirmVisitTime(String confirmVisitTime) {
        ConfirmVisitTime = confirmVisitTime;
    }

    public String getParamName() {
        return ParamName;
    }

    public void setParamName(String paramName) {
        ParamName = paramName;
    }

    /**
     * Only the exact string "0" gives 未确认 (unconfirmed). Every other value, including "1", "2", ""
     * and null, gives 已到访 (visited), and null never throws because the constant is the receiver of
     * equals.
     */
    public String getStateText() {
        return "0".equals(DoStatus) ? "未确认" : "已到访";
    }
}
