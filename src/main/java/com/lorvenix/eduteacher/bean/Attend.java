/*
 * Holds one member's attendance row: name, identifier, photos, the QD and WJ string flags with
 * their matching attend strings, and a local selection flag. isQD and isWJ turn the string flags
 * into booleans by exact text comparison.
 */
package com.lorvenix.eduteacher.bean;

public class Attend {
    /**
     * These are int constants, 1 and 4. They are separate from the string "1" that isQD and isWJ
     * compare against.
     */
    public final static int TYPE_QD = 1;
    public final static int TYPE_WJ = 4;

    private String MemberGuid;
    private String MemberName;
    private String Photos;
    private String QD;
    private String QDAttend;
    private String WJ;
    private String WJAttend;
    private boolean hasSelect;

    public String getMemberGuid() {
        return MemberGuid;
    }

    public void setMemberGuid(String memberGuid) {
        MemberGuid = memberGuid;
    }

    public String getMemberName() {
        return MemberName;
    }

    public void setMemberName(String memberName) {
        MemberName = memberName;
    }

    public String getPhotos() {
        return Photos;
    }

    public void setPhotos(String photos) {
        Photos = photos;
    }

    public String getQD() {
        return QD;
    }

    public void setQD(String QD) {
        this.QD = QD;
    }

    public String getWJ() {
        return WJ;
    }

    public void setWJ(String WJ) {
        this.WJ = WJ;
    }

    public String getQDAttend() {
        return QDAttend;
    }

    public void setQDAttend(String QDAttend) {
        this.QDAttend = QDAttend;
    }

    public String getWJAttend() {
        return WJAttend;
    }

    public void setWJAttend(String WJAttend) {
        this.WJAttend = WJAttend;
    }

    /**
     * 是否签到
     */
    public boolean isQD() {
        // Only the exact string "1" counts as true; null, "0", " 1" or "true" all give false.
        // Putting the literal first keeps a null QD from throwing.
        return "1".equals(getQD());
    }

    /**
     * 是否交卷
     */
    public boolean isWJ() {
        // Follows the same rule as isQD, applied to WJ: only "1" returns true, and null returns
        // false.
        return "1".equals(getWJ());
    }

    public boolean isHasSelect() {
        return hasSelect;
    }

    public void setHasSelect(boolean hasSelect) {
        this.hasSelect = hasSelect;
    }
}
