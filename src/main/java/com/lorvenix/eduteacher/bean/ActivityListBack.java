/*
 * Extends BaseResult with one list of ActivityList entries, which is stored and returned unchanged
 * and is null until set.
 */
package com.lorvenix.eduteacher.bean;

import java.util.List;

public class ActivityListBack extends BaseResult {
    private List<ActivityList> dtDodata;

    public List<ActivityList> getDtDodata() {
        return dtDodata;
    }

    public void setDtDodata(List<ActivityList> dtDodata) {
        this.dtDodata = dtDodata;
    }
}
