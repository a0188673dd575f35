/*
 * Reply wrapper that adds the member types used by the follow-up detail screens; data stays null
 * when the reply omits it.
 */
package com.lorvenix.eduteacher.bean;

import java.util.List;

/**
 * Member types for the follow-up detail screens (GetMemberType), under the key data.
 */
public class MemberTypeFollowBack extends BaseResult {
    private List<MemberType> data;

    public List<MemberType> getData() {
        return data;
    }

    public void setData(List<MemberType> data) {
        this.data = data;
    }
}
