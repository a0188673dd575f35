/*
 * Reply wrapper that adds the activity follow-up list to the BaseResult status fields; data stays
 * null when the reply omits it.
 */
package com.lorvenix.eduteacher.bean;

import java.util.List;

/**
 * Activity follow-ups (GetMemberFollowData, visitcode 3), under the key data.
 */
public class FollowActivitiesBack extends BaseResult {
    private List<FollowActivities> data;

    public List<FollowActivities> getData() {
        return data;
    }

    public void setData(List<FollowActivities> data) {
        this.data = data;
    }
}
