/*
 * Holds one term with its year, id, name, a current-term flag and the list of TermWeek entries
 * that belong to it.
 */
package com.lorvenix.eduteacher.bean;

import java.util.List;

public class Term {
    private String ClassYear;
    private String TermGuid;
    private String TermName;
    /**
     * Read through getIsCurrentTerm; it defaults to false until set, and nothing here checks that
     * only one term is marked current.
     */
    private boolean IsCurrentTerm;
    /**
     * Null until set; the getter returns the stored list itself, so changes to that list affect
     * this term.
     */
    private List<TermWeek> WeekList;

    public String getTermName() {
        return TermName;
    }

    public void setTermName(String termName) {
        TermName = termName;
    }

    public String getTermGuid() {
        return TermGuid;
    }

    public void setTermGuid(String termGuid) {
        TermGuid = termGuid;
    }

    public String getClassYear() {
        return ClassYear;
    }

    public void setClassYear(String classYear) {
        ClassYear = classYear;
    }

    public boolean getIsCurrentTerm() {
        return IsCurrentTerm;
    }

    public void setIsCurrentTerm(boolean currentTerm) {
        IsCurrentTerm = currentTerm;
    }

    public List<TermWeek> getWeekList() {
        return WeekList;
    }

    public void setWeekList(List<TermWeek> weekList) {
        WeekList = weekList;
    }
}
