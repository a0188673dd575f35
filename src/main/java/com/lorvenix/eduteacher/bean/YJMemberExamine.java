/*
 * Holds one member's examine summary, where the examine names and the total scores are each one
 * comma-separated string. getExamineNameList and getScoreList split these strings into lists, so
 * the two lists line up by position only if both strings hold the same number of parts.
 */
package com.lorvenix.eduteacher.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class YJMemberExamine implements Serializable {
    private String MemberExamineGuid;
    private String MemberName;
    private String MemberGuid;
    private String Photos;
    private String ExamineName;
    private String totalscore;
    private boolean hasSelect;

    public String getMemberExamineGuid() {
        return MemberExamineGuid;
    }

    public void setMemberExamineGuid(String memberExamineGuid) {
        MemberExamineGuid = memberExamineGuid;
    }

    public String getMemberName() {
        return MemberName;
    }

    public void setMemberName(String memberName) {
        MemberName = memberName;
    }

    public String getMemberGuid() {
        return MemberGuid;
    }

    public void setMemberGuid(String memberGuid) {
        MemberGuid = memberGuid;
    }

    public String getPhotos() {
        return Photos;
    }

    public void setPhotos(String photos) {
        Photos = photos;
    }

    public String getExamineName() {
        return ExamineName;
    }

    public void setExamineName(String examineName) {
        ExamineName = examineName;
    }

    public String getTotalscore() {
        return totalscore;
    }

    public void setTotalscore(String totalscore) {
        this.totalscore = totalscore;
    }

    /**
     * Returns an empty ArrayList when ExamineName is null; otherwise splits on commas, so
     * "Math,Art" gives ["Math", "Art"] and "a,b," gives ["a", "b"] because split drops trailing
     * empty parts. A string of only commas yields no parts and falls back to the empty list. A
     * list from Arrays.asList is fixed-size, so callers cannot add or remove entries.
     */
    public List<String> getExamineNameList() {
        List<String> examineList = new ArrayList<String>();
        if (ExamineName == null) {

        } else {
            String[] s = ExamineName.split(",");
            if (s == null || s.length <= 0) {

            } else
                examineList = Arrays.asList(s);
        }
        return examineList;
    }

    /**
     * Same splitting as getExamineNameList, applied to totalscore; the parts stay strings.
     */
    public List<String> getScoreList() {
        List<String> examineList = new ArrayList<String>();
        if (totalscore == null) {

        } else {
            String[] s = totalscore.split(",");
            if (s == null || s.length <= 0) {

            } else
                examineList = Arrays.asList(s);
        }
        return examineList;
    }

    public boolean isHasSelect() {
        return hasSelect;
    }

    public void setHasSelect(boolean hasSelect) {
        this.hasSelect = hasSelect;
    }
}
