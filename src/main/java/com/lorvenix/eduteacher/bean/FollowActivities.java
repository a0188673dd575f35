/*
 * Extends FollowBase with the activity's own details for display. StartTime stays a string in the
 * pattern above, so sorting on the text works only because that pattern is zero-padded and puts
 * the largest unit first.
 */
package com.lorvenix.eduteacher.bean;

import java.io.Serializable;

/**
 * An activity follow-up: the FollowBase fields plus the activity's title, managers and start
 * time ("yyyy-MM-dd HH:mm").
 */
public class FollowActivities extends FollowBase implements Serializable {
    private String DoTitle;
    private String ManagerNames;
    private String StartTime;

    public String getDoTitle() {
        return DoTitle;
    }

    public void setDoTitle(String doTitle) {
        DoTitle = doTitle;
    }

    public String getManagerNames() {
        return ManagerNames;
    }

    public void setManagerNames(String managerNames) {
        ManagerNames = managerNames;
    }

    public String getStartTime() {
        return StartTime;
    }

    public void setStartTime(String startTime) {
        StartTime = startTime;
    }
}
