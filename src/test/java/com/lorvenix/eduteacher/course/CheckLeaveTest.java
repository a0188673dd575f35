/*
 * Drives the leave-request review screen in Robolectric against the backend the base class
 * provides. It checks that approving, batch-rejecting or a refused decision changes three things
 * together: the open list, a newly opened screen and the course roll. requests() opens the screen
 * and waits for its first load. requests(activity) and row() read the screen's private list and
 * adapter, and decide() answers the approve/reject pop-up and waits for the reply toast.
 */
package com.lorvenix.eduteacher.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lorvenix.eduteacher.R;
import com.lorvenix.eduteacher.activity.Manage.CheckLeaveActivity;
import com.lorvenix.eduteacher.activity.Manage.LeaveCourseStudentActivity;
import com.lorvenix.eduteacher.adapter.LeaveAdapter;
import com.lorvenix.eduteacher.bean.ApplyLeave;
import com.lorvenix.eduteacher.view.MyPopuWindows.SelectPopuWindows;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class CheckLeaveTest extends CourseScreenTest {

    /**
     * Returns only once loading has ended, shown either by the empty-state view or by at least one
     * request in the list.
     */
    private static CheckLeaveActivity requests() {
        CheckLeaveActivity activity = Robolectric.buildActivity(CheckLeaveActivity.class).setup().get();
        waitFor(() -> activity.findViewById(R.id.noneview).getVisibility() == View.VISIBLE || !requests(activity).isEmpty());
        return activity;
    }

    private static List<ApplyLeave> requests(CheckLeaveActivity activity) {
        // Reads the activity's private list, so assertions see the data behind the rows rather
        // than rendered text.
        return field(activity, "list");
    }

    private static View row(CheckLeaveActivity activity, int i) {
        LeaveAdapter adapter = field(activity, "adapter");
        // A null convertView makes the adapter build a new row on each call, so what a row shows
        // comes only from the adapter's current state.
        return adapter.getView(i, null, listView(activity, R.id.explistviews));
    }

    /** Picks "approve" (0) or "reject" (1) in the screen's pop-up and waits for the reply's tips. */
    private static void decide(CheckLeaveActivity activity, int choice, String tips) {
        SelectPopuWindows popup = field(activity, "selectPopuWindows");
        // Fails at once if the tap before this call did not open the pop-up.
        assertTrue(popup.isShowing());
        ((ListView) popup.getContentView().findViewById(R.id.menu_listview)).performItemClick(null, choice, 0);
        // The toast is the only completion signal awaited, so list checks that follow decide()
        // depend on the list having been updated by then.
        waitFor(() -> tips.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void approvedRequestLeavesTheListAndPutsTheMemberOnLeave() {
        loginAs(TEACHER);
        CheckLeaveActivity activity = requests();
        assertEquals(3, requests(activity).size());
        assertEquals("刘欣怡", text(row(activity, 0), R.id.name));
        // The change control expands the row, and a newly built row still shows it expanded, so
        // that state is held by the adapter.
        row(activity, 0).findViewById(R.id.change).performClick();
        assertEquals(View.VISIBLE, row(activity, 0).findViewById(R.id.reasonlayout).getVisibility());
        assertEquals("感冒发烧，在家休息", text(row(activity, 0), R.id.reason));

        row(activity, 0).findViewById(R.id.sure).performClick();
        decide(activity, 0, "已通过请假申请");
        assertEquals(2, requests(activity).size());
        assertEquals("王雨桐", requests(activity).get(0).getMemberName());
        // A second, freshly loaded screen checks that the decision was stored on the server, not
        // just removed from the local list.
        assertEquals(2, requests(requests()).size());

        // In the course roll, the approved member's entry now has a non-zero status while the
        // other entry stays at 0.
        LeaveCourseStudentActivity roll = members(courseIntent("e0000006-0000-0000-0000-000000000006"));
        assertEquals("刘欣怡", member(roll, 1).getRealName());
        assertEquals(42, member(roll, 1).getDoStatus());
        assertEquals(0, member(roll, 0).getDoStatus());
    }

    @Test
    public void earlyEducationBatchRejectEmptiesTheListAndPutsNobodyOnLeave() {
        loginAs(ZJ_TEACHER);
        CheckLeaveActivity activity = requests();
        assertEquals(2, requests(activity).size());
        // The right-hand title button opens the batch pop-up, which decide() asserts is showing.
        tapRightText(activity);
        decide(activity, 1, "已拒绝请假申请");
        assertTrue(requests(activity).isEmpty());
        assertTrue(requests(requests()).isEmpty());
        // The server record itself is marked rejected, and the roll for that course still shows a
        // status of 0.
        assertEquals("2", backend.find("applyleaves", "MemberName", "孙悦悦").getString("DoStatus"));

        LeaveCourseStudentActivity roll = members(courseIntent("e0000015-0000-0000-0000-000000000015"));
        assertEquals("孙悦悦", member(roll, 0).getRealName());
        assertEquals(0, member(roll, 0).getDoStatus());
    }

    @Test
    public void failedDecisionLeavesTheListAsItWas() {
        loginAs(TEACHER);
        CheckLeaveActivity activity = requests();
        List<ApplyLeave> before = new ArrayList<>(requests(activity));
        // Another teacher has meanwhile dealt with the first request of the batch.
        backend.find("applyleaves", "MemberName", "刘欣怡").put("Result", "通过");
        tapRightText(activity);
        // The whole batch is refused because one request in it was already handled, so the local
        // list must equal the snapshot taken before.
        decide(activity, 1, "请假申请不存在或已审核");
        assertEquals(before, requests(activity));
        // A fresh load lists one fewer, because the request marked handled on the server is no
        // longer pending.
        assertEquals(2, requests(requests()).size());

        // All dealt with meanwhile: a pull-down shows none, and the list view knows it.
        for (int i = 0; i < backend.list("applyleaves").size(); i++) {
            backend.list("applyleaves").getJSONObject(i).put("Result", "通过");
        }
        // Calls the pull-to-refresh listener directly, read from the list widget's private field,
        // instead of simulating a gesture.
        PullToRefreshBase.OnRefreshListener2<?> pull = field(activity.findViewById(R.id.explistviews), "mOnRefreshListener2");
        pull.onPullDownToRefresh(null);
        waitFor(() -> requests(activity).isEmpty());
        ListView rows = listView(activity, R.id.explistviews);
        // The ListView's own count matching the adapter's shows that the view was told of the
        // change; a view left stale would keep the old count.
        assertEquals(rows.getAdapter().getCount(), rows.getCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.noneview).getVisibility());
    }
}
