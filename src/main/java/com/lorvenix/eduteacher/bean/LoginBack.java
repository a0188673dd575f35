package com.lorvenix.eduteacher.bean;

import java.util.List;

/**
 * Login reply. version is only read at index 0; Code 1004 means the account is not bound to a
 * school.
 */
public class LoginBack extends BaseResult {
    private List<VersionInfo> version;
    private LoginInfo loginInfo;
    private List<SchoolInfo> data;
    private List<BBSClassList> classData;

    public List<VersionInfo> getVersion() {
        return version;
    }

    public void setVersion(List<VersionInfo> version) {
        this.version = version;
    }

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
