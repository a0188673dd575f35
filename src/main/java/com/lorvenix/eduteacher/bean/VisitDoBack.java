/*
 * Extends BaseResult with a list of VisitDo records exposed as data.
 */
package com.lorvenix.eduteacher.bean;

import java.util.List;

public class VisitDoBack extends BaseResult {
    private List<VisitDo> data;

    public List<VisitDo> getData() {
        return data;
    }

    public void setData(List<VisitDo> data) {
        this.data = data;
    }
}
