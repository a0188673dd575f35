/*
 * A plain data holder of three strings, VersionCode, Md5 and UpdateUrl, each read and written only
 * through its own getter and setter, which store any value, null included, without checking it.
 */
package com.lorvenix.eduteacher.bean;

/**
 * The latest app version (LoginBack.version).
 */
public class VersionInfo {
    private String VersionCode;//如 6.0.0.4
    private String Md5;
    private String UpdateUrl;

    public String getVersionCode() {
        return VersionCode;
    }

    public void setVersionCode(String versionCode) {
        VersionCode = versionCode;
    }

    public String getMd5() {
        return Md5;
    }

    public void setMd5(String md5) {
        Md5 = md5;
    }

    public String getUpdateUrl() {
        return UpdateUrl;
    }

    public void setUpdateUrl(String updateUrl) {
        UpdateUrl = updateUrl;
    }
}
