/*
 * Reply wrapper for the leave submission; result is plain text for display and is not split into
 * names here.
 */
package com.lorvenix.eduteacher.bean;

/**
 * AddLeaveList reply; result holds the names of members already on leave in that period.
 */
public class TipsResult extends BaseResult {
    private String result;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
