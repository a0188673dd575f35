/*
 * Reply wrapper that adds the list of selectable activities to the BaseResult status fields; data
 * stays null when the reply omits it.
 */
package com.lorvenix.eduteacher.bean;

import java.util.List;

/**
 * Activities a follow-up can point to (GetDoData), under the key data.
 */
public class DoDataBack extends BaseResult {
    private List<DoData> data;

    public List<DoData> getData() {
        return data;
    }

    public void setData(List<DoData> data) {
        this.data = data;
    }
}
