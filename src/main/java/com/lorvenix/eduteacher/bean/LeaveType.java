/*
 * Pairs LeaveTypeGuid with TypeName as two String properties; LeaveTypeBack carries a list of
 * these under dtLeaveType.
 */
package com.lorvenix.eduteacher.bean;

public class LeaveType {
    private String LeaveTypeGuid;
    private String TypeName;

    public String getLeaveTypeGuid() {
        return LeaveTypeGuid;
    }

    public void setLeaveTypeGuid(String leaveTypeGuid) {
        LeaveTypeGuid = leaveTypeGuid;
    }

    public String getTypeName() {
        return TypeName;
    }

    public void setTypeName(String typeName) {
        TypeName = typeName;
    }
}
