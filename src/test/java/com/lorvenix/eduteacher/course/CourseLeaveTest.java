/*
 * Tests putting a member on leave. SignCourseActivity in LEAVE mode lists courses, a course row
 * starts LeaveCourseStudentActivity, and a member's row starts LeaveActivity. There the add and
 * cout buttons set the hours and sure submits them with a reason. The tests check the toast, the
 * hour card in the Backend, the member's status in the list, and the leave count and hours shown
 * for the class's next lesson.
 */
package com.lorvenix.eduteacher.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.lorvenix.eduteacher.R;
import com.lorvenix.eduteacher.activity.Manage.LeaveActivity;
import com.lorvenix.eduteacher.activity.Manage.LeaveCourseStudentActivity;
import com.lorvenix.eduteacher.activity.Manage.SignCourseActivity;
import com.lorvenix.eduteacher.bean.Course;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class CourseLeaveTest extends CourseScreenTest {

    /** Taps member i's row and opens the leave screen it starts, its remaining hours loaded. */
    private LeaveActivity leaveFor(LeaveCourseStudentActivity list, int i) {
        row(list, i).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(LeaveActivity.class.getName(), intent.getComponent().getClassName());
        LeaveActivity leave = Robolectric.buildActivity(LeaveActivity.class, intent).setup().get();
        // The remaining hours come from a reply, so non-empty account text marks that the screen
        // has loaded.
        waitFor(() -> text(leave, R.id.account).length() > 0);
        return leave;
    }

    private static void submit(LeaveActivity leave, int hours, String reason) {
        // Each add raises the requested hours by one before the reason is typed.
        for (int i = 0; i < hours; i++) {
            leave.findViewById(R.id.add).performClick();
        }
        ((EditText) leave.findViewById(R.id.reason)).setText(reason);
        leave.findViewById(R.id.sure).performClick();
    }

    @Test
    public void leaveTakesTheHoursOffTheCardAndMarksTheMember() {
        loginAs(TEACHER);
        SignCourseActivity courses = Robolectric.buildActivity(SignCourseActivity.class,
                new Intent().putExtra(SignCourseActivity.TYPE, SignCourseActivity.LEAVE)).setup().get();
        // courseList is filled by the reply, so waiting on it waits for the courses.
        waitFor(() -> !((List<Course>) field(courses, "courseList")).isEmpty());
        listView(courses, R.id.listview).performItemClick(null, 1, 0);
        Intent toMembers = shadowOf(courses).getNextStartedActivity();
        assertEquals(LeaveCourseStudentActivity.class.getName(), toMembers.getComponent().getClassName());

        LeaveCourseStudentActivity list = members(toMembers);
        assertEquals("张子涵", member(list, 0).getRealName());
        assertEquals("请假", text(row(list, 0), R.id.state));
        LeaveActivity leave = leaveFor(list, 0);
        assertEquals("学员：张子涵(已累计请假0次)", text(leave, R.id.name));
        assertTrue(text(leave, R.id.leason).endsWith("应扣2课时"));
        assertEquals("剩余课时：20", text(leave, R.id.account));

        leave.findViewById(R.id.add).performClick();
        // add followed by cout leaves the hours as they were, so two adds make the request; the
        // card then drops from 20 to 18.
        leave.findViewById(R.id.cout).performClick();
        submit(leave, 2, "生病");
        waitFor(leave::isFinishing);
        assertEquals("请假成功", ShadowToast.getTextOfLatestToast());
        // Runs the list update posted after the leave screen finished, before the statuses are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(42, member(list, 0).getDoStatus());
        assertEquals(0, member(list, 1).getDoStatus());

        // The course's list now shows the leave, and the row no longer opens it.
        LeaveCourseStudentActivity again = members(toMembers);
        assertEquals(42, member(again, 0).getDoStatus());
        row(again, 0).performClick();
        // A member already on leave no longer starts a leave screen from the row.
        assertNull(shadowOf(again).getNextStartedActivity());
        // Tomorrow's lesson of the same class: two hours fewer on the card, one leave more.
        LeaveActivity tomorrow = leaveFor(members(courseIntent("e0000005-0000-0000-0000-000000000005")), 0);
        assertEquals("学员：张子涵(已累计请假1次)", text(tomorrow, R.id.name));
        assertEquals("剩余课时：18", text(tomorrow, R.id.account));
    }

    @Test
    public void emptyReasonIsAskedForBeforeAnyRequest() {
        loginAs(TEACHER);
        LeaveActivity leave = leaveFor(members(courseIntent(TODAY_ART)), 0);
        // A reason of only spaces counts as empty. The card staying at 20 shows that no request
        // reached the Backend.
        submit(leave, 1, "   ");
        assertEquals("请输入请假理由", ShadowToast.getTextOfLatestToast());
        assertFalse(leave.isFinishing());
        assertEquals(20, backend.find("classhourcards", "RealName", "张子涵").getIntValue("ClassHours"));
    }

    @Test
    public void refusedLeaveLeavesTheHoursAndTheListAsTheyWere() {
        loginAs(TEACHER);
        LeaveCourseStudentActivity list = members(courseIntent(TODAY_ART));
        LeaveActivity leave = leaveFor(list, 2);
        // This member has one hour left, so asking for two is refused.
        assertEquals("剩余课时：1", text(leave, R.id.account));
        submit(leave, 2, "家里有事");
        waitFor(() -> "剩余课时不足".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(leave.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, member(list, 2).getDoStatus());
        // The card still holds its one hour after the refusal.
        assertEquals(1, backend.find("classhourcards", "RealName", "王雨桐").getIntValue("ClassHours"));
    }
}
