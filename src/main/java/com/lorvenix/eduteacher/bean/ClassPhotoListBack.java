/*
 * Envelope plus one list of ClassPhoto albums under dtClassPhotoData; the getter returns the
 * stored list, not a copy.
 */
package com.lorvenix.eduteacher.bean;

import java.util.List;

/**
 * Class photo albums (GetClassPhotoList). Same key dtClassPhotoData as PhotoListBack, but the
 * items carry course details.
 */
public class ClassPhotoListBack extends BaseResult {
    private List<ClassPhoto> dtClassPhotoData;

    public List<ClassPhoto> getDtClassPhotoData() {
        return dtClassPhotoData;
    }

    public void setDtClassPhotoData(List<ClassPhoto> dtClassPhotoData) {
        this.dtClassPhotoData = dtClassPhotoData;
    }
}
