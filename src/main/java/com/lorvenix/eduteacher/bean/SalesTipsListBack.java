/*
 * Extends BaseResult with a list of SalesTips items, returned as the same stored reference.
 */
package com.lorvenix.eduteacher.bean;

import java.util.List;

public class SalesTipsListBack extends BaseResult {
    private List<SalesTips> data;

    public List<SalesTips> getData() {
        return data;
    }

    public void setData(List<SalesTips> data) {
        this.data = data;
    }
}
