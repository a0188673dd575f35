/*
 * Checks the kindergarten timetable screen. For this week it places each seeded course in a column
 * by weekday and a row by start time. Choosing another term from the term menu shows that term's
 * first week and switches the week menu to that term's weeks.
 */
package com.lorvenix.eduteacher.yjterm;

import static com.lorvenix.eduteacher.yjterm.HomeSchoolEvaluationTest.text;
import static com.lorvenix.eduteacher.yjterm.HomeSchoolEvaluationTest.thisWeek;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.lorvenix.eduteacher.BackendTest;
import com.lorvenix.eduteacher.R;
import com.lorvenix.eduteacher.activity.YJManage.TimeTableYJActivity;
import com.lorvenix.eduteacher.bean.Course;
import com.lorvenix.eduteacher.view.ScheduleView;

import org.junit.Test;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.Arrays;
import java.util.List;

/** The kindergarten's timetable by term and week. */
public class KindergartenTimeTableTest extends BackendTest {
    /** The days (from today) of the kindergarten's seeded courses. */
    private static final int[] COURSE_DAYS = {0, 0, 1, 1, 2, 2, -1, 0, 1, 3};
    /**
     * The distinct start times of the seeded courses, in row order; a course's row is its time's
     * index plus one.
     */
    private static final List<String> TIME_NODES = Arrays.asList("09:00", "10:00", "14:30");

    static ListView menu(TimeTableYJActivity activity, String popup) throws Exception {
        // Reads the popup held in the named field and returns the list inside it.
        return (ListView) ((PopupWindow) field(activity, popup)).getContentView().findViewById(R.id.menu_listview);
    }

    @Test
    public void theWeekOfTodayPlacesEachCourseByDayAndTime() {
        loginAs(YJ_TEACHER);
        TimeTableYJActivity activity = open(TimeTableYJActivity.class, null);
        ScheduleView schedule = (ScheduleView) activity.findViewById(R.id.schedule);
        assertEquals(thisWeek(), text(activity, R.id.bartitle));
        assertEquals(View.GONE, activity.findViewById(R.id.noneview).getVisibility());
        assertEquals(TIME_NODES.size(), schedule.getClassTotal());

        LocalDate today = LocalDate.now();
        // Counts the seeded courses whose day falls between Monday and Sunday of this week. On a
        // Monday the course at -1 lands in column -1 and is left out, so 9 remain; on a Sunday the
        // courses at +1, +2 and +3 fall past column 6, which leaves 4.
        LocalDate monday = today.minusDays(today.getDayOfWeek().getValue() - 1);
        int inWeek = 0;
        for (int day : COURSE_DAYS) {
            long column = ChronoUnit.DAYS.between(monday, today.plusDays(day));
            inWeek += column >= 0 && column < 7 ? 1 : 0;
        }
        assertEquals(inWeek, schedule.getClassList().size());
        for (Course course : schedule.getClassList()) {
            // X is the weekday column counted from 1 (Monday), and Y is the time row counted from
            // 1.
            assertEquals(ChronoUnit.DAYS.between(monday, LocalDate.parse(course.getCourseDate())) + 1, course.getX());
            assertEquals(TIME_NODES.indexOf(course.getStartTime()) + 1, course.getY());
        }
    }

    @Test
    public void anotherTermShowsItsFirstWeek() throws Exception {
        loginAs(YJ_TEACHER);
        TimeTableYJActivity activity = open(TimeTableYJActivity.class, null);
        // The right button opens the term menu, newest term first.
        activity.findViewById(R.id.right_right_bt).performClick();
        ListView terms = menu(activity, "yearPopu");
        assertEquals(Arrays.asList("第二学期", "第一学期"),
                Arrays.asList(terms.getAdapter().getItem(0), terms.getAdapter().getItem(1)));

        // Picking the older term shows its week 1, where no seeded course falls.
        terms.performItemClick(null, 1, 0);
        settle();
        assertEquals("第1周", text(activity, R.id.bartitle));
        ScheduleView schedule = (ScheduleView) activity.findViewById(R.id.schedule);
        assertTrue(schedule.getClassList().isEmpty());

        // Its weeks are the ones the week list offers now.
        ListView weeks = menu(activity, "weekPopup");
        // Item 1 is week 2, labelled with its date range in brackets; picking it puts 第2周 in the
        // title.
        String second = String.valueOf(weeks.getAdapter().getItem(1));
        assertTrue(second.startsWith("第2周["));
        weeks.performItemClick(null, 1, 0);
        settle();
        assertEquals("第2周", text(activity, R.id.bartitle));
    }
}
