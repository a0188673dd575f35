/*
 * Extends FollowBase with a visit time, notes and an int doStatus, and adds its own hasConfirm
 * check beside the inherited isConfirm.
 */
package com.lorvenix.eduteacher.bean;

import java.io.Serializable;

public class FollowVisit extends FollowBase implements Serializable {
    private String VisitTime;
    private String Notes;
    private int doStatus;

    public String getVisitTime() {
        return VisitTime;
    }

    public void setVisitTime(String visitTime) {
        VisitTime = visitTime;
    }

    public String getNotes() {
        return Notes;
    }

    public void setNotes(String notes) {
        Notes = notes;
    }

    public int getDoStatus() {
        return doStatus;
    }

    public void setDoStatus(int doStatus) {
        this.doStatus = doStatus;
    }

    /**
     * True for doStatus 1 or 2 and false for the default 0. It reads this class's int doStatus,
     * not the inherited confirmStatus string.
     */
    public boolean hasConfirm(){
        return doStatus==1 || doStatus==2;
    }
}
