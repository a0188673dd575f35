/*
 * Adds a list of LeaveType entries to BaseResult, held in dtLeaveType rather than the data field
 * that the other wrappers here use.
 */
package com.lorvenix.eduteacher.bean;

import java.util.List;

public class LeaveTypeBack extends BaseResult{

    private List<LeaveType> dtLeaveType;

    public List<LeaveType> getDtLeaveType() {
        return dtLeaveType;
    }

    public void setDtLeaveType(List<LeaveType> dtLeaveType) {
        this.dtLeaveType = dtLeaveType;
    }
}
