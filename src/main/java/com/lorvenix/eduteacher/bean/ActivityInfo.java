/*
 * Holds one activity record and two lists of MessageInfo entries. Its getters and setters only
 * store and return the references they are given.
 */
package com.lorvenix.eduteacher.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Because this class is Serializable, writing it out only works if the ActivityList and
 * MessageInfo objects it holds are serializable too.
 */
public class ActivityInfo implements Serializable {
    private ActivityList DoInfo;
    private List<MessageInfo> DoMemberData;
    private List<MessageInfo> dtapplyData;

    public List<MessageInfo> getDtapplyData() {
        return dtapplyData;
    }

    public void setDtapplyData(List<MessageInfo> dtapplyData) {
        this.dtapplyData = dtapplyData;
    }

    public ActivityList getDoInfo() {
        return DoInfo;
    }

    public void setDoInfo(ActivityList doInfo) {
        DoInfo = doInfo;
    }

    public List<MessageInfo> getDoMemberData() {
        return DoMemberData;
    }

    public void setDoMemberData(List<MessageInfo> doMemberData) {
        DoMemberData = doMemberData;
    }
}
