/*
 * Extends BaseResult with a boolean flag and a list of BBSClassList entries, both stored and
 * returned unchanged.
 */
package com.lorvenix.eduteacher.bean;

import java.util.List;

public class ChangeSchoolBack extends BaseResult {
    /**
     * The accessors are getIsOpenFamilySchool and setIsOpenFamilySchool rather than
     * isOpenFamilySchool. The flag reads false until it is set.
     */
    private boolean isOpenFamilySchool;//是否开启家校通
    private List<BBSClassList> classData;


    public boolean getIsOpenFamilySchool() {
        return isOpenFamilySchool;
    }

    public void setIsOpenFamilySchool(boolean openFamilySchool) {
        isOpenFamilySchool = openFamilySchool;
    }

    public List<BBSClassList> getClassData() {
        return classData;
    }

    public void setClassData(List<BBSClassList> classData) {
        this.classData = classData;
    }

}
