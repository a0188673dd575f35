/*
 * The slot list is typed TimeNote even though its key is TimeNode. The field must keep the key's
 * spelling, including the capital N, or the slots stay null.
 */
package com.lorvenix.eduteacher.bean;

import java.util.List;

/**
 * Terms plus the day's time slots (GetTermList). TimeNode has a capital N, unlike WeekListBack.
 */
public class TermBack extends BaseResult {
    private List<Term> data;
    private List<TimeNote> TimeNode;

    public List<Term> getData() {
        return data;
    }

    public void setData(List<Term> data) {
        this.data = data;
    }

    public List<TimeNote> getTimeNode() {
        return TimeNode;
    }

    public void setTimeNode(List<TimeNote> timeNode) {
        TimeNode = timeNode;
    }
}
