/*
 * Gives the picker's wheels the allowed range of each column from the configured earliest and
 * latest times. A column's bound narrows only when every coarser column already sits on that same
 * bound, which is why each isMin/isMax check chains to the one above it. With no limit, years run
 * from 1900 to 2100 and the other columns take their full calendar ranges.
 */
package com.lorvenix.eduteacher.view.pickerview.data.source;

import com.lorvenix.eduteacher.view.pickerview.config.PickerConfig;
import com.lorvenix.eduteacher.view.pickerview.data.WheelCalendar;

import java.util.Calendar;

/**
 * 按配置的最早、最晚时间给出每一列的范围；不限时年份取 MIN_YEAR 到 MAX_YEAR
 */
public class TimeRepository implements TimeDataSource {

    private static final int MIN_YEAR = 1900;
    private static final int MAX_YEAR = 2100;

    private WheelCalendar mCalendarMin, mCalendarMax, mCalendarCurrent;

    public TimeRepository(PickerConfig pickerConfig) {
        mCalendarMin = pickerConfig.mMinCalendar;
        mCalendarMax = pickerConfig.mMaxCalendar;
        mCalendarCurrent = pickerConfig.mCurrentCalendar;
    }

    @Override
    public int getMinYear() {
        return mCalendarMin.isNoRange() ? MIN_YEAR : mCalendarMin.year;
    }

    @Override
    public int getMaxYear() {
        return mCalendarMax.isNoRange() ? MAX_YEAR : mCalendarMax.year;
    }

    @Override
    public boolean isMinYear(int year) {
        // This is always false when no minimum is set, so every finer column then falls back to
        // its full range.
        return !mCalendarMin.isNoRange() && year == mCalendarMin.year;
    }

    private boolean isMaxYear(int year) {
        return !mCalendarMax.isNoRange() && year == mCalendarMax.year;
    }

    @Override
    public int getMinMonth(int year) {
        // Example: with a minimum of 2020-05-10 08:30, year 2020 starts at month 5 while 2021
        // starts at month 1.
        return isMinYear(year) ? mCalendarMin.month : 1;
    }

    @Override
    public int getMaxMonth(int year) {
        return isMaxYear(year) ? mCalendarMax.month : 12;
    }

    @Override
    public boolean isMinMonth(int year, int month) {
        return isMinYear(year) && month == mCalendarMin.month;
    }

    private boolean isMaxMonth(int year, int month) {
        return isMaxYear(year) && month == mCalendarMax.month;
    }

    @Override
    public int getMinDay(int year, int month) {
        return isMinMonth(year, month) ? mCalendarMin.day : 1;
    }

    @Override
    public int getMaxDay(int year, int month) {
        // Only the maximum's own year and month are capped at its day; any other month gets its
        // real length.
        if (isMaxMonth(year, month)) {
            return mCalendarMax.day;
        }
        Calendar calendar = Calendar.getInstance();
        // clear() drops the current time, so only the given year and month decide the result; the
        // month is turned back to 0-based.
        calendar.clear();
        calendar.set(year, month - 1, 1);
        // For example, 2024 with month 2 gives 29 and 2023 with month 2 gives 28.
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    @Override
    public boolean isMinDay(int year, int month, int day) {
        return isMinMonth(year, month) && day == mCalendarMin.day;
    }

    private boolean isMaxDay(int year, int month, int day) {
        return isMaxMonth(year, month) && day == mCalendarMax.day;
    }

    @Override
    public int getMinHour(int year, int month, int day) {
        // Example with minimum 2020-05-10 08:30: May 10 2020 starts at hour 8 and May 11 at hour
        // 0. Hour 8 of May 10 then starts at minute 30.
        return isMinDay(year, month, day) ? mCalendarMin.hour : 0;
    }

    @Override
    public int getMaxHour(int year, int month, int day) {
        return isMaxDay(year, month, day) ? mCalendarMax.hour : 23;
    }

    @Override
    public boolean isMinHour(int year, int month, int day, int hour) {
        return isMinDay(year, month, day) && hour == mCalendarMin.hour;
    }

    private boolean isMaxHour(int year, int month, int day, int hour) {
        return isMaxDay(year, month, day) && hour == mCalendarMax.hour;
    }

    @Override
    public int getMinMinute(int year, int month, int day, int hour) {
        return isMinHour(year, month, day, hour) ? mCalendarMin.minute : 0;
    }

    @Override
    public int getMaxMinute(int year, int month, int day, int hour) {
        return isMaxHour(year, month, day, hour) ? mCalendarMax.minute : 59;
    }

    @Override
    public WheelCalendar getDefaultCalendar() {
        // Returns the same object held in the config.
        return mCalendarCurrent;
    }
}
