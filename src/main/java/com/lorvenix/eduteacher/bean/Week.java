/*
 * Holds one week entry as text fields plus an integer flag that marks whether it is the current
 * week.
 */
package com.lorvenix.eduteacher.bean;

public class Week {
    private String weekdata;
    private String startdata;
    private String weeki;
    private int inNow;

    public int getInNow() {
        return inNow;
    }

    public void setInNow(int inNow) {
        this.inNow = inNow;
    }

    public String getWeeki() {
        return weeki;
    }

    public void setWeeki(String weeki) {
        this.weeki = weeki;
    }

    public String getStartdata() {
        return startdata;
    }

    public void setStartdata(String startdata) {
        this.startdata = startdata;
    }

    public String getWeekdata() {
        return weekdata;
    }

    public void setWeekdata(String weekdata) {
        this.weekdata = weekdata;
    }

    /**
     * Returns true only when inNow is exactly 1; the default 0 or any other value gives false.
     */
    public boolean isThisWeek(){
       return inNow == 1;
    }
}
