/*
 * Shows a dialog docked at the bottom of the screen with up to five number wheels (year, month,
 * day, hour, minute) and hands the chosen moment, in epoch milliseconds, to the configured
 * callback. The Builder fills one PickerConfig, and build() passes it to a new dialog that also
 * wraps it in a TimeRepository, which supplies the starting moment and every column's bounds.
 * onCreateView wires the buttons, builds the wheels, hides the columns the type does not use and
 * fills them from the year down. After that, the change listener keeps each later column's range
 * in step with the columns above it.
 */
package com.lorvenix.eduteacher.view.pickerview;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.lorvenix.eduteacher.R;
import com.lorvenix.eduteacher.view.pickerview.config.PickerConfig;
import com.lorvenix.eduteacher.view.pickerview.data.Type;
import com.lorvenix.eduteacher.view.pickerview.data.WheelCalendar;
import com.lorvenix.eduteacher.view.pickerview.data.source.TimeDataSource;
import com.lorvenix.eduteacher.view.pickerview.data.source.TimeRepository;
import com.lorvenix.eduteacher.view.pickerview.listener.OnDateSetListener;

import java.util.Calendar;

/**
 * 底部弹出的时间选择器：按类型显示年、月、日、时、分几列。
 * 确定把选中的时间（毫秒）交给 onDateSet 后关闭，取消调用 onCancle 后关闭。
 */
public class TimePickerDialog extends DialogFragment {

    /**
     * Set only through newInstance. It is null when the system recreates the fragment, and
     * onCreateView then closes the dialog.
     */
    private PickerConfig mPickerConfig;
    /**
     * Supplies the starting moment and each column's min and max, each computed from the values of
     * the columns above it.
     */
    private TimeDataSource mRepository;
    /**
     * Each wheel keeps a value even when hidden, and getCurrentMillSeconds reads all five.
     */
    private NumberPicker year, month, day, hour, minute;

