/*
 * Extends BaseResult with the leave list held under dtApplyLeave rather than data, unlike the
 * other result types here.
 */
package com.lorvenix.eduteacher.bean;

import java.util.List;

public class YJLeaveBack extends BaseResult {
    private List<YJLeave> dtApplyLeave;

    public List<YJLeave> getDtApplyLeave() {
        return dtApplyLeave;
    }

    public void setDtApplyLeave(List<YJLeave> dtApplyLeave) {
        this.dtApplyLeave = dtApplyLeave;
    }
}
