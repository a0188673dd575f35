/*
 * Holds one week as a value string, a display name and a current-week flag, all with plain
 * accessors.
 */
package com.lorvenix.eduteacher.bean;

public class TermWeek {
    private String WeekValue;
    private String WeekName;
    /**
     * Defaults to false until set; nothing here keeps at most one week marked current.
     */
    private boolean IsCurrentWeek;

    public String getWeekValue() {
        return WeekValue;
    }

    public void setWeekValue(String weekValue) {
        WeekValue = weekValue;
    }

    public String getWeekName() {
        return WeekName;
    }

    public void setWeekName(String weekName) {
        WeekName = weekName;
    }

    public boolean getIsCurrentWeek() {
        return IsCurrentWeek;
    }

    public void setIsCurrentWeek(boolean currentWeek) {
        IsCurrentWeek = currentWeek;
    }
}