    /**
     * The fields are assigned directly rather than through fragment arguments, so they last only
     * as long as this instance.
     */
    private static TimePickerDialog newInstance(PickerConfig pickerConfig) {
        TimePickerDialog dialog = new TimePickerDialog();
        dialog.mPickerConfig = pickerConfig;
        dialog.mRepository = new TimeRepository(pickerConfig);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        // Sets full width and content height, docked at the bottom; this is applied each time the
        // fragment starts.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mPickerConfig == null) {
            // 旋转或进程回收后由系统重建：配置和回调都已丢失，直接关闭
            dismiss();
            return null;
        }
        View view = inflater.inflate(R.layout.timepicker_layout, container, false);
        ((TextView) view.findViewById(R.id.tv_title)).setText(mPickerConfig.mTitleString);
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPickerConfig.mCallBack.onCancle(TimePickerDialog.this);
                dismiss();
            }
        });
        view.findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the wheels at the moment of the tap, so the result includes the values the
                // hidden columns opened with.
                mPickerConfig.mCallBack.onDateSet(TimePickerDialog.this, getCurrentMillSeconds());
                dismiss();
            }
        });
        year = initPicker(view, R.id.year, R.string.picker_year);
        month = initPicker(view, R.id.month, R.string.picker_month);
        day = initPicker(view, R.id.day, R.string.picker_day);
        hour = initPicker(view, R.id.hour, R.string.picker_hour);
        minute = initPicker(view, R.id.minute, R.string.picker_minute);
        showColumns(mPickerConfig.mType);
        initValues();
        return view;
    }

    /**
     * Looks up a wheel, labels its numbers through a format resource and attaches the one shared
     * cascade listener.
     */
    private NumberPicker initPicker(View view, int id, final int formatId) {
        NumberPicker picker = (NumberPicker) view.findViewById(id);
        picker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                // The format resource gets the raw wheel number as its argument.
                return getString(formatId, value);
            }
        });
        picker.setOnValueChangedListener(valueChangeListener);
        return picker;
    }

    /**
     * 只显示类型需要的列；隐藏的列保持打开时的值
     */
    private void showColumns(Type type) {
        // Worked cases: ALL shows every column; YEAR_MONTH shows year and month only;
        // MONTH_DAY_HOUR_MIN hides just the year; HOURS_MINS shows only hour and minute; YEAR
        // shows only the year.
        boolean hasYear = type == Type.ALL || type == Type.YEAR_MONTH_DAY || type == Type.YEAR_MONTH || type == Type.YEAR;
        // Month is shown for every type except HOURS_MINS and YEAR.
        boolean hasMonth = type != Type.HOURS_MINS && type != Type.YEAR;
        boolean hasDay = type == Type.ALL || type == Type.YEAR_MONTH_DAY || type == Type.MONTH_DAY_HOUR_MIN;
        boolean hasTime = type == Type.ALL || type == Type.HOURS_MINS || type == Type.MONTH_DAY_HOUR_MIN;
        year.setVisibility(hasYear ? View.VISIBLE : View.GONE);
        month.setVisibility(hasMonth ? View.VISIBLE : View.GONE);
        day.setVisibility(hasDay ? View.VISIBLE : View.GONE);
        hour.setVisibility(hasTime ? View.VISIBLE : View.GONE);
        minute.setVisibility(hasTime ? View.VISIBLE : View.GONE);
    }

    /**
     * Each column's range depends on the values above it, so every range is set before its value,
     * and that value is set before the next column's range is computed. Swapping any pair would
     * bound a column by a parent value that is out of date.
     */
    private void initValues() {
        WheelCalendar current = mRepository.getDefaultCalendar();
        // Year bounds do not depend on any other column.
        setRange(year, mRepository.getMinYear(), mRepository.getMaxYear());
        year.setValue(current.year);
        updateMonths();
        month.setValue(current.month);
        updateDays();
        day.setValue(current.day);
        updateHours();
        hour.setValue(current.hour);
        updateMinutes();
        minute.setValue(current.minute);
    }

    /**
     * 前面一列变了，后面各列的范围跟着变（如月份变了，天数随之变）
     */
    private NumberPicker.OnValueChangeListener valueChangeListener = new NumberPicker.OnValueChangeListener() {
        @Override
        public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
            // How far the cascade reaches depends on the changed column. A year change refreshes
            // months, days, hours and minutes; a month change refreshes days onward; a day change
            // refreshes hours and minutes; an hour change refreshes only minutes; a minute change
            // refreshes nothing.
            if (picker == year) {
                updateMonths();
            }
            if (picker == year || picker == month) {
                updateDays();
            }
            if (picker != hour && picker != minute) {
                updateHours();
            }
            if (picker != minute) {
                updateMinutes();
            }
        }
    };

    private void updateMonths() {
        // Month bounds come from the chosen year, and each deeper column likewise gets all the
        // values above it.
        setRange(month, mRepository.getMinMonth(year.getValue()), mRepository.getMaxMonth(year.getValue()));
    }

    private void updateDays() {
        setRange(day, mRepository.getMinDay(year.getValue(), month.getValue()),
                mRepository.getMaxDay(year.getValue(), month.getValue()));
    }

    private void updateHours() {
        setRange(hour, mRepository.getMinHour(year.getValue(), month.getValue(), day.getValue()),
                mRepository.getMaxHour(year.getValue(), month.getValue(), day.getValue()));
    }

    private void updateMinutes() {
        setRange(minute, mRepository.getMinMinute(year.getValue(), month.getValue(), day.getValue(), hour.getValue()),
                mRepository.getMaxMinute(year.getValue(), month.getValue(), day.getValue(), hour.getValue()));
    }

    /**
     * 改范围时当前值会被收进范围内
     */
    private static void setRange(NumberPicker picker, int min, int max) {
        // Orders the two setters so that min never exceeds max in between. Example: a range of
        // 1..5 becoming 10..31 raises max to 31 first, then min to 10. A range of 1..31 becoming
        // 1..28 sets min first, then lowers max to 28.
        if (min > picker.getMaxValue()) {
            picker.setMaxValue(max);
            picker.setMinValue(min);
        } else {
            picker.setMinValue(min);
            picker.setMaxValue(max);
        }
    }

    public long getCurrentMillSeconds() {
        Calendar calendar = Calendar.getInstance();
        // clear() zeroes seconds and milliseconds, so the same wheel values always give the same
        // result.
        calendar.clear();
        // The wheels hold months 1 to 12 while Calendar counts from 0, so a month wheel showing 3
        // becomes Calendar.MARCH. The result is computed in the default time zone.
        calendar.set(year.getValue(), month.getValue() - 1, day.getValue(), hour.getValue(), minute.getValue());
        return calendar.getTimeInMillis();
    }

    /**
     * Collects the options into a single config. Each setter returns the builder for chaining and
     * may be called in any order before build().
     */
    public static class Builder {
        private PickerConfig mPickerConfig = new PickerConfig();

        public Builder setType(Type type) {
            mPickerConfig.mType = type;
            return this;
        }

        /**
         * Stores the given text itself as the title.
         */
        public Builder setTitleStringId(String title) {
            mPickerConfig.mTitleString = title;
            return this;
        }

        public Builder setMinMillseconds(long millseconds) {
            mPickerConfig.mMinCalendar = new WheelCalendar(millseconds);
            return this;
        }

        public Builder setMaxMillseconds(long millseconds) {
            mPickerConfig.mMaxCalendar = new WheelCalendar(millseconds);
            return this;
        }

        public Builder setCurrentMillseconds(long millseconds) {
            mPickerConfig.mCurrentCalendar = new WheelCalendar(millseconds);
            return this;
        }

        public Builder setCallBack(OnDateSetListener listener) {
            mPickerConfig.mCallBack = listener;
            return this;
        }

        /**
         * Every build() on the same builder hands over the same PickerConfig object, so setter
         * calls made later also reach dialogs already built.
         */
        public TimePickerDialog build() {
            return newInstance(mPickerConfig);
        }
    }
}
