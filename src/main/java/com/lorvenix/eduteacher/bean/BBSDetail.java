/*
 * Describes one board post: a type label, class and school identifiers, counters, author fields
 * and content, on top of the Pictures base class. getShowName builds the author label from
 * userType. The head and teacher types append a title suffix to userName, and any other value
 * joins RealName and UserRelation. Each name part goes through StringUtil.getText with "" as its
 * second argument. BBSReturn repeats the same rule using this class's type constants.
 */
package com.lorvenix.eduteacher.bean;

import com.lorvenix.eduteacher.units.StringUtil;

import java.io.Serializable;

/**
 * Fields inherited from Pictures are written by Java serialization only if Pictures is itself
 * serializable.
 */
public class BBSDetail extends Pictures implements Serializable {
    /**
     * CLASSLIST and PERSONLIST are int constants 0 and 1, the same values as TYPE_HEAD and
     * TYPE_TEACHER. Passing one set where the other is expected still compiles and matches.
     */
    public static final int CLASSLIST = 0;
    public static final int PERSONLIST = 1;

    /**
     * BBSType holds a string, so matching it against these labels needs equals on the exact text,
     * not ==.
     */
    public static final String TYPE_NOTICE = "公告";
    public static final String TYPE_COMMOM = "普通";
    public static final String TYPE_ACTIVITY = "活动";
    public static final String TYPE_INFORM = "通知";

    /**
     * These are the userType values getShowName checks. 0 gives the head suffix and 1 gives the
     * teacher suffix. TYPE_PARENT (2) and any other number fall to the RealName plus UserRelation
     * branch.
     */
    public static final int TYPE_TEACHER = 1;
    public static final int TYPE_PARENT = 2;
    public static final int TYPE_HEAD = 0;//校长标记

    private String BBSType;

    private String ClassGuid;
    private int ClickCount;
    private String CreateTime;
    private int GoodCount;
    private String picture;
    private int isgood;
    private String MemberGuid;
    private String MemberName;
    private String NoteContent;
    private String NoteGuid;
    private String NoteTitle;

    private int ReturnCount;
    private String SchoolGuid;
    private int TopEnable;
    private String UserGuid;
    private String RealName;
    private String UserRelation;
    /**
     * userType chooses the getShowName branch. If it is never set it is 0, which equals TYPE_HEAD,
     * so such a post is labelled with userName and the head suffix.
     */
    private int userType;
    private String userName;

    public String getBBSType() {
        return BBSType;
    }

    public void setBBSType(String BBSType) {
        this.BBSType = BBSType;
    }

    public String getClassGuid() {
        return ClassGuid;
    }

    public void setClassGuid(String classGuid) {
        ClassGuid = classGuid;
    }

    public int getClickCount() {
        return ClickCount;
    }

    public void setClickCount(int clickCount) {
        ClickCount = clickCount;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public int getGoodCount() {
        return GoodCount;
    }

    public void setGoodCount(int goodCount) {
        GoodCount = goodCount;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public int getIsgood() {
        return isgood;
    }

    public void setIsgood(int isgood) {
        this.isgood = isgood;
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

    public String getNoteContent() {
        return NoteContent;
    }

    public void setNoteContent(String noteContent) {
        NoteContent = noteContent;
    }

    public String getNoteGuid() {
        return NoteGuid;
    }

    public void setNoteGuid(String noteGuid) {
        NoteGuid = noteGuid;
    }

    public String getNoteTitle() {
        return NoteTitle;
    }

    public void setNoteTitle(String noteTitle) {
        NoteTitle = noteTitle;
    }

    public String getRealName() {
        return RealName;
    }

    public void setRealName(String realName) {
        RealName = realName;
    }

    public int getReturnCount() {
        return ReturnCount;
    }

    public void setReturnCount(int returnCount) {
        ReturnCount = returnCount;
    }

    public String getSchoolGuid() {
        return SchoolGuid;
    }

    public void setSchoolGuid(String schoolGuid) {
        SchoolGuid = schoolGuid;
    }

    public int getTopEnable() {
        return TopEnable;
    }

    public void setTopEnable(int topEnable) {
        TopEnable = topEnable;
    }

    public String getUserGuid() {
        return UserGuid;
    }

    public void setUserGuid(String userGuid) {
        UserGuid = userGuid;
    }

    public String getUserRelation() {
        return UserRelation;
    }

    public void setUserRelation(String userRelation) {
        UserRelation = userRelation;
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

    /**
     * The nested ternary works as follows. userType 0 returns userName plus the head suffix, 1
     * returns userName plus the teacher suffix, and anything else returns RealName directly
     * followed by UserRelation. For example, userType 2 with RealName "A" and UserRelation "B"
     * returns "AB", with no separator.
     */
    public String getShowName(){
        return userType==BBSDetail.TYPE_HEAD?StringUtil.getText(getUserName(),"")+"校长":userType==BBSDetail.TYPE_TEACHER?StringUtil.getText(getUserName(),"")+"老师":StringUtil.getText(getRealName(),"")+StringUtil.getText(getUserRelation(),"");
    }
}
