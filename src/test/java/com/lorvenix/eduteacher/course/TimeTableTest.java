/*
 * Timetable tests open the weekly schedule for a training teacher and for an early-education
 * teacher, plus a fifteen-day tab screen. The weekly screens are first switched to the current
 * week through the title's week list. Every shown course is then checked for its column, taken
 * from its day since the week start, and for its row, taken from its start time or section name.
 * One course's box is tapped to open its info pop-up.
 */
package com.lorvenix.eduteacher.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.widget.ListView;

import com.lorvenix.eduteacher.R;
import com.lorvenix.eduteacher.activity.Manage.NewTimeTableActivity;
import com.lorvenix.eduteacher.activity.Manage.TimeTableActivity;
import com.lorvenix.eduteacher.activity.Manage.TimeTableZJActivity;
import com.lorvenix.eduteacher.adapter.MyBaseAdapter;
import com.lorvenix.eduteacher.bean.Course;
import com.lorvenix.eduteacher.bean.TeachCourse;
import com.lorvenix.eduteacher.fragment.MyBaseFragment;
import com.lorvenix.eduteacher.view.MyPopuWindows.CourseInfoPopupWindows;
import com.lorvenix.eduteacher.view.MyPopuWindows.WeekListPopupWindows;
import com.lorvenix.eduteacher.view.ScheduleView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.Calendar;
import java.util.List;

public class TimeTableTest extends CourseScreenTest {

    /** Opens the week list from the title and picks this week; answers its start date. */
    private LocalDate pickThisWeek(Activity activity, ScheduleView schedule) {
        // The schedule's class list is null until the first load arrives. After a week is picked
        // it is replaced by a new list object, which is why the wait below compares references.
        waitFor(() -> schedule.getClassList() != null);
        activity.findViewById(R.id.bartitle).performClick();
        WeekListPopupWindows popup = field(activity, "weekPopup");
        assertTrue(popup.isShowing());
        ListView weeks = (ListView) popup.getContentView().findViewById(R.id.menu_listview);
        int now = -1;
        // Scans every item and keeps the index of the last one whose text ends in the this-week
        // mark. If none matches, now stays -1.
        for (int i = 0; i < weeks.getAdapter().getCount(); i++) {
            if (String.valueOf(weeks.getAdapter().getItem(i)).endsWith("(本周)")) {
                now = i;
            }
        }
        final List<Course> before = schedule.getClassList();
        weeks.performItemClick(null, now, 0);
        waitFor(() -> schedule.getClassList() != before && schedule.getClassList() != null);
        String item = String.valueOf(weeks.getAdapter().getItem(now));
        // The title becomes the picked item's text up to its opening parenthesis.
        assertEquals(item.substring(0, item.indexOf('(')), text(activity, R.id.bartitle));
        LocalDate today = LocalDate.now();
        // getValue runs from Monday 1 to Sunday 7, so the modulo makes Sunday 0 and the week
        // starts on the latest Sunday. On a Wednesday that is 3 days back; on a Sunday it is
        // today.
        return today.minusDays(today.getDayOfWeek().getValue() % 7);
    }

    private static Course course(ScheduleView schedule, String guid) {
        for (Course course : schedule.getClassList()) {
            if (guid.equals(course.getCourseGuid())) {
                return course;
            }
        }
        // A course missing from the shown week fails the test, naming its guid.
        throw new AssertionError("not shown: " + guid);
    }

    @Test
    public void trainingWeekPlacesCoursesByStartTimeAndATapShowsTheCourse() {
        loginAs(TEACHER);
        TimeTableActivity activity = Robolectric.buildActivity(TimeTableActivity.class).setup().get();
        ScheduleView schedule = (ScheduleView) activity.findViewById(R.id.schedule);
        // At start, the right-hand title text shows the current year.
        assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.YEAR)), text(activity, R.id.right_right_text_bt));

        LocalDate start = pickThisWeek(activity, schedule);
        for (Course course : schedule.getClassList()) {
            long day = ChronoUnit.DAYS.between(start, LocalDate.parse(course.getCourseDate()));
            assertTrue(day >= 0 && day < 7);
            // Columns count from 1 at the week start, so a course on the start Sunday has x 1 and
            // one on Tuesday has x 3. Rows are 1 for a 09:00 start and 2 for any other.
            assertEquals(day + 1, course.getX());
            assertEquals("09:00".equals(course.getStartTime()) ? 1 : 2, course.getY());
        }
        Course art = course(schedule, TODAY_ART);

        // createBitmap rejects a zero width or height, which an unmeasured view would give, hence
        // the floor of 1. The draw comes before the course's from and to coordinates are read for
        // the tap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(schedule.getWidth(), 1), Math.max(schedule.getHeight(), 1), Bitmap.Config.ARGB_8888);
        schedule.draw(new Canvas(bitmap));
        // The tap lands in the middle of the course's box; for example, x from 100 to 300 gives
        // 200.
        int x = (art.getFromX() + art.getToX()) / 2;
        int y = (art.getFromY() + art.getToY()) / 2;
        // A down and an up at the same point make one tap.
        schedule.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        schedule.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        CourseInfoPopupWindows info = field(activity, "infoPopupWindows");
        assertTrue(info.isShowing());
        assertEquals("少儿美术班", text(info.getContentView(), R.id.course_name));
        assertEquals("水彩入门", text(info.getContentView(), R.id.lesson_name));
        assertEquals("上午第一节 一号教室", text(info.getContentView(), R.id.room_name));
    }

    @Test
    public void earlyEducationWeekPlacesCoursesBySection() {
        loginAs(ZJ_TEACHER);
        TimeTableZJActivity activity = Robolectric.buildActivity(TimeTableZJActivity.class).setup().get();
        ScheduleView schedule = (ScheduleView) activity.findViewById(R.id.schedule);

        LocalDate start = pickThisWeek(activity, schedule);
        assertTrue(schedule.getClassList().size() >= 2);
        for (Course course : schedule.getClassList()) {
            assertEquals(ChronoUnit.DAYS.between(start, LocalDate.parse(course.getCourseDate())) + 1, course.getX());
            // Rows here come from the section name, not the start time: 10:00-11:00 is row 1 and
            // any other section is row 2.
            assertEquals("10:00-11:00".equals(course.getClassSectionName()) ? 1 : 2, course.getY());
        }
        assertEquals("亲子二班", course(schedule, "e0000014-0000-0000-0000-000000000014").getCourseName());
    }

    @Test
    public void newTimeTableHasFifteenDayTabsAndListsTodaysCourses() {
        loginAs(TEACHER);
        NewTimeTableActivity activity = Robolectric.buildActivity(NewTimeTableActivity.class).setup().get();
        List<MyBaseFragment> pages = field(activity, "fragmentList");
        // There is one page per day for fifteen days, and the first day's label is today's ISO
        // date.
        assertEquals(15, pages.size());
        List<String> days = field(activity, "userData");
        assertEquals(LocalDate.now().toString(), days.get(0));

        // The first page's adapter is read only after the page reports its load done.
        waitFor(() -> pages.get(0).HasLoading());
        MyBaseAdapter<?> today = field(pages.get(0), "adapter");
        assertEquals(2, today.getCount());
        // Today's two lessons come in this order, the first being the same lesson the training
        // timetable shows for TODAY_ART.
        assertEquals("水彩入门", ((TeachCourse) today.getItem(0)).getLessonName());
        assertEquals("自然拼读", ((TeachCourse) today.getItem(1)).getLessonName());
    }
}
