/*
 * Picker kinds; all but ALL name the date and time fields they cover.
 */
package com.lorvenix.eduteacher.view.pickerview.data;

/**
 * 选择器类型
 */
public enum Type {
    ALL,
    YEAR_MONTH_DAY,
    HOURS_MINS,
    MONTH_DAY_HOUR_MIN,
    YEAR_MONTH,
    YEAR
}
