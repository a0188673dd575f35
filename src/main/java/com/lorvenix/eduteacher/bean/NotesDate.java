/*
 * Carries one note record as plain fields: ids for the record and its linked item, the member's
 * relation, name and icon, a creation time, a read flag and reply text. Each field sits behind a
 * getter and setter that store and return the value with no checks.
 */
package com.lorvenix.eduteacher.bean;

public class NotesDate {

    private String NotesGuid;//记录编号
    private String SourceGuid;//待办编号
    private String UserRelation;
    private String MemberName;
    private String userIcon;
    /**
     * Kept as the raw string given; nothing here parses or checks its format.
     */
    private String createTime;
    /**
     * Stored as an int, not a boolean, so it defaults to 0 until set, and the setter accepts any
     * value, not just 0 or 1.
     */
    private int IsRead;//是否已阅读
    private String ReplyContent;

    public String getNotesGuid() {
        return NotesGuid;
    }

    public void setNotesGuid(String notesGuid) {
        NotesGuid = notesGuid;
    }

    public int getIsRead() {
        return IsRead;
    }

    public void setIsRead(int isRead) {
        IsRead = isRead;
    }

    public String getReplyContent() {
        return ReplyContent;
    }

    public void setReplyContent(String replyContent) {
        ReplyContent = replyContent;
    }

    public String getSourceGuid() {
        return SourceGuid;
    }

    public void setSourceGuid(String sourceGuid) {
        SourceGuid = sourceGuid;
    }

    public String getUserRelation() {
        return UserRelation;
    }

    public void setUserRelation(String userRelation) {
        UserRelation = userRelation;
    }

    public String getMemberName() {
        return MemberName;
    }

    public void setMemberName(String memberName) {
        MemberName = memberName;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
