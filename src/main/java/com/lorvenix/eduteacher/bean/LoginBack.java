/*
 * Adds only the version list to BindCompanyBack, so code written for a bind reply also handles a
 * login reply. The list can be null or empty, so check it before reading index 0.
 */
package com.lorvenix.eduteacher.bean;

import java.util.List;

/**
 * Login reply: the bind reply's session, schools and classes, plus the newest version. version is
 * only read at index 0; Code 1004 means the account is not bound to a school.
 */
public class LoginBack extends BindCompanyBack {
    private List<VersionInfo> version;

    public List<VersionInfo> getVersion() {
        return version;
    }

    public void setVersion(List<VersionInfo> version) {
        this.version = version;
    }
}
