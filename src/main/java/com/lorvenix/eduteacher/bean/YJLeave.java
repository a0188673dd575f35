/*
 * Holds one leave application as text fields, including the leave day count, plus a display flag.
 * The flag is the only field with a default: IsShow starts as false and changes only through
 * setIsShow.
 */
package com.lorvenix.eduteacher.bean;

public class YJLeave {
    private String LeaveGuid;
    private String MemberName;
    private String StartTime;
    private String EndTime;
    private String LeaveReason;
    /**
     * Leave days are stored as text, so callers must parse them, handling null, before any
     * arithmetic.
     */
    private String LeaveDays;
    private String Notes;
    private String TypeName;

    private boolean IsShow = false;

    /**
     * The getter is named isShow while the setter is setIsShow; code that looks accessors up by
     * name must use these exact names.
     */
    public boolean isShow() {
        return IsShow;
    }

    public void setIsShow(boolean isShow) {
        IsShow = isShow;
    }

    public String getLeaveGuid() {
        return LeaveGuid;
    }

    public void setLeaveGuid(String leaveGuid) {
        LeaveGuid = leaveGuid;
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

    public String getLeaveReason() {
        return LeaveReason;
    }

    public void setLeaveReason(String leaveReason) {
        LeaveReason = leaveReason;
    }

    public String getLeaveDays() {
        return LeaveDays;
    }

    public void setLeaveDays(String leaveDays) {
        LeaveDays = leaveDays;
    }

    public String getNotes() {
        return Notes;
    }

    public void setNotes(String notes) {
        Notes = notes;
    }

    public String getMemberName() {
        return MemberName;
    }

    public void setMemberName(String memberName) {
        MemberName = memberName;
    }

    public String getTypeName() {
        return TypeName;
    }

    public void setTypeName(String typeName) {
        TypeName = typeName;
    }
}
