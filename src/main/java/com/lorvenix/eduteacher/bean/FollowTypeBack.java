/*
 * Adds a list of FollowType entries to BaseResult, exposed through getData and setData.
 */
package com.lorvenix.eduteacher.bean;

import java.util.List;

public class FollowTypeBack extends BaseResult {

    private List<FollowType> data;

    public List<FollowType> getData() {
        return data;
    }

    public void setData(List<FollowType> data) {
        this.data = data;
    }
}
