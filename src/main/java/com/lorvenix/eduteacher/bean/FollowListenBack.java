/*
 * Adds a list of FollowListen entries to BaseResult, exposed through getData and setData.
 */
package com.lorvenix.eduteacher.bean;

import java.util.List;

public class FollowListenBack extends BaseResult {
    private List<FollowListen> data;

    public List<FollowListen> getData() {
        return data;
    }

    public void setData(List<FollowListen> data) {
        this.data = data;
    }
}
