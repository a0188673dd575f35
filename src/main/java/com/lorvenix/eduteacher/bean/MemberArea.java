/*
 * Holds two name and identifier pairs as plain String properties: areaName with areaGuid, and
 * detailName with detailGuid.
 */
package com.lorvenix.eduteacher.bean;

public class MemberArea {
    private String areaName;
    private String areaGuid;
    /**
     * Nothing links the detail pair to the area pair, and each of the four setters changes only
     * its own field, so keeping them consistent is up to the caller.
     */
    private String detailGuid;
    private String detailName;

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getAreaGuid() {
        return areaGuid;
    }

    public void setAreaGuid(String areaGuid) {
        this.areaGuid = areaGuid;
    }

    public String getDetailGuid() {
        return detailGuid;
    }

    public void setDetailGuid(String detailGuid) {
        this.detailGuid = detailGuid;
    }

    public String getDetailName() {
        return detailName;
    }

    public void setDetailName(String detailName) {
        this.detailName = detailName;
    }
}
