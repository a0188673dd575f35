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
     * Expects the form "start-end", e.g. "08:00-08:45" gives "08:00". Without a '-', indexOf gives
     * -1 and substring throws.
     */
    public String getStartTime() {
        return classSectionName != null ? classSectionName.substring(0, classSectionName.indexOf('-')) : "";
    }

    /**
     * "08:00-08:45" gives "08:45". Without a '-' the whole string is returned, because indexOf+1
     * is 0.
     */
    public String getEndTime() {
        return classSectionName != null ? classSectionName.substring(classSectionName.indexOf('-') + 1, classSectionName.length()) : "";
    }

}
