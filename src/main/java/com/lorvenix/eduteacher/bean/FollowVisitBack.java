/*
 * Adds a list of FollowVisit entries to BaseResult, exposed through getData and setData.
 */
package com.lorvenix.eduteacher.bean;

import java.util.List;

public class FollowVisitBack extends BaseResult {
    private List<FollowVisit> data;

    public List<FollowVisit> getData() {
        return data;
    }

    public void setData(List<FollowVisit> data) {
        this.data = data;
    }
}
