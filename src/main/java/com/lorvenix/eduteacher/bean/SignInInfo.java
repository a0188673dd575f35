/*
 * Holds one sign-in entry that pairs a member, given by id, name and icon value, with a class,
 * given by id and name, through plain getters and setters.
 */
package com.lorvenix.eduteacher.bean;

public class SignInInfo {
    private String memberGuid;
    private String memberName;
    /**
     * A single string stored as given; nothing here splits it or checks how many icons it holds.
     */
    private String memberIcons;
    /**
     * Paired with className, but each has its own setter, so nothing keeps the two consistent.
     */
    private String classGuid;
    private String className;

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

    public String getMemberIcons() {
        return memberIcons;
    }

    public void setMemberIcons(String memberIcons) {
        this.memberIcons = memberIcons;
    }

    public String getClassGuid() {
        return classGuid;
    }

    public void setClassGuid(String classGuid) {
        this.classGuid = classGuid;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }
}
