/*
 * Reply wrapper that adds the staff who can receive a follow-up; data stays null when the reply
 * omits it.
 */
package com.lorvenix.eduteacher.bean;

import java.util.List;

/**
 * Staff who can receive a follow-up (GetReManagers), under the key data.
 */
public class StaffBack extends BaseResult {
    private List<Staff> data;

    public List<Staff> getData() {
        return data;
    }

    public void setData(List<Staff> data) {
        this.data = data;
    }
}
