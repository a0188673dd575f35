/*
 * Adds a list of FollowVisitInfo entries to BaseResult, exposed through getData and setData.
 */
package com.lorvenix.eduteacher.bean;

import java.util.List;

public class FollowVisitInfoBack extends BaseResult {
    private List<FollowVisitInfo> data;

    public List<FollowVisitInfo> getData() {
        return data;
    }

    public void setData(List<FollowVisitInfo> data) {
        this.data = data;
    }
}
