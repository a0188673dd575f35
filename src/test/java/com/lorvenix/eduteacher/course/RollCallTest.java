/*
 * Roll-call tests drive a day's course list and one course's sign-in screen against the test
 * backend. Each test logs in, opens a screen and waits until its course or member list has filled.
 * Signing then goes from a row or the batch selection to the state pop-up, then to the tips
 * pop-up, and only then are the members' status values read. The course list is reopened where its
 * count must reflect a sign-in.
 */
package com.lorvenix.eduteacher.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import com.lorvenix.eduteacher.R;
import com.lorvenix.eduteacher.activity.Manage.SignCourseActivity;
import com.lorvenix.eduteacher.activity.Manage.SignCourseStudentActivity;
import com.lorvenix.eduteacher.bean.Course;
import com.lorvenix.eduteacher.bean.CourseMember;
import com.lorvenix.eduteacher.view.MyPopuWindows.SignSelectWindows;
import com.lorvenix.eduteacher.view.MyPopuWindows.SignTipsWindows;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class RollCallTest extends CourseScreenTest {

    /**
     * The type extra picks which list the screen loads. The wait needs at least one course, so
     * only a type with courses that day can be used.
     */
    private SignCourseActivity courseList(String type) {
        SignCourseActivity activity = Robolectric.buildActivity(SignCourseActivity.class,
                new Intent().putExtra(SignCourseActivity.TYPE, type)).setup().get();
        List<Course> courses = field(activity, "courseList");
        waitFor(() -> !courses.isEmpty());
        return activity;
    }

    private SignCourseStudentActivity rollCall(String courseGuid) {
        SignCourseStudentActivity activity = Robolectric.buildActivity(SignCourseStudentActivity.class,
                courseIntent(courseGuid)).setup().get();
        List<CourseMember> members = field(activity, "memberList");
        waitFor(() -> !members.isEmpty());
        return activity;
    }

    /** Picks a state in the sign-in pop-up and waits for the reply's tips. */
    private SignTipsWindows choose(SignCourseStudentActivity activity, int stateId) {
        // The select pop-up must already be showing, opened by a row's state or by the batch
        // button. The tips pop-up appears only once the reply is back, so waiting on it puts the
        // later asserts after the request.
        SignSelectWindows select = field(activity, "signSelectWindows");
        assertTrue(select.isShowing());
        select.getContentView().findViewById(stateId).performClick();
        SignTipsWindows tips = field(activity, "signTipsWindows");
        waitFor(tips::isShowing);
        return tips;
    }

    private static List<CourseMember> members(SignCourseStudentActivity activity) {
        return field(activity, "memberList");
    }

    @Test
    public void todaysCoursesOpenTheirRollCall() {
        loginAs(TEACHER);
        SignCourseActivity activity = courseList(SignCourseActivity.SIGN);
        List<Course> courses = field(activity, "courseList");
        assertEquals(2, courses.size());
        View first = row(activity, 0);
        assertEquals("少儿美术班", text(first, R.id.course_name));
        assertEquals("上午第一节", text(first, R.id.course_time));
        assertEquals("一号教室", text(first, R.id.course_room));
        assertEquals("0人", text(first, R.id.course_num));

        ListView list = listView(activity, R.id.listview);
        // Position 1 is the first course because the pull-to-refresh list puts its header at
        // position 0. The screen started from it gets TODAY_ART as its course.
        list.performItemClick(null, 1, 0);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SignCourseStudentActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(TODAY_ART, ((Course) started.getSerializableExtra("course")).getCourseGuid());
    }

    @Test
    public void aPickedDayWithoutCoursesShowsNoneAlsoAfterAPull() throws Exception {
        loginAs(TEACHER);
        SignCourseActivity activity = courseList(SignCourseActivity.SIGN);
        List<Course> courses = field(activity, "courseList");
        activity.findViewById(R.id.right_right_bt).performClick();
        // Idling the main looper lets the date-picker fragment be added before its view is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        View picker = activity.getSupportFragmentManager().findFragmentByTag("year_month_day").getView();
        NumberPicker year = (NumberPicker) picker.findViewById(R.id.year);
        year.setValue(year.getValue() - 1); // this day a year ago
        picker.findViewById(R.id.tv_sure).performClick();
        // The picked day has no course, so the screen empties its list in place, which the held
        // reference then sees.
        waitFor(courses::isEmpty);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.noneview).getVisibility());

        // The refresh listener is called directly instead of dragging the list. The asserts after
        // it check that a pull reloads the picked day and not today.
        PullToRefreshBase.OnRefreshListener<ListView> pull = field(activity.findViewById(R.id.listview), "mOnRefreshListener");
        pull.onRefresh(null);
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> activity.findViewById(R.id.noneview).getVisibility() == View.VISIBLE);
        assertTrue(courses.isEmpty());
    }

    @Test
    public void signingOneMemberShowsWhatWasDoneAndItsNewState() {
        loginAs(TEACHER);
        SignCourseStudentActivity activity = rollCall(TODAY_ART);
        assertEquals(3, members(activity).size());
        assertEquals("签到", text(row(activity, 0), R.id.state));

        row(activity, 0).findViewById(R.id.state).performClick();
        // Choosing in_time leads to status 39, the value the wait below looks for. Only row 0's
        // member is named in the tips.
        SignTipsWindows tips = choose(activity, R.id.in_time);
        assertEquals("准时1人：张子涵", text(tips.getContentView(), R.id.content));
        waitFor(() -> members(activity).get(0).getDoStatus() == 39);
        assertEquals("准时", text(row(activity, 0), R.id.state));
        assertEquals(0, members(activity).get(1).getDoStatus());

        // Reopening the course list shows the first course's count go from 0 to 1 after one member
        // is signed.
        assertEquals("1人", text(row(courseList(SignCourseActivity.SIGN), 0), R.id.course_num));
    }

    @Test
    public void batchSignInMarksJustTheChosenMembers() {
        loginAs(TEACHER);
        SignCourseStudentActivity activity = rollCall(TODAY_ART);
        // The first tap switches the screen into choosing mode and changes the button text. The
        // second tap, after rows 1 and 2 are chosen, opens the state pop-up for both.
        tapRightText(activity);
        assertEquals("选择完成", text(activity, R.id.right_right_text_bt));
        row(activity, 1).performClick();
        row(activity, 2).performClick();
        tapRightText(activity);

        SignTipsWindows tips = choose(activity, R.id.late);
        assertEquals("迟到2人：李浩然、王雨桐", text(tips.getContentView(), R.id.content));
        // Both chosen members move to 40 after late is picked. Row 0 was not chosen and keeps 0,
        // and the button returns to its batch text.
        waitFor(() -> members(activity).get(2).getDoStatus() == 40);
        assertEquals(40, members(activity).get(1).getDoStatus());
        assertEquals(0, members(activity).get(0).getDoStatus());
        assertEquals("迟到", text(row(activity, 1), R.id.state));
        assertEquals("批量签到", text(activity, R.id.right_right_text_bt));
    }

    @Test
    public void batchWithNobodyChosenAsksForMembersAndSendsNothing() {
        loginAs(TEACHER);
        SignCourseStudentActivity activity = rollCall(TODAY_ART);
        tapRightText(activity);
        // A second tap with nobody chosen shows a toast and leaves choosing mode without opening
        // the pop-up.
        tapRightText(activity);
        assertEquals("请选择学员", ShadowToast.getTextOfLatestToast());
        assertFalse(((SignSelectWindows) field(activity, "signSelectWindows")).isShowing());
        assertEquals("批量签到", text(activity, R.id.right_right_text_bt));
    }

    @Test
    public void failedSignInLeavesTheRollAsItWas() {
        loginAs(TEACHER);
        SignCourseStudentActivity activity = rollCall(TODAY_ART);
        // Removing the course from the backend makes the sign-in request fail with the
        // course-missing message.
        backend.list("courses").remove(backend.find("courses", "CourseGuid", TODAY_ART));

        // The off state is tapped directly rather than through choose, because the tips pop-up
        // never appears on a failed reply.
        row(activity, 0).findViewById(R.id.state).performClick();
        ((SignSelectWindows) field(activity, "signSelectWindows")).getContentView().findViewById(R.id.off).performClick();
        waitFor(() -> "课程不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(((SignTipsWindows) field(activity, "signTipsWindows")).isShowing());
        assertEquals(3, members(activity).size());
        // After the failure no member's status has moved from 0.
        for (CourseMember member : members(activity)) {
            assertEquals(0, member.getDoStatus());
        }
    }
}
