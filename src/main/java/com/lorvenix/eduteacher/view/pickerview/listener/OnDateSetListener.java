/*
 * Receives the picker's outcome: onDateSet gets the chosen time in milliseconds on confirm, and
 * onCancle is called on cancel.
 */
package com.lorvenix.eduteacher.view.pickerview.listener;

import com.lorvenix.eduteacher.view.pickerview.TimePickerDialog;

/**
 * 时间选择器的回调：确定时给出选中的时间，取消时通知
 */
public interface OnDateSetListener {

    void onDateSet(TimePickerDialog timePickerView, long millseconds);

    void onCancle(TimePickerDialog timePickerView);
}
