/*
 * Holds the login info, the list of schools under data and the teacher's classes under classData,
 * on top of the BaseResult envelope.
 */
package com.lorvenix.eduteacher.bean;

import java.util.List;

/**
 * BindCompany reply: the same payload as LoginBack without version.
 */
public class BindCompanyBack extends BaseResult {
    private LoginInfo loginInfo;
    private List<SchoolInfo> data;
    /**
     * Same element type that SharePreferenceHelper keeps.
     */
    private List<BBSClassList> classData;

    public LoginInfo getLoginInfo() {
        return loginInfo;
    }

    public void setLoginInfo(LoginInfo loginInfo) {
        this.loginInfo = loginInfo;
    }

    public List<SchoolInfo> getData() {
        return data;
    }

    public void setData(List<SchoolInfo> data) {
        this.data = data;
    }

    public List<BBSClassList> getClassData() {
        return classData;
    }

    public void setClassData(List<BBSClassList> classData) {
        this.classData = classData;
    }
}
