/*
 * Wraps TimePickerDialog.Builder. Each variant sets the picker type, the title text, the time
 * selected on opening, and the callback, then shows the dialog through the given FragmentManager
 * under a fixed tag. Only the birthday variant also limits the selectable range.
 */
package com.lorvenix.eduteacher.units;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import com.lorvenix.eduteacher.R;
import com.lorvenix.eduteacher.view.pickerview.TimePickerDialog;
import com.lorvenix.eduteacher.view.pickerview.data.Type;
import com.lorvenix.eduteacher.view.pickerview.listener.OnDateSetListener;

import java.util.Calendar;

/**
 * 弹出时间选择器（TimePickerDialog）的几种常用方式
 */
public class MyDateTimePickerDialog {

    /**
     * 选择日期和时间，打开时选中 millseconds
     */
    public static void mDialogAllShow(Context context, FragmentManager fm, long millseconds, OnDateSetListener listener) {
        // The title resource is resolved to text here, so the builder gets the string itself.
        new TimePickerDialog.Builder()
                .setType(Type.ALL)
                .setTitleStringId(context.getString(R.string.picker_title_time))
                .setCurrentMillseconds(millseconds)
                .setCallBack(listener)
                .build()
                .show(fm, "all");
    }

    /**
     * 选择日期，打开时选中 millseconds
     */
    public static void mDialogDataShow(Context context, FragmentManager fm, long millseconds, OnDateSetListener listener) {
        // No minimum or maximum is set here, so the range is whatever the builder uses by default.
        new TimePickerDialog.Builder()
                .setType(Type.YEAR_MONTH_DAY)
                .setTitleStringId(context.getString(R.string.picker_title_date))
                .setCurrentMillseconds(millseconds)
                .setCallBack(listener)
                .build()
                .show(fm, "year_month_day");
    }

    /**
     * 选择日期，打开时选中今天
     */
    public static void mDialogDataShow(Context context, FragmentManager fm, OnDateSetListener listener) {
        // Same as the variant above, with the current time selected on opening.
        mDialogDataShow(context, fm, System.currentTimeMillis(), listener);
    }

    /**
     * 选择生日：1900-01-01 到今天，打开时选中今天
     */
    public static void mDialogDataBirthShow(Context context, FragmentManager fm, OnDateSetListener listener) {
        // clear() resets every field, including hour, minute, second and millisecond. So the
        // minimum is midnight of 1900-01-01 in the default time zone, not that date at the current
        // time of day.
        Calendar min = Calendar.getInstance();
        min.clear();
        min.set(1900, Calendar.JANUARY, 1);
        // The time is read once and used for both the maximum and the selection, so the selected
        // time never passes the maximum.
        long now = System.currentTimeMillis();
        new TimePickerDialog.Builder()
                .setType(Type.YEAR_MONTH_DAY)
                .setTitleStringId(context.getString(R.string.picker_title_birth))
                .setMinMillseconds(min.getTimeInMillis())
                .setMaxMillseconds(now)
                .setCurrentMillseconds(now)
                .setCallBack(listener)
                .build()
                .show(fm, "birth");
    }
}
