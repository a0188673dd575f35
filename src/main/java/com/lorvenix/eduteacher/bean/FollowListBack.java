/*
 * Adds a list of FollowDate entries to BaseResult, exposed through getData and setData.
 */
package com.lorvenix.eduteacher.bean;

import java.util.List;

public class FollowListBack extends BaseResult {
    private List<FollowDate> data;

    public List<FollowDate> getData() {
        return data;
    }

    public void setData(List<FollowDate> data) {
        this.data = data;
    }
}
