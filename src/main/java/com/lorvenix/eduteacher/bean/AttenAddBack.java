/*
 * Extends BaseResult with a single AttendGuid string, which is stored and returned unchanged and
 * is null until set.
 */
package com.lorvenix.eduteacher.bean;

public class AttenAddBack extends BaseResult {
    private String AttendGuid;

    public String getAttendGuid() {
        return AttendGuid;
    }

    public void setAttendGuid(String attendGuid) {
        AttendGuid = attendGuid;
    }
}
