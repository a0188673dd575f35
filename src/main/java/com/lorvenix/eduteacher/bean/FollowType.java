/*
 * Pairs paramGuid with paramName as two String properties; FollowTypeBack carries a list of these.
 */
package com.lorvenix.eduteacher.bean;

public class FollowType {

    private String paramGuid;
    private String paramName;

    public String getParamGuid() {
        return paramGuid;
    }

    public void setParamGuid(String paramGuid) {
        this.paramGuid = paramGuid;
    }

    public String getParamName() {
        return paramName;
    }

    public void setParamName(String paramName) {
        this.paramName = paramName;
    }
}
