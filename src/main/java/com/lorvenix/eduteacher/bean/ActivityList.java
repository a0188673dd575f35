/*
 * Describes one activity with text fields, two counts and a comma-separated Pictures string. It
 * derives picture values from that string each time they are asked for. getFirstPicture,
 * getPictureList and getSize each split Pictures again on every call, so they reflect the latest
 * setPictures value and share no cached state. A null or empty Pictures gives an empty string, an
 * empty list or zero.
 */
package com.lorvenix.eduteacher.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ActivityList implements Serializable {

    private String Address;
    private String DoContent;
    private String DoCourseTime;
    private String DoGuid;
    private String DoInfoUrl;
    private int DoMemberCount;
    private int DoProperties;
    private String DoPropertiesInfo;
    private String DoTitle;
    private String EndTime;
    private String ManagerNames;
    private int MemberCount;
    /**
     * Holds comma-separated picture entries. The three derived getters below split it on plain
     * commas and do not trim spaces, so "a, b" yields "a" and " b".
     */
    private String Pictures;
    private String StartTime;

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getDoContent() {
        return DoContent;
    }

    public void setDoContent(String doContent) {
        DoContent = doContent;
    }

    public String getDoCourseTime() {
        return DoCourseTime;
    }

    public void setDoCourseTime(String doCourseTime) {
        DoCourseTime = doCourseTime;
    }

    public String getDoGuid() {
        return DoGuid;
    }

    public void setDoGuid(String doGuid) {
        DoGuid = doGuid;
    }

    public int getDoProperties() {
        return DoProperties;
    }

    public void setDoProperties(int doProperties) {
        DoProperties = doProperties;
    }

    public String getDoPropertiesInfo() {
        return DoPropertiesInfo;
    }

    public void setDoPropertiesInfo(String doPropertiesInfo) {
        DoPropertiesInfo = doPropertiesInfo;
    }

    public String getDoTitle() {
        return DoTitle;
    }

    public void setDoTitle(String doTitle) {
        DoTitle = doTitle;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String endTime) {
        EndTime = endTime;
    }

    public int getMemberCount() {
        return MemberCount;
    }

    public int getDoMemberCount() {
        return DoMemberCount;
    }

    public void setDoMemberCount(int doMemberCount) {
        DoMemberCount = doMemberCount;
    }

    public void setMemberCount(int memberCount) {
        MemberCount = memberCount;
    }

    public String getPictures() {
        return Pictures;
    }

    public void setPictures(String pictures) {
        Pictures = pictures;
    }

    public String getStartTime() {
        return StartTime;
    }

    public void setStartTime(String startTime) {
        StartTime = startTime;
    }

    public String getDoInfoUrl() {
        return DoInfoUrl;
    }

    public void setDoInfoUrl(String doInfoUrl) {
        DoInfoUrl = doInfoUrl;
    }

    public String getManagerNames() {
        return ManagerNames;
    }

    public void setManagerNames(String managerNames) {
        ManagerNames = managerNames;
    }

    /**
     * Returns the text before the first comma, so "a.jpg,b.jpg" gives "a.jpg". A value starting
     * with a comma gives an empty string. A lone "," splits to an empty array and also leaves the
     * result as an empty string.
     */
    public String getFirstPicture() {
        String s = "";
        if (this.Pictures != null && this.Pictures.length() > 0) {
            String[] split = Pictures.split(",");
            if (split != null && split.length > 0) {
                s = split[0];
            }
        }
        return s;
    }

    /**
     * When Pictures has entries, the result is a fixed-size list backed by the split array, and
     * add or remove on it throws UnsupportedOperationException. In the empty case it is a new
     * mutable ArrayList.
     */
    public List<String> getPictureList() {
        List<String> pl = new ArrayList<>();
        if (this.Pictures != null && this.Pictures.length() > 0) {
            String[] split = Pictures.split(",");
            if (split != null && split.length > 0) {
                pl = Arrays.asList(split);
            }
        }
        return pl;
    }

    /**
     * Counts pieces after String.split drops trailing empty pieces, so "a,b," gives 2 while "a,,b"
     * gives 3. An all-comma value such as ",," gives 0.
     */
    public int getSize() {
        int s = 0;
        if (this.Pictures != null && this.Pictures.length() > 0) {
            String[] split = Pictures.split(",");
            if (split != null) {
                s = split.length;
            }
        }
        return s;
    }
}
