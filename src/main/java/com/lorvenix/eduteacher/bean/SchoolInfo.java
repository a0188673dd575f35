/*
 * Holds one school record of seven string fields: ids for the school, a manager and a main
 * company, a display name, a software type string, a picture value and a short code. Each field
 * sits behind a getter and setter that store and return the value unchanged.
 */
package com.lorvenix.eduteacher.bean;

public class SchoolInfo {
    private String SchoolGuid;
    private String SchoolName;
    /**
     * A string, not a number or enum; nothing here limits which values it may hold.
     */
    private String SoftwareType;
    /**
     * Stored as given; nothing here checks that it is a usable image reference.
     */
    private String pic;
    private String ManagerGuid;
    private String MainCompanyGuid;

    private String cloudShortCode;

    public String getSchoolGuid() {
        return SchoolGuid;
    }

    public void setSchoolGuid(String schoolGuid) {
        SchoolGuid = schoolGuid;
    }

    public String getSchoolName() {
        return SchoolName;
    }

    public void setSchoolName(String schoolName) {
        SchoolName = schoolName;
    }

    public String getSoftwareType() {
        return SoftwareType;
    }

    public void setSoftwareType(String softwareType) {
        SoftwareType = softwareType;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getManagerGuid() {
        return ManagerGuid;
    }

    public void setManagerGuid(String managerGuid) {
        ManagerGuid = managerGuid;
    }

    public String getMainCompanyGuid() {
        return MainCompanyGuid;
    }

    public void setMainCompanyGuid(String mainCompanyGuid) {
        MainCompanyGuid = mainCompanyGuid;
    }

    public String getCloudShortCode() {
        return cloudShortCode;
    }

    public void setCloudShortCode(String cloudShortCode) {
        this.cloudShortCode = cloudShortCode;
    }
}
