/*
 * Drives the class attendance screen against the BackendTest fixture, whose stored children and
 * classes the tests edit directly. Each test logs in as the teacher, opens the screen through
 * open(), and reads the loaded children from the activity's memberList field. Clicks go to views
 * of rendered rows, and the test then waits on that list. A later open() builds a fresh activity,
 * so its list shows what the backend kept rather than flags held in memory.
 */
package com.lorvenix.eduteacher.yjcheck;

import static com.lorvenix.eduteacher.yjcheck.MorningCheckTest.field;
import static com.lorvenix.eduteacher.yjcheck.MorningCheckTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorvenix.eduteacher.BackendTest;
import com.lorvenix.eduteacher.R;
import com.lorvenix.eduteacher.activity.YJManage.DutyStudentListActivity;
import com.lorvenix.eduteacher.bean.Attend;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class AttendanceTest extends BackendTest {

    /** Today's attendance of the teacher's first class, as the screen opens. */
    private List<Attend> open(DutyStudentListActivity[] screen) throws Exception {
        screen[0] = Robolectric.buildActivity(DutyStudentListActivity.class).setup().get();
        List<Attend> members = field(screen[0], "memberList");
        // The wait ends only once the list holds a child, so open() needs a class with children to
        // finish.
        waitFor(() -> !members.isEmpty());
        return members;
    }

    @Test
    public void aClassesChildrenShowWhetherTheyArrivedAndWereLeftLate() throws Exception {
        loginAs(YJ_TEACHER);
        DutyStudentListActivity[] screen = new DutyStudentListActivity[1];
        List<Attend> members = open(screen);
        assertEquals("小一班", ((TextView) screen[0].findViewById(R.id.bartitle)).getText().toString());
        assertEquals(3, members.size());
        assertEquals("张小宝", members.get(0).getMemberName());
        String select = screen[0].getString(R.string.select);
        String unselect = screen[0].getString(R.string.unselect);
        // Row 0's duty mark shows the select string and its pick mark shows unselect, while row
        // 1's duty mark shows unselect. In the fixture, the first child's flag is set and the
        // second child's is not.
        assertEquals(select, ((TextView) row(screen[0], 0).findViewById(R.id.dutyimg)).getText().toString());
        assertEquals(unselect, ((TextView) row(screen[0], 0).findViewById(R.id.pickimg)).getText().toString());
        assertEquals(unselect, ((TextView) row(screen[0], 1).findViewById(R.id.dutyimg)).getText().toString());
    }

    @Test
    public void aClassWithoutChildrenOrThatFailsToLoadShowsNone() throws Exception {
        loginAs(YJ_TEACHER);
        DutyStudentListActivity[] screen = new DutyStudentListActivity[1];
        List<Attend> members = open(screen);
        String middle = "k2000000-0000-0000-0000-000000000002";
        // Empties the second class (中一班) of children in the backend before switching to it; popup
        // position 1 is that class.
        backend.list("children").removeAll(backend.all("children", "ClassGuid", middle));
        PopupWindow classes = field(screen[0], "classListPopuWindows");
        ((ListView) classes.getContentView().findViewById(R.id.listview)).performItemClick(null, 1, 1);
        waitFor(members::isEmpty);
        assertEquals("中一班", ((TextView) screen[0].findViewById(R.id.bartitle)).getText().toString());
        // An empty class shows the none view instead of rows.
        assertEquals(View.VISIBLE, screen[0].findViewById(R.id.noneview).getVisibility());

        // Back to 小一班, then to 中一班 gone meanwhile: its load fails, and 小一班's children are not shown under it.
        ((ListView) classes.getContentView().findViewById(R.id.listview)).performItemClick(null, 0, 0);
        waitFor(() -> members.size() == 3);
        // Deleting the class itself makes its next load fail. The asserts below check that the
        // failure empties the list instead of leaving the previous class's three children.
        backend.list("classes").remove(backend.find("classes", "ClassGuid", middle));
        ((ListView) classes.getContentView().findViewById(R.id.listview)).performItemClick(null, 1, 1);
        waitFor(() -> "找不到该班级".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(members.isEmpty());
        assertEquals(View.VISIBLE, screen[0].findViewById(R.id.noneview).getVisibility());
    }

    @Test
    public void attendanceSetAndClearedIsWhatTheNextLoadShows() throws Exception {
        loginAs(YJ_TEACHER);
        DutyStudentListActivity[] screen = new DutyStudentListActivity[1];
        List<Attend> members = open(screen);

        // R.id.duty on row 1 and R.id.dutyimg on row 0 both toggle the same flag. Row 1 starts
        // unset and becomes set, while row 0 starts set and is cleared.
        row(screen[0], 1).findViewById(R.id.duty).performClick();
        waitFor(() -> members.get(1).isQD());
        row(screen[0], 0).findViewById(R.id.dutyimg).performClick();
        waitFor(() -> !members.get(0).isQD());
        row(screen[0], 0).findViewById(R.id.pick).performClick();
        waitFor(() -> members.get(0).isWJ());

        List<Attend> reloaded = open(screen);
        assertFalse(reloaded.get(0).isQD());
        assertTrue(reloaded.get(0).isWJ());
        assertTrue(reloaded.get(1).isQD());
        assertFalse(reloaded.get(1).isWJ());
        assertFalse(reloaded.get(2).isQD());

        // The pick-up is cleared by the record it was given.
        row(screen[0], 0).findViewById(R.id.pickimg).performClick();
        waitFor(() -> !reloaded.get(0).isWJ());
        // Reopening once more checks that the cleared pick-up was saved too.
        assertFalse(open(screen).get(0).isWJ());
    }
}
