/*
 * Extends BaseResult with a list of Pictures entries; the getter returns the stored list itself,
 * or null if it was never set.
 */
package com.lorvenix.eduteacher.bean;

import java.util.List;

public class PhotoListBack extends BaseResult {
    private List<Pictures> dtClassPhotoData;

    public List<Pictures> getDtClassPhotoData() {
        return dtClassPhotoData;
    }

    public void setDtClassPhotoData(List<Pictures> dtClassPhotoData) {
        this.dtClassPhotoData = dtClassPhotoData;
    }
}
