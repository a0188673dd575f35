package com.lorvenix.eduteacher.bean;

import java.util.List;

/**
 * 最新版本
 */
public class VersionBack extends BaseResult {
    private List<VersionInfo> version;

    public List<VersionInfo> getVersion() {
        return version;
    }

    public void setVersion(List<VersionInfo> version) {
        this.version = version;
    }
}
