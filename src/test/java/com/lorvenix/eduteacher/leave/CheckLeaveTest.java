/*
 * Drives the leave-review screen under Robolectric against the BackendTest backend, signed in as
 * the kindergarten teacher. Setup opens the screen, unwraps the request adapter from the
 * pull-to-refresh list and waits until the first class's two seeded requests are loaded. Each test
 * then taps a row or toolbar action, picks an entry with choose from whatever pop-up opened, and
 * checks both the rows and the Status stored in the backend's "leaves" records. Pulls are
 * simulated by calling the list's refresh listener directly.
 */
package com.lorvenix.eduteacher.leave;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorvenix.eduteacher.BackendTest;
import com.lorvenix.eduteacher.R;
import com.lorvenix.eduteacher.activity.YJManage.YJCheckLeaveActivity;
import com.lorvenix.eduteacher.bean.YJLeave;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


/** A kindergarten teacher approves or rejects the parents' leave requests of a class. */
public class CheckLeaveTest extends BackendTest {
    /**
     * LeaveGuid values of the first class's two seeded requests; the first one is shown in row 0.
     */
    private static final String LIU_REQUEST = "l2000001-0000-0000-0000-000000000001";
    private static final String CHEN_REQUEST = "l2000002-0000-0000-0000-000000000002";

    private YJCheckLeaveActivity activity;
    private PullToRefreshListView list;
    private ListAdapter rows;

    @Before
    public void openFirstClass() {
        loginAs(YJ_TEACHER);
        activity = Robolectric.buildActivity(YJCheckLeaveActivity.class).setup().get();
        list = (PullToRefreshListView) activity.findViewById(R.id.explistviews);
        // The inner ListView wraps the screen's adapter in a HeaderViewListAdapter because of the
        // pull-to-refresh header, so the wrapped adapter is the one whose positions count only
        // request rows.
        rows = ((HeaderViewListAdapter) list.getRefreshableView().getAdapter()).getWrappedAdapter();
        // The load completes asynchronously, so the count is awaited rather than asserted; every
        // test starts from these two rows.
        waitFor(() -> rows.getCount() == 2); // 小一班: 刘一一, 陈果果
    }

    @Test
    public void approvedRequestLeavesTheListAndAnotherClassShowsItsOwn() {
        // Inflating row 0 with no convertView builds a fresh view bound to the first request, and
        // its sure button opens the action menu that choose then taps.
        rows.getView(0, null, list.getRefreshableView()).findViewById(R.id.sure).performClick();
        choose(0); // 通过请假审核
        waitFor(() -> rows.getCount() == 1);
        assertEquals("已通过请假申请", ShadowToast.getTextOfLatestToast());
        // The backend records approval as Status "0", rejection as "-1" and a request still
        // waiting as "apply", as the second test also checks.
        assertEquals("0", backend.find("leaves", "LeaveGuid", LIU_REQUEST).getString("Status"));
        assertEquals(CHEN_REQUEST, ((YJLeave) rows.getItem(0)).getLeaveGuid());

        // The title opens the class pop-up. Position 1 is the second class, whose only row belongs
        // to a different child, so the rows were reloaded for that class and not merely filtered.
        activity.findViewById(R.id.bartitle).performClick();
        choose(1); // 中一班
        waitFor(() -> rows.getCount() == 1 && "王乐乐".equals(((YJLeave) rows.getItem(0)).getMemberName()));
    }

    @Test
    public void rejectingAllEmptiesTheListUnlessOneWasReviewedMeanwhile() throws Exception {
        // Changing the stored record behind the screen's back makes the first request already
        // reviewed by the time the batch rejection reaches it.
        backend.find("leaves", "LeaveGuid", LIU_REQUEST).put("Status", "0"); // approved on another device
        // The toolbar action covers every row. Because one row is stale, the whole batch is
        // refused: a toast names that child, both rows stay, and the second request is left as
        // "apply".
        activity.findViewById(R.id.right_right_text_bt).performClick();
        choose(1); // 不通过请假申请
        waitFor(() -> "刘一一的请假已审核".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, rows.getCount());
        assertEquals("apply", backend.find("leaves", "LeaveGuid", CHEN_REQUEST).getString("Status"));

        // The reload returns only requests still pending, so the one reviewed elsewhere drops out
        // and a single row remains.
        refreshListener().onPullDownToRefresh(list);
        waitFor(() -> rows.getCount() == 1);
        activity.findViewById(R.id.right_right_text_bt).performClick();
        choose(1);
        waitFor(() -> rows.getCount() == 0);
        assertEquals("-1", backend.find("leaves", "LeaveGuid", CHEN_REQUEST).getString("Status"));
        // The rows are dropped in place; the empty image comes with the next load.
        refreshListener().onPullDownToRefresh(list);
        // The empty view appears only after a reload that returns no requests; rejecting the last
        // row alone does not show it.
        waitFor(() -> activity.findViewById(R.id.noneview).getVisibility() == View.VISIBLE);
        assertEquals(0, rows.getCount());
    }

    @Test
    public void pullUpShowsEachRequestOnce() throws Exception {
        // A clone of the second request with a new LeaveGuid adds a third pending request that the
        // first load never saw.
        JSONObject asked = (JSONObject) backend.find("leaves", "LeaveGuid", CHEN_REQUEST).clone();
        asked.put("LeaveGuid", "l2000009-0000-0000-0000-000000000009"); // a parent has just asked again
        backend.list("leaves").add(asked);

        refreshListener().onPullUpToRefresh(list);
        // Waiting for any change and then asserting exactly three rows catches a reply that
        // appended the already-shown requests a second time.
        waitFor(() -> rows.getCount() != 2);
        assertEquals(3, rows.getCount());
        assertEquals(LIU_REQUEST, ((YJLeave) rows.getItem(0)).getLeaveGuid());
    }

    /** Taps an entry of the pop-up just opened (the action menu or the class list). */
    private void choose(int position) {
        // The shadow application keeps the most recent PopupWindow, which is the one the preceding
        // tap opened.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View menu = popup.getContentView().findViewById(R.id.menu_listview);
        // The action menu and the class list use different layouts, so whichever list id the
        // content holds is used. performItemClick with a null view still fires the list's item
        // listener for that position.
        ListView entries = (ListView) (menu != null ? menu : popup.getContentView().findViewById(R.id.listview));
        entries.performItemClick(null, position, 0);
    }

    /** The pull listener the screen set on its list. */
    private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener() throws Exception {
        // Reads the listener the screen registered from the library's mOnRefreshListener2 field,
        // so tests can call its pull callbacks without performing a gesture.
        return field(list, "mOnRefreshListener2");
    }
}
