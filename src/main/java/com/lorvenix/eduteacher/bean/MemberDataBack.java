/*
 * Reply wrapper that adds the member list to the BaseResult status fields; data stays null when
 * the reply omits it.
 */
package com.lorvenix.eduteacher.bean;

import java.util.List;

/**
 * Member list (getMemberData), under the key data.
 */
public class MemberDataBack extends BaseResult {
    private List<MemberData> data;

    public List<MemberData> getData() {
        return data;
    }

    public void setData(List<MemberData> data) {
        this.data = data;
    }
}
