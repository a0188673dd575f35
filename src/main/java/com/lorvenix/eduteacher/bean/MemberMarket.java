/*
 * Holds one sales staff member as a GUID and a display name. ManagerGuid is the value to send
 * back, and RealName is only shown.
 */
package com.lorvenix.eduteacher.bean;

/**
 * A sales staff member (MemberTypeBack.dtMemberMKT).
 */
public class MemberMarket {
    private String ManagerGuid;
    private String RealName;

    public String getManagerGuid() {
        return ManagerGuid;
    }

    public void setManagerGuid(String managerGuid) {
        ManagerGuid = managerGuid;
    }

    public String getRealName() {
        return RealName;
    }

    public void setRealName(String realName) {
        RealName = realName;
    }
}
