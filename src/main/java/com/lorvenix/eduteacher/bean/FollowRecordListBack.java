/*
 * Adds a list of FollowRecord entries to BaseResult, exposed through getData and setData.
 */
package com.lorvenix.eduteacher.bean;

import java.util.List;

public class FollowRecordListBack extends BaseResult {
    private List<FollowRecord> data;

    public List<FollowRecord> getData() {
        return data;
    }

    public void setData(List<FollowRecord> data) {
        this.data = data;
    }
}
