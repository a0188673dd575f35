/*
 * Holds one member of a course for the sign-in and leave screens. DoStatus drives what the screen
 * shows: while it is 0, getStateString and getLeaveString return fixed action labels, and once it
 * is non-zero both return the server's SignStatus text. isSelect is a client-only flag that no
 * reply sets, and it starts false. LeaveNum and ReduceHours stay strings as received.
 */
package com.lorvenix.eduteacher.bean;

import java.io.Serializable;

/**
 * A member of one course, for the sign-in and leave screens, plus a UI selection flag.
 */
public class CourseMember implements Serializable {
    private String MemberCourseGuid;
    private String MemberGuid;
    private String RealName;
    private String MemberPic;
    /**
     * 0: not signed in and not on leave; 39-41 sign-in types; 42 leave.
     */
    private int DoStatus;
    private String SignStatus;//签到状态文字
    /**
     * LeaveNum is text from the server, so it must be parsed before any arithmetic on it.
     */
    private String LeaveNum;
    private String ReduceHours;//应扣课时
    /**
     * isSelect is false until setSelect is called. Because the field name starts with "is", its
     * accessors are isSelect and setSelect.
     */
    private boolean isSelect;

    public String getMemberCourseGuid() {
        return MemberCourseGuid;
    }

    public void setMemberCourseGuid(String memberCourseGuid) {
        MemberCourseGuid = memberCourseGuid;
    }

    public String getMemberGuid() {
        return MemberGuid;
    }

    public void setMemberGuid(String memberGuid) {
        MemberGuid = memberGuid;
    }

    public String getRealName() {
        return RealName;
    }

    public void setRealName(String realName) {
        RealName = realName;
    }

    public String getMemberPic() {
        return MemberPic;
    }

    public void setMemberPic(String memberPic) {
        MemberPic = memberPic;
    }

    public int getDoStatus() {
        return DoStatus;
    }

    public void setDoStatus(int doStatus) {
        DoStatus = doStatus;
    }

    /**
     * SignStatus has no getter. It is read only through getStateString and getLeaveString, and
     * only once DoStatus is non-zero.
     */
    public void setSignStatus(String signStatus) {
        SignStatus = signStatus;
    }

    public String getLeaveNum() {
        return LeaveNum;
    }

    public void setLeaveNum(String leaveNum) {
        LeaveNum = leaveNum;
    }

    public String getReduceHours() {
        return ReduceHours;
    }

    public void setReduceHours(String reduceHours) {
        ReduceHours = reduceHours;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    /**
     * "签到" while DoStatus is 0, otherwise the server's status text.
     */
    public String getStateString() {
        // Example: with DoStatus 0 the sign-in prompt is returned. With DoStatus 42 (leave),
        // SignStatus is returned instead, and it is null if the reply left it out.
        return DoStatus == 0 ? "签到" : SignStatus;
    }

    /**
     * "请假" while DoStatus is 0, otherwise the server's status text.
     */
    public String getLeaveString() {
        // Uses the same 0 test as getStateString, so the two labels always switch together when
        // DoStatus changes.
        return DoStatus == 0 ? "请假" : SignStatus;
    }
}
