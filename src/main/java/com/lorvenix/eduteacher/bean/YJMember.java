/*
 * Holds one member's guid, name and photos text plus a selection flag, and is Serializable.
 */
package com.lorvenix.eduteacher.bean;

import java.io.Serializable;

public class YJMember implements Serializable {
    private String memberGuid;
    private String memberName;
    private String photos;

    /**
     * The selection flag starts false and is never changed by the data setters; it changes only
     * through setHasSelect, so selection state lives on each object itself.
     */
    private boolean hasSelect;

    public String getMemberGuid() {
        return memberGuid;
    }

    public void setMemberGuid(String memberGuid) {
        this.memberGuid = memberGuid;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getPhotos() {
        return photos;
    }

    public void setPhotos(String photos) {
        this.photos = photos;
    }

    public boolean isHasSelect() {
        return hasSelect;
    }

    public void setHasSelect(boolean hasSelect) {
        this.hasSelect = hasSelect;
    }
}
