/*
 * Holds the same kind of slot list as TermBack, but under the key timenode. The two beans
 * therefore cannot share one field, and renaming this one to TimeNode would leave the slots null.
 */
package com.lorvenix.eduteacher.bean;

import java.util.List;

/**
 * Weeks plus the day's time slots (WeekAndTimeNode). timenode is all lower case, unlike TermBack.
 */
public class WeekListBack extends BaseResult {
    private List<Week> WeekList;
    private List<TimeNote> timenode;

    public List<Week> getWeekList() {
        return WeekList;
    }

    public void setWeekList(List<Week> weekList) {
        WeekList = weekList;
    }

    public List<TimeNote> getTimenode() {
        return timenode;
    }

    public void setTimenode(List<TimeNote> timenode) {
        this.timenode = timenode;
    }
}
