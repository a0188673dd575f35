/*
 * Extends BaseResult with three lists: activity records and two MessageInfo lists. Setters store
 * the lists and getters return them unchanged, so any list stays null until it is set.
 */
package com.lorvenix.eduteacher.bean;

import java.util.List;

public class ActivityInfoBack extends BaseResult {
    /**
     * Holds a list of activities, whereas ActivityInfo holds a single ActivityList in its DoInfo
     * field.
     */
    private List<ActivityList> dtDoInfo;
    private List<MessageInfo> dtMemberGuidData;
    private List<MessageInfo> dtapplyData;

    public List<ActivityList> getDtDoInfo() {
        return dtDoInfo;
    }

    public void setDtDoInfo(List<ActivityList> dtDoInfo) {
        this.dtDoInfo = dtDoInfo;
    }

    public List<MessageInfo> getDtMemberGuidData() {
        return dtMemberGuidData;
    }

    public void setDtMemberGuidData(List<MessageInfo> dtMemberGuidData) {
        this.dtMemberGuidData = dtMemberGuidData;
    }

    public List<MessageInfo> getDtapplyData() {
        return dtapplyData;
    }

    public void setDtapplyData(List<MessageInfo> dtapplyData) {
        this.dtapplyData = dtapplyData;
    }
}
