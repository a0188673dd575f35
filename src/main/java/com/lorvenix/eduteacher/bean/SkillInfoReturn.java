/*
 * Holds one reply record: its own id, the id of the item it belongs to, the reply text, the
 * replying user's id, name and icon, a parent id, a creation time, and the id and name of the user
 * replied to. All ten fields are plain strings, stored and returned unchanged.
 */
package com.lorvenix.eduteacher.bean;

public class SkillInfoReturn {

    private String ReturnGuid;
    /**
     * Shares its name with the id field in SalesTips; nothing here checks that the value matches
     * an existing item.
     */
    private String SalesTipsGuid;
    private String ReturnContent;
    private String UserGuid;
    /**
     * Nothing here validates this id, and it stays null when unset.
     */
    private String ParentGuid;
    private String CreateTime;
    private String UserIcon;
    private String UserName;
    private String ReturnUserGuid;
    /**
     * The accessors keep this spelling as getRturnUserName and setRturnUserName, so callers must
     * use the same names.
     */
    private String RturnUserName;

    public String getReturnGuid() {
        return ReturnGuid;
    }

    public void setReturnGuid(String returnGuid) {
        ReturnGuid = returnGuid;
    }

    public String getSalesTipsGuid() {
        return SalesTipsGuid;
    }

    public void setSalesTipsGuid(String salesTipsGuid) {
        SalesTipsGuid = salesTipsGuid;
    }

    public String getReturnContent() {
        return ReturnContent;
    }

    public void setReturnContent(String returnContent) {
        ReturnContent = returnContent;
    }

    public String getUserGuid() {
        return UserGuid;
    }

    public void setUserGuid(String userGuid) {
        UserGuid = userGuid;
    }

    public String getParentGuid() {
        return ParentGuid;
    }

    public void setParentGuid(String parentGuid) {
        ParentGuid = parentGuid;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public String getUserIcon() {
        return UserIcon;
    }

    public void setUserIcon(String userIcon) {
        UserIcon = userIcon;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getReturnUserGuid() {
        return ReturnUserGuid;
    }

    public void setReturnUserGuid(String returnUserGuid) {
        ReturnUserGuid = returnUserGuid;
    }

    public String getRturnUserName() {
        return RturnUserName;
    }

    public void setRturnUserName(String rturnUserName) {
        RturnUserName = rturnUserName;
    }
}
