/*
 * Holds one member's morning check record: identifiers, name, class, sex, age, times, six int
 * fields for checked areas, temperature, notes and two count strings. The accessors only store and
 * return values, with no parsing or range checks. The ints read 0 and the strings null until they
 * are set. Age, Temperature and both counts are strings, so any numeric use needs parsing by the
 * caller.
 */
package com.lorvenix.eduteacher.bean;

public class CheckMemberInfo {
    /**
     * Field names mix capitalised and lower-case forms, such as MemberGuid, Age and Skin beside
     * morningCheckGuid and nose. Any mapper that binds by field name uses these exact spellings,
     * not the getter names.
     */
    private String morningCheckGuid;
    private String MemberGuid;
    private String Age;
    private String createTime;
    private String creatorGuid;
    private String morningTime;
    private String memberName;
    private String className;
    private String sex;
    /**
     * Skin, Eye, Ear, nose, throat and limbs are ints with no codes defined in this class. All six
     * start at 0, so an unset record cannot be told apart from one explicitly set to 0.
     */
    private int Skin;
    private int Eye;
    private int Ear;
    private int nose;
    private int throat;
    private int limbs;
    private String notes;
    /**
     * Temperature is text, so comparing readings needs parsing; for example, "37.5" and "37.50"
     * are different strings but the same number.
     */
    private String Temperature;
    /**
     * checkCount and campusMemberCount are both strings, so a ratio between them needs both parsed
     * first. A null or empty value makes Integer.parseInt throw NumberFormatException.
     */
    private String checkCount;
    private String campusMemberCount;
    private String classGuid;

    public String getMorningCheckGuid() {
        return morningCheckGuid;
    }

    public void setMorningCheckGuid(String morningCheckGuid) {
        this.morningCheckGuid = morningCheckGuid;
    }

    public String getMemberGuid() {
        return MemberGuid;
    }

    public void setMemberGuid(String memberGuid) {
        MemberGuid = memberGuid;
    }

    public String getAge() {
        return Age;
    }

    public void setAge(String age) {
        Age = age;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCreatorGuid() {
        return creatorGuid;
    }

    public void setCreatorGuid(String creatorGuid) {
        this.creatorGuid = creatorGuid;
    }

    public String getMorningTime() {
        return morningTime;
    }

    public void setMorningTime(String morningTime) {
        this.morningTime = morningTime;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public int getSkin() {
        return Skin;
    }

    public void setSkin(int skin) {
        Skin = skin;
    }

    public int getEye() {
        return Eye;
    }

    public void setEye(int eye) {
        Eye = eye;
    }

    public int getEar() {
        return Ear;
    }

    public void setEar(int ear) {
        Ear = ear;
    }

    public int getNose() {
        return nose;
    }

    public void setNose(int nose) {
        this.nose = nose;
    }

    public int getThroat() {
        return throat;
    }

    public void setThroat(int throat) {
        this.throat = throat;
    }

    public int getLimbs() {
        return limbs;
    }

    public void setLimbs(int limbs) {
        this.limbs = limbs;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getTemperature() {
        return Temperature;
    }

    public void setTemperature(String temperature) {
        Temperature = temperature;
    }

    public String getCheckCount() {
        return checkCount;
    }

    public void setCheckCount(String checkCount) {
        this.checkCount = checkCount;
    }

    public String getCampusMemberCount() {
        return campusMemberCount;
    }

    public void setCampusMemberCount(String campusMemberCount) {
        this.campusMemberCount = campusMemberCount;
    }

    public String getClassGuid() {
        return classGuid;
    }

    public void setClassGuid(String classGuid) {
        this.classGuid = classGuid;
    }
}
