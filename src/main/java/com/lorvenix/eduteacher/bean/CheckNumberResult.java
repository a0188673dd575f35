/*
 * Adds two counts to the envelope. Both are 0 when the reply leaves them out, since int fields
 * start at 0.
 */
package com.lorvenix.eduteacher.bean;

/**
 * JudgeMorningCheckCount reply: today's morning-check count and the number of children in care.
 * Same keys as CheckMemberInfo, but int here because callers compare them.
 */
public class CheckNumberResult extends BaseResult {
    private int checkCount;
    private int campusMemberCount;

    public int getCheckCount() {
        return checkCount;
    }

    public void setCheckCount(int checkCount) {
        this.checkCount = checkCount;
    }

    public int getCampusMemberCount() {
        return campusMemberCount;
    }

    public void setCampusMemberCount(int campusMemberCount) {
        this.campusMemberCount = campusMemberCount;
    }
}
