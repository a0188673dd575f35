/*
 * Holds one notice with its guid, title, staff name, content and creation time as text, plus a
 * read flag, and is Serializable. The creation time is not parsed here.
 */
package com.lorvenix.eduteacher.bean;

import java.io.Serializable;

public class YJNotes implements Serializable {
    private String NewsGuid;
    private String Title;
    private String StaffName;
    private String NewsContent;
    private String CreateTime;
    /**
     * The read flag defaults to false; its accessors are getIsRead and setIsRead rather than the
     * isRead form, so code finding accessors by name must use these names.
     */
    private boolean isRead;

    public String getStaffName() {
        return StaffName;
    }

    public void setStaffName(String staffName) {
        StaffName = staffName;
    }

    public boolean getIsRead() {
        return isRead;
    }

    public void setIsRead( boolean isread) {
        isRead = isread;
    }

    public String getNewsGuid() {
        return NewsGuid;
    }

    public void setNewsGuid(String newsGuid) {
        NewsGuid = newsGuid;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getNewsContent() {
        return NewsContent;
    }

    public void setNewsContent(String newsContent) {
        NewsContent = newsContent;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }
}
