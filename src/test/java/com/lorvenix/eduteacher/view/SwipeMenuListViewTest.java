/*
 * Drives SwipeMenuListView with synthetic single-finger gestures and records which callbacks fire.
 * The same row receives a plain tap, then a leftward swipe that opens its menu, then a tap near
 * the right edge on the open menu. Every call is appended to one list, so the test checks both
 * what was reported and its order.
 */
package com.lorvenix.eduteacher.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;

import com.lorvenix.eduteacher.BackendTest;
import com.lorvenix.eduteacher.view.swipemenulistview.PhoneSwipeMenuCreator;
import com.lorvenix.eduteacher.view.swipemenulistview.SwipeMenuListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SwipeMenuListViewTest extends BackendTest {

    /** One finger: down at the first point, moved through the others, up at the last. */
    private static void touch(View view, float y, float... xs) {
        // All events of a gesture share one down time, and their event times are 10 ms apart.
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i < xs.length; i++) {
            // The first point is DOWN and the last is UP, so two points make a tap and more points
            // add MOVE events between them.
            int action = i == 0 ? MotionEvent.ACTION_DOWN
                    : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent ev = MotionEvent.obtain(down, down + i * 10, action, xs[i], y, 0);
            view.dispatchTouchEvent(ev);
            ev.recycle();
        }
        // Idling a simulated second lets any animation or delayed callback the gesture started
        // finish before the next gesture.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void swipedRowReportsItsPositionAndTheTappedItem() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SwipeMenuListView listView = new SwipeMenuListView(activity);
        listView.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1,
                Arrays.asList("张三", "李四", "王五")));
        listView.setMenuCreator(new PhoneSwipeMenuCreator());
        final List<String> calls = new ArrayList<>();
        listView.setOnMenuItemClickListener((position, menu, index) -> calls.add("menu " + position + " " + index));
        listView.setOnItemSelectListener(position -> calls.add("select " + position));
        activity.setContentView(listView);
        // Idling runs layout, so the list has child rows with real positions and sizes.
        shadowOf(Looper.getMainLooper()).idle();

        // All three rows fit on screen from the top, so child 2 is list position 2.
        View row = listView.getChildAt(2);
        float w = listView.getWidth();
        float y = row.getTop() + row.getHeight() / 2f;
        // The tap must produce "select 2".
        touch(listView, y, w / 2, w / 2);                                   // a plain tap
        // Moves 240 px leftwards in total, from w-10 to w-250, which opens the menu under row 2.
        touch(listView, y, w - 10, w - 40, w - 120, w - 200, w - 250);      // swipe row 2 open
        // A tap 5 px from the right edge lands on the menu's last item, index 1, reported together
        // with row position 2.
        touch(listView, y, w - 5, w - 5);                                   // tap the last item (短信)
        // Exactly these two calls: the swipe itself reports nothing.
        assertEquals(Arrays.asList("select 2", "menu 2 1"), calls);
    }
}
