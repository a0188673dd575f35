/*
 * Holds one visit record as sixteen text fields, each read and written through a plain getter and
 * setter pair with no checks, conversion or defaults beyond null. VisitDoBack carries a list of
 * these objects, so each element of that list is one such record. Nothing here ties fields
 * together, so related values such as the start and end times must be kept consistent by calling
 * code.
 */
package com.lorvenix.eduteacher.bean;

public class VisitDo {
    /**
     * Fields keep their capitalized names as written, while the accessors use camel-case names
     * such as getMemberVisitGuid, so renaming a field does not rename its accessor and vice versa.
     */
    private String MemberVisitGuid;
    private String MemberGuid;
    private String MemberName;
    /**
     * The picture and its thumbnail are separate strings; setting one never updates the other.
     */
    private String memberPic;
    private String memberPic_thumb;
    private String DoTitle;
    private String ManagerNames;
    /**
     * Start, end and creation times are kept as text, not parsed dates, so ordering or comparing
     * them is left to callers and a badly formatted time is never rejected here.
     */
    private String StartTime;
    private String EndTime;
    /**
     * The member count is a string too, so any arithmetic on it needs a parse in calling code that
     * handles null or non-numeric text.
     */
    private String MemberCount;
    private String memberCheck;
    private String DoContent;
    private String DoProperties;
    private String Notes;
    private String CreateTime;
    private String Address;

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

    public String getDoTitle() {
        return DoTitle;
    }

    public void setDoTitle(String doTitle) {
        DoTitle = doTitle;
    }

    public String getManagerNames() {
        return ManagerNames;
    }

    public void setManagerNames(String managerNames) {
        ManagerNames = managerNames;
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

    public String getMemberCount() {
        return MemberCount;
    }

    public void setMemberCount(String memberCount) {
        MemberCount = memberCount;
    }

    public String getMemberCheck() {
        return memberCheck;
    }

    public void setMemberCheck(String memberCheck) {
        this.memberCheck = memberCheck;
    }

    public String getDoContent() {
        return DoContent;
    }

    public void setDoContent(String doContent) {
        DoContent = doContent;
    }

    public String getDoProperties() {
        return DoProperties;
    }

    public void setDoProperties(String doProperties) {
        DoProperties = doProperties;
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

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }
}
