/*
 * Single record of which teacher is logged in and which school is current. Screens such as
 * HomePageFragment read it for display and for requests. The school fields change when the teacher
 * switches school, and HomePageFragment re-reads CurrentSchoolName for its title after the
 * ChangeSchool or BindSchool broadcast. SoftwareType is a string code, not a number, so
 * comparisons must use string equality.
 */
package com.lorvenix.eduteacher.bean;

import java.io.Serializable;

/**
 * The logged-in teacher. Persisted by SharePreferenceHelper, so every field keeps a getter and
 * a setter.
 */
public class LoginInfo implements Serializable {
    private String CurrentAccessToken;//每个请求都带上的accesstoken
    private String ManagerGuid;//老师的Guid
    private String RealName;
    private String UserName;
    /**
     * Mobile, Email and Birthdate are kept as the server's strings; no format is checked or
     * applied here.
     */
    private String Mobile;
    private String UserIcon;
    private String Email;
    /**
     * "男" or "女"; callers compare it with equals, so it must not be null.
     */
    private String Sex;
    private String Birthdate;
    private String SoftwareType;//1早教 2幼教 3培训
    /**
     * isOpenFamilySchool defaults to false when the value is missing. Its accessors are named
     * getIsOpenFamilySchool and setIsOpenFamilySchool rather than the usual isX form.
     */
    private boolean isOpenFamilySchool;//是否开启家校通
    /**
     * CurrentSchoolGuid and CurrentSchoolName are meant to describe the same school, so update
     * them together when switching school.
     */
    private String CurrentSchoolGuid;
    private String CurrentSchoolName;

    public String getCurrentAccessToken() {
        return CurrentAccessToken;
    }

    public void setCurrentAccessToken(String currentAccessToken) {
        CurrentAccessToken = currentAccessToken;
    }

    public String getManagerGuid() {
        return ManagerGuid;
    }

    public void setManagerGuid(String managerGuid) {
        ManagerGuid = managerGuid;
    }

    public String getRealName() {
        return RealName;
    }

    public void setRealName(String realName) {
        RealName = realName;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public String getUserIcon() {
        return UserIcon;
    }

    public void setUserIcon(String userIcon) {
        UserIcon = userIcon;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getSex() {
        return Sex;
    }

    public void setSex(String sex) {
        Sex = sex;
    }

    public String getBirthdate() {
        return Birthdate;
    }

    public void setBirthdate(String birthdate) {
        Birthdate = birthdate;
    }

    public String getSoftwareType() {
        return SoftwareType;
    }

    public void setSoftwareType(String softwareType) {
        SoftwareType = softwareType;
    }

    public boolean getIsOpenFamilySchool() {
        return isOpenFamilySchool;
    }

    public void setIsOpenFamilySchool(boolean openFamilySchool) {
        isOpenFamilySchool = openFamilySchool;
    }

    public String getCurrentSchoolGuid() {
        return CurrentSchoolGuid;
    }

    public void setCurrentSchoolGuid(String currentSchoolGuid) {
        CurrentSchoolGuid = currentSchoolGuid;
    }

    public String getCurrentSchoolName() {
        return CurrentSchoolName;
    }

    public void setCurrentSchoolName(String currentSchoolName) {
        CurrentSchoolName = currentSchoolName;
    }
}
