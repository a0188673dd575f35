/*
 * Holds one activity that a follow-up can refer to. The times stay strings, so any comparison or
 * date arithmetic must first parse them with the "yyyy-MM-dd HH:mm" pattern. DoGuid identifies the
 * activity, and the remaining fields are display text. The class is Serializable, so it can be
 * placed in a Bundle.
 */
package com.lorvenix.eduteacher.bean;

import java.io.Serializable;

/**
 * An activity a follow-up can point to (GetDoData). Times are "yyyy-MM-dd HH:mm".
 */
public class DoData implements Serializable {
    private String DoGuid;
    private String DoTitle;
    private String StartTime;
    private String EndTime;
    private String Address;
    /**
     * ManagerNames is kept as one string exactly as received and is never split here.
     */
    private String ManagerNames;

    public String getDoGuid() {
        return DoGuid;
    }

    public void setDoGuid(String doGuid) {
        DoGuid = doGuid;
    }

    public String getDoTitle() {
        return DoTitle;
    }

    public void setDoTitle(String doTitle) {
        DoTitle = doTitle;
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

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getManagerNames() {
        return ManagerNames;
    }

    public void setManagerNames(String managerNames) {
        ManagerNames = managerNames;
    }
}
