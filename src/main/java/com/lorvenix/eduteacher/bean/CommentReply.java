/*
 * Holds one reply under a course comment: the author's names, relation, text and time, all kept as
 * strings. userType has a setter but no getter, so isParent and isTeacher are the only ways it is
 * read back.
 */
package com.lorvenix.eduteacher.bean;

/**
 * A reply under a course comment (FeedBackInfoBack.dtrc).
 */
public class CommentReply {
    private String RealName;
    private String userName;
    private String userRelation;
    private String ReplyContent;
    private String CreateTime;
    /**
     * Same codes as BBSDetail.TYPE_TEACHER and TYPE_PARENT.
     */
    private int userType;

    public String getRealName() {
        return RealName;
    }

    public void setRealName(String realName) {
        RealName = realName;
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

    public String getReplyContent() {
        return ReplyContent;
    }

    public void setReplyContent(String replyContent) {
        ReplyContent = replyContent;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    /**
     * Both checks use plain equality with the two codes. A userType matching neither code makes
     * both return false, and a userType that was never set stays 0.
     */
    public boolean isParent() {
        return userType == BBSDetail.TYPE_PARENT;
    }

    public boolean isTeacher() {
        return userType == BBSDetail.TYPE_TEACHER;
    }
}
