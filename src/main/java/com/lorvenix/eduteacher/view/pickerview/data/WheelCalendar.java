/*
 * Splits a millisecond timestamp into year, month, day, hour and minute in the device's default
 * time zone. Zero is kept as a no-limit marker.
 */
package com.lorvenix.eduteacher.view.pickerview.data;

import java.util.Calendar;

/**
 * 把毫秒拆成年月日时分（月份从 1 开始）；毫秒为 0 表示不限
 */
public class WheelCalendar {

    public int year, month, day, hour, minute;

    private boolean noRange;

    public WheelCalendar(long millseconds) {
        // Zero leaves every field at 0 and only sets noRange, so callers must check isNoRange
        // before they read the fields.
        if (millseconds == 0) {
            noRange = true;
            return;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millseconds);
        year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so adding 1 turns March into 3.
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);
    }

    public boolean isNoRange() {
        return noRange;
    }
}
