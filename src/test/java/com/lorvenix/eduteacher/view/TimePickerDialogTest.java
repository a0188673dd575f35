/*
 * Checks how MyDateTimePickerDialog shows a TimePickerDialog fragment and how the sure and cancel
 * buttons reach OnDateSetListener. A shared listener writes into fields that start as null, so a
 * null means the callback never ran. Each dialog is looked up by the tag its show method uses.
 */
package com.lorvenix.eduteacher.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.NumberPicker;

import com.lorvenix.eduteacher.BackendTest;
import com.lorvenix.eduteacher.R;
import com.lorvenix.eduteacher.units.DateUtils;
import com.lorvenix.eduteacher.units.MyDateTimePickerDialog;
import com.lorvenix.eduteacher.view.pickerview.TimePickerDialog;
import com.lorvenix.eduteacher.view.pickerview.listener.OnDateSetListener;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Calendar;

public class TimePickerDialogTest extends BackendTest {
    private FragmentActivity activity;
    private FragmentManager fm;
    /**
     * A boxed Long so that null can mean onDateSet was never called.
     */
    private Long chosen;
    /**
     * Holds the dialog passed to onCancle, so the test can check it is the instance that was
     * shown.
     */
    private TimePickerDialog cancelled;

    private final OnDateSetListener listener = new OnDateSetListener() {
        @Override
        public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
            chosen = millseconds;
        }

        @Override
        public void onCancle(TimePickerDialog timePickerView) {
            cancelled = timePickerView;
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        fm = activity.getSupportFragmentManager();
    }

    private TimePickerDialog shown(String tag) {
        // Idling runs the pending fragment transaction. The lookup then returns the dialog while
        // it is shown and null once it has been dismissed.
        shadowOf(Looper.getMainLooper()).idle();
        return (TimePickerDialog) fm.findFragmentByTag(tag);
    }

    private static void pick(View view, int id, int value) {
        ((NumberPicker) view.findViewById(id)).setValue(value);
    }

    @Test
    public void sureHandsTheChosenDateToOnDateSet() {
        Calendar open = Calendar.getInstance();
        open.set(2024, Calendar.MARCH, 10, 8, 30);
        MyDateTimePickerDialog.mDialogDataShow(activity, fm, open.getTimeInMillis(), listener);
        View view = shown("year_month_day").getView();
        // The date-only variant hides the hour column.
        assertEquals(View.GONE, view.findViewById(R.id.hour).getVisibility());

        pick(view, R.id.year, 2023);
        // Setting 11 yields "-11-" in the result, so the month picker's values run from 1 rather
        // than 0.
        pick(view, R.id.month, 11);
        pick(view, R.id.day, 15);
        view.findViewById(R.id.tv_sure).performClick();

        // Sure hands back the picked year, month and day; the open time's date plays no part.
        assertEquals("2023-11-15", DateUtils.getCurrentDate(chosen));
        assertNull(cancelled);
        // Sure also dismisses the dialog, and onCancle is not called.
        assertNull(shown("year_month_day"));
    }

    @Test
    public void cancelCallsOnCancle() {
        MyDateTimePickerDialog.mDialogAllShow(activity, fm, System.currentTimeMillis(), listener);
        TimePickerDialog dialog = shown("all");
        dialog.getView().findViewById(R.id.tv_cancel).performClick();

        // Cancel hands the dialog itself to onCancle, dismisses it and never calls onDateSet.
        assertSame(dialog, cancelled);
        assertNull(chosen);
        assertNull(shown("all"));
    }
}
