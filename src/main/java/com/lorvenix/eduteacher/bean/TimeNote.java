package com.lorvenix.eduteacher.bean;

public class TimeNote {
    private String timeNode;
    private String classSectionName;

    public String getTimeNode() {
        return timeNode;
    }

    public void setTimeNode(String timeNode) {
        this.timeNode = timeNode;
    }

    public String getClassSectionName() {
        return classSectionName;
    }

    public void setClassSectionName(String classSectionName) {
        this.classSectionName = classSectionName;
    }

    /**
     * Expects the form "start-end", e.g. "08:00-08:45" gives "08:00". Without a '-', the time
     * node, which holds the start time, is returned, or else the whole name.
     */
    public String getStartTime() {
        if (classSectionName == null) {
            return "";
        }
        int dash = classSectionName.indexOf('-');
        return dash >= 0 ? classSectionName.substring(0, dash) : timeNode != null ? timeNode : classSectionName;
    }

    /**
     * "08:00-08:45" gives "08:45". Without a '-' the whole string is returned, because indexOf+1
     * is 0.
     */
    public String getEndTime() {
        return classSectionName != null ? classSectionName.substring(classSectionName.indexOf('-') + 1, classSectionName.length()) : "";
    }

}
