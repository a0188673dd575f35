package com.lorvenix.eduteacher.view.pickerview.data.source;

import com.lorvenix.eduteacher.view.pickerview.data.WheelCalendar;

/**
 * 时间数据取得接口
 */
public interface TimeDataSource {

    /**
     * 获取 可选择的最小的年份
     *
     * @return int 年
     */
    int getMinYear();

    /**
     * 获取 可选择的最大的年份
     *
     * @return int 年
     */
    int getMaxYear();

    /**
     * 是否是 可选择的最小的年份
     *
     * @param year 年
     * @return boolean 是否是可选择的最小的年份
     */
    boolean isMinYear(int year);

    /**
     * 获取对应年份的最小的月份
     *
     * @param year 年
     * @return int 月
     */
    int getMinMonth(int year);

    /**
     * 获取对应年份的最大的月份
     *
     * @param year 年
     * @return int 月
     */
    int getMaxMonth(int year);

    /**
     * 是否是对应年份的最小的月份
     *
     * @param year  年
     * @param month 月
     * @return boolean 是否是对应年份的最小的月份
     */
    boolean isMinMonth(int year, int month);

    /**
     * 获取对应年份/月份的最小的天
     *
     * @param year  年
     * @param month 月
     * @return int 日
     */
    int getMinDay(int year, int month);

    /**
     * 获取对应年份/月份的最大的天
     *
     * @param year  年
     * @param month 月
     * @return int 日
     */
    int getMaxDay(int year, int month);

    /**
     * 是否是对应年份/月份的最小的日
     *
     * @param year  年
     * @param month 月
     * @param day   日
     * @return boolean 是否是对应年份/月份的最小的日
     */
    boolean isMinDay(int year, int month, int day);

    /**
     * 获取对应年份/月份/日的最小的小时
     *
     * @param year  年
     * @param month 月
     * @param day   日
     * @return int 小时 (24小时制)
     */
    int getMinHour(int year, int month, int day);

    /**
     * 获取对应年份/月份/日的最大的小时
     *
     * @param year  年
     * @param month 月
     * @param day   日
     * @return int 小时 (24小时制)
     */
    int getMaxHour(int year, int month, int day);

    /**
     * 是否是对应年份/月份/日的最小的小时
     *
     * @param year  年
     * @param month 月
     * @param day   日
     * @param hour  小时
     * @return boolean 是否是对应年份/月份/日的最小的小时
     */
    boolean isMinHour(int year, int month, int day, int hour);

    /**
     * 获取对应年份/月份/日/小时的最小的分钟
     *
     * @param year  年
     * @param month 月
     * @param day   日
     * @param hour  小时
     * @return int 分钟
     */
    int getMinMinute(int year, int month, int day, int hour);

    /**
     * 获取对应年份/月份/日/小时的最大的分钟
     *
     * @param year  年
     * @param month 月
     * @param day   日
     * @param hour  小时
     * @return int 分钟
     */
    int getMaxMinute(int year, int month, int day, int hour);

    /**
     * 获取默认的日历对象
     *
     * @return WheelCalendar 默认的日历对象
     */
    WheelCalendar getDefaultCalendar();
}
