/*
 * Holds one reply to a board post: floor number, reply identifier, content, time, poster
 * identifiers and display fields. getShowName labels the author with the same rule as
 * BBSDetail.getShowName and reads that class's TYPE_HEAD and TYPE_TEACHER constants.
 */
package com.lorvenix.eduteacher.bean;

import com.lorvenix.eduteacher.units.StringUtil;

public class BBSReturn {
    /**
     * The floor number is a string, so sorting replies by it compares text; for example, "10"
     * sorts before "9".
     */
    private String Num;//楼层
    private String ReturnGuid;//回复ID
    private String ReturnContent;//回复内容
    private String ReturnTime;//回复时间
    private String MemberGuid;
    private String UserGuid;//用户ID

    private String RealName;
    private String Picture;
    /**
     * userType defaults to 0, which equals BBSDetail.TYPE_HEAD, so an unset type makes getShowName
     * append the head suffix to userName.
     */
    private int userType;
    private String userName;
    private String userRelation;

    public String getNum() {
        return Num;
    }

    public void setNum(String num) {
        Num = num;
    }

    public String getReturnGuid() {
        return ReturnGuid;
    }

    public void setReturnGuid(String returnGuid) {
        ReturnGuid = returnGuid;
    }

    public String getReturnContent() {
        return ReturnContent;
    }

    public void setReturnContent(String returnContent) {
        ReturnContent = returnContent;
    }

    public String getReturnTime() {
        return ReturnTime;
    }

    public void setReturnTime(String returnTime) {
        ReturnTime = returnTime;
    }

    public String getMemberGuid() {
        return MemberGuid;
    }

    public void setMemberGuid(String memberGuid) {
        MemberGuid = memberGuid;
    }

    public String getUserGuid() {
        return UserGuid;
    }

    public void setUserGuid(String userGuid) {
        UserGuid = userGuid;
    }

    public String getRealName() {
        return RealName;
    }

    public void setRealName(String realName) {
        RealName = realName;
    }

    public String getPicture() {
        return Picture;
    }

    public void setPicture(String picture) {
        Picture = picture;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserRelation() {
        return userRelation;
    }

    public void setUserRelation(String userRelation) {
        this.userRelation = userRelation;
    }

    /**
     * This expression is identical to the one in BBSDetail.getShowName, so a change to the naming
     * rule must be made in both places. For example, userType 1 with userName "X" returns "X"
     * followed by the teacher suffix.
     */
    public String getShowName(){
        return userType==BBSDetail.TYPE_HEAD?StringUtil.getText(getUserName(),"")+"校长":userType==BBSDetail.TYPE_TEACHER?StringUtil.getText(getUserName(),"")+"老师":StringUtil.getText(getRealName(),"")+StringUtil.getText(getUserRelation(),"");
    }
}
