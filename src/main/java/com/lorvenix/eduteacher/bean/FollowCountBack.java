/*
 * Adds a list of FollowCount objects to BaseResult, exposed through getData and setData.
 */
package com.lorvenix.eduteacher.bean;

import java.util.List;

public class FollowCountBack extends BaseResult {

    private List<FollowCount> data;

    public List<FollowCount> getData() {
        return data;
    }

    public void setData(List<FollowCount> data) {
        this.data = data;
    }
}
