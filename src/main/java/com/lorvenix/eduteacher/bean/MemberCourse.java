/*
 * Holds one member course entry, with member identity, an int Status and a boolean selection flag,
 * and is Serializable; MemberCourseBack carries a list of these.
 */
package com.lorvenix.eduteacher.bean;

import java.io.Serializable;

public class MemberCourse implements Serializable {
    private String MemberCourseGuid;
    private String MemberGuid;
    private String MemberName;
    private int Status;
    /**
     * Follows the JavaBeans boolean pattern, so the accessors are isSelect and setSelect and the
     * property name is select. An unset flag is false, just as an unset Status is 0.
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

    public String getMemberName() {
        return MemberName;
    }

    public void setMemberName(String memberName) {
        MemberName = memberName;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
