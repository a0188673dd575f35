/*
 * Holds a staff id and a name as two strings with plain getters and setters, storing each value
 * unchanged.
 */
package com.lorvenix.eduteacher.bean;

public class Staff {
    private String StaffGuid;//老师的Guid

    private String StaffName;

    public String getStaffName() {
        return StaffName;
    }

    public void setStaffName(String staffName) {
        StaffName = staffName;
    }

    public String getStaffGuid() {
        return StaffGuid;
    }

    public void setStaffGuid(String staffGuid) {
        StaffGuid = staffGuid;
    }
}
