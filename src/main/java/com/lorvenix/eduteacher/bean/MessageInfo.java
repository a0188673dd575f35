/*
 * One class serves two lists: an activity's applicants and message recipients. No field marks
 * which role an object plays; that comes from the list or screen that holds it. Applicants use
 * ApplyDoGuid, CreateTime and DoStatus. A recipient mainly needs MemberGuid and the names. Phone
 * and ParentName are strings kept as received.
 */
package com.lorvenix.eduteacher.bean;

import java.io.Serializable;

/**
 * A member in an activity's applicant lists, or a message recipient. Passed as JSON
 * (MessageSendActivity, ApplyDoMembers) and in Bundles, so every field keeps a getter and a setter.
 */
public class MessageInfo implements Serializable {
    /**
     * ApplyDoGuid identifies the application itself, not the member; MemberGuid identifies the
     * member.
     */
    private String ApplyDoGuid;
    private String MemberGuid;
    private String MemberName;
    private String CreateTime;
    /**
     * "0" pending, "1" approved, "2" rejected. Callers compare it with equals, so it must not
     * be null.
     */
    private String DoStatus;
    private String Phone;
    private String ParentName;

    public String getApplyDoGuid() {
        return ApplyDoGuid;
    }

    public void setApplyDoGuid(String applyDoGuid) {
        ApplyDoGuid = applyDoGuid;
    }

    public String getMemberGuid() {
        return MemberGuid;
    }

    public void setMemberGuid(String memberGuid) {
        MemberGuid = memberGuid;
    }

    public String getMemberName() {
        return MemberName;
    }

    public void setMemberName(String memberName) {
        MemberName = memberName;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public String getDoStatus() {
        return DoStatus;
    }

    public void setDoStatus(String doStatus) {
        DoStatus = doStatus;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public String getParentName() {
        return ParentName;
    }

    public void setParentName(String parentName) {
        ParentName = parentName;
    }
}
