/*
 * Holds the settings for one time picker: which columns to show, a title, the earliest, latest and
 * initially selected times, and the listener told of the result. Fields are public and are set
 * directly.
 */
package com.lorvenix.eduteacher.view.pickerview.config;

import com.lorvenix.eduteacher.view.pickerview.data.Type;
import com.lorvenix.eduteacher.view.pickerview.data.WheelCalendar;
import com.lorvenix.eduteacher.view.pickerview.listener.OnDateSetListener;

/**
 * 时间选择器的配置
 */
public class PickerConfig {

    public Type mType = Type.ALL;

    public String mTitleString = "";

    /**
     * 可选的最早、最晚时间，毫秒为 0 的表示不限
     */
    public WheelCalendar mMinCalendar = new WheelCalendar(0);
    /**
     * Zero milliseconds marks no limit, so both bounds start open.
     */
    public WheelCalendar mMaxCalendar = new WheelCalendar(0);

    /**
     * 打开时选中的时间
     */
    public WheelCalendar mCurrentCalendar = new WheelCalendar(System.currentTimeMillis());

    public OnDateSetListener mCallBack;
}
