/*
 * Holds one guardian relation as a GUID and a display name. Its keys start in lower case, unlike
 * most beans here, so the field names must keep that case.
 */
package com.lorvenix.eduteacher.bean;

/**
 * A guardian relation (MemberTypeBack.dtMemberParam).
 */
public class MemberParam {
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
