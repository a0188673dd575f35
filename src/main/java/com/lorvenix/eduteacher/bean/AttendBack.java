/*
 * Reply envelope whose data list holds Attend entries, alongside the success flag, Tips and Code
 * from BaseResult.
 */
package com.lorvenix.eduteacher.bean;

import java.util.List;

/**
 * Class members for the attendance screen (GetClassMemberByAttend), under the key data.
 */
public class AttendBack extends BaseResult {
    private List<Attend> data;

    public List<Attend> getData() {
        return data;
    }

    public void setData(List<Attend> data) {
        this.data = data;
    }
}
