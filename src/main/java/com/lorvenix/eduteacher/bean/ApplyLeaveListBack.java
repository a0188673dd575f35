/*
 * Extends BaseResult with one list of ApplyLeave entries, which is stored and returned unchanged
 * and is null until set.
 */
package com.lorvenix.eduteacher.bean;

import java.util.List;

public class ApplyLeaveListBack extends BaseResult {
    private List<ApplyLeave> dtApplyLeave;

    public List<ApplyLeave> getDtApplyLeave() {
        return dtApplyLeave;
    }

    public void setDtApplyLeave(List<ApplyLeave> dtApplyLeave) {
        this.dtApplyLeave = dtApplyLeave;
    }
}
