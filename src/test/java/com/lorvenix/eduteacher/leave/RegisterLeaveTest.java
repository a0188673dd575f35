/*
 * Robolectric tests of the kindergarten leave flow, each run signed in as the kindergarten
 * teacher. The child list, in batch mode, starts the register screen with the picked children as a
 * serializable "MemberList" extra; open builds that same intent directly. Each test fills the
 * register form through fill (date wheels, then the type pop-up, then the reason) and commits. It
 * then checks toasts, the tips pop-up and the backend's "leaves" records, which leaveFrom looks up
 * by child and start date. Dates are offsets from TODAY and are compared as ISO yyyy-MM-dd
 * strings.
 */
package com.lorvenix.eduteacher.leave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorvenix.eduteacher.BackendTest;
import com.lorvenix.eduteacher.R;
import com.lorvenix.eduteacher.activity.YJManage.LeaveRegisterActivity;
import com.lorvenix.eduteacher.activity.YJManage.LeaveStudentListActivity;
import com.lorvenix.eduteacher.bean.YJMember;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/** A kindergarten teacher picks children of a class and registers their leave. */
public class RegisterLeaveTest extends BackendTest {
    /**
     * Guids of three seeded children; the trailing notes give each one's existing leave, and those
     * leaves decide which test dates overlap.
     */
    private static final String ZHANG = "b2000001-0000-0000-0000-000000000001"; // approved leave today and tomorrow
    private static final String LIU = "b2000002-0000-0000-0000-000000000002"; // asked for tomorrow and the day after
    private static final String CHEN = "b2000003-0000-0000-0000-000000000003"; // asked for in 3 days
    /**
     * Read once when the class loads; every date below is an offset from it, so the assertions
     * hold on any run day.
     */
    private static final LocalDate TODAY = LocalDate.now();

    @Before
    public void logIn() {
        // Runs before every test, because the list and register screens act for the signed-in
        // teacher's class.
        loginAs(YJ_TEACHER);
    }

    @Test
    public void pickedChildrenAreRegisteredOnLeave() {
        // setup() runs create, start and resume, which starts the asynchronous load of the class's
        // children.
        LeaveStudentListActivity list = Robolectric.buildActivity(LeaveStudentListActivity.class).setup().get();
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.listview)).getRefreshableView();
        // The pull-to-refresh list wraps its adapter to add a header row; the wrapped adapter
        // counts children only, so getView(1) below is the second child.
        ListAdapter adapter = ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter();
        // The load is asynchronous, so the test polls until the first class's three children
        // arrive.
        waitFor(() -> adapter.getCount() == 3); // 小一班
        TextView batch = (TextView) list.findViewById(R.id.right_right_text_bt);
        // The first tap on the title-bar text turns on picking, the two row taps pick children,
        // and the second tap starts the register screen.
        batch.performClick();
        adapter.getView(1, null, rows).performClick(); // 刘一一
        adapter.getView(2, null, rows).performClick(); // 陈果果
        batch.performClick();
        // The intent the list started is reused unchanged below, so the member extras reach the
        // register screen exactly as in the app.
        Intent toRegister = shadowOf(list).getNextStartedActivity();
        List<YJMember> members = (List<YJMember>) toRegister.getExtras().getSerializable("MemberList");
        assertEquals(2, members.size());

        LeaveRegisterActivity register = Robolectric.buildActivity(LeaveRegisterActivity.class, toRegister).setup().get();
        // The count label follows the size of the passed list: 2 children give "2人".
        assertEquals("2人", ((TextView) register.findViewById(R.id.member_num)).getText().toString());
        // Days 5 and 6 lie clear of every seeded leave (tomorrow to 3 days out), and type position
        // 1 is the one stored as "事假".
        fill(register, TODAY.plusDays(5), TODAY.plusDays(6), 1, "外出旅游");
        register.findViewById(R.id.commit).performClick();
        // The screen finishes only after the commit request has succeeded, so this waits for the
        // server reply.
        waitFor(register::isFinishing);

        assertEquals("登记成功", ShadowToast.getTextOfLatestToast());
        // Each picked child gets a record of its own, found by its start date.
        for (String child : new String[]{LIU, CHEN}) {
            JSONObject leave = leaveFrom(child, TODAY.plusDays(5));
            assertEquals("事假", leave.getString("TypeName"));
            assertEquals(TODAY.plusDays(6).toString(), leave.getString("EndTime"));
            assertEquals("0", leave.getString("Status"));
        }
    }

    @Test
    public void aClassThatFailsToLoadShowsNoneOfTheLastClassesChildren() {
        LeaveStudentListActivity list = Robolectric.buildActivity(LeaveStudentListActivity.class).setup().get();
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.listview)).getRefreshableView();
        ListAdapter adapter = ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter();
        waitFor(() -> adapter.getCount() == 3); // 小一班
        // The second class is removed from the backend after the list has loaded, so the pop-up
        // still offers it but loading it fails.
        backend.list("classes").remove(backend.find("classes", "ClassGuid", "k2000000-0000-0000-0000-000000000002"));
        // The class pop-up is read from the activity's private field, and position 1 of its list
        // is tapped.
        PopupWindow classes = field(list, "classListPopuWindows");
        ((ListView) classes.getContentView().findViewById(R.id.listview)).performItemClick(null, 1, 1);
        waitFor(() -> "班级不存在".equals(ShadowToast.getTextOfLatestToast()));
        // The title still switches to the tapped class, but the adapter must be emptied so the
        // previous class's three children do not stay on screen.
        assertEquals("中一班", ((TextView) list.findViewById(R.id.bartitle)).getText().toString());
        assertEquals(0, adapter.getCount());
    }

    @Test
    public void childrenAlreadyOnLeaveAreNamedBackAndNotRegisteredTwice() {
        // For tomorrow, ZHANG and LIU already have leave, but CHEN only has leave in 3 days.
        LeaveRegisterActivity register = open(ZHANG, LIU, CHEN);
        fill(register, TODAY.plusDays(1), TODAY.plusDays(1), 0, "流感");
        register.findViewById(R.id.commit).performClick();
        // The overlap is reported in a tips pop-up, naming the children joined by "、".
        PopupWindow tips = waitForTips();
        assertEquals("张小宝、刘一一 此段时间已请假", ((TextView) tips.getContentView().findViewById(R.id.tips_content)).getText().toString());
        // Each child still has exactly one record, so the overlapping children were skipped and
        // not stored twice.
        assertEquals(1, backend.all("leaves", "MemberGuid", ZHANG).size());
        assertEquals(1, backend.all("leaves", "MemberGuid", LIU).size());
        // The child without an overlap is registered in the same commit.
        assertEquals("流感", leaveFrom(CHEN, TODAY.plusDays(1)).getString("LeaveReason"));
        tips.getContentView().findViewById(R.id.tips_sure).performClick();
        // Confirming the tips closes the register screen.
        assertTrue(register.isFinishing());

        // Again for 陈果果, over the same day: named back, the leave kept once.
        register = open(CHEN);
        // Today to today+2 covers the leave CHEN just got for tomorrow, so CHEN is named back.
        fill(register, TODAY, TODAY.plusDays(2), 0, "流感");
        register.findViewById(R.id.commit).performClick();
        tips = waitForTips();
        assertEquals("陈果果 此段时间已请假", ((TextView) tips.getContentView().findViewById(R.id.tips_content)).getText().toString());
        // Two records: the seeded leave in 3 days and tomorrow's from above; the refused request
        // added none.
        assertEquals(2, backend.all("leaves", "MemberGuid", CHEN).size()); // the request in 3 days, and this one
    }

    @Test
    public void emptyReasonNoDatesOrEndBeforeStartRegistersNothing() {
        // The record count is taken first so the end can prove that none of the three refused
        // commits stored anything.
        int leaves = backend.list("leaves").size();
        LeaveRegisterActivity register = open(CHEN);
        // The end date is a day before the start and the reason is empty.
        fill(register, TODAY.plusDays(5), TODAY.plusDays(4), 0, "");
        register.findViewById(R.id.commit).performClick();
        // Idling the main looper lets any posted toast appear before asserting there is none, so
        // an empty reason is refused without a message.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getTextOfLatestToast());

        ((EditText) register.findViewById(R.id.reasonetx)).setText("看牙");
        // With a reason typed, the same dates reach the date-order check, which shows its toast
        // and keeps the screen open.
        register.findViewById(R.id.commit).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("结束时间不能早于开始时间", ShadowToast.getTextOfLatestToast());
        assertFalse(register.isFinishing());

        register = open(CHEN);
        // A null start skips both date pickers, so the form commits with no dates at all.
        fill(register, null, null, 0, "看牙");
        register.findViewById(R.id.commit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请选择正确的开始时间和结束时间", ShadowToast.getTextOfLatestToast());
        assertEquals(leaves, backend.list("leaves").size());
    }

    /** LeaveRegisterActivity as LeaveStudentListActivity starts it, for these children of 小一班. */
    private LeaveRegisterActivity open(String... guids) {
        // Only guid and name are set on each member, taken from the backend's child record; these
        // are the fields this flow reads.
        ArrayList<YJMember> members = new ArrayList<>();
        for (String guid : guids) {
            JSONObject child = backend.find("children", "MemberGuid", guid);
            YJMember member = new YJMember();
            member.setMemberGuid(guid);
            member.setMemberName(child.getString("MemberName"));
            members.add(member);
        }
        Bundle bundle = new Bundle();
        // ArrayList is Serializable, so the list fits putSerializable under the key the list
        // screen uses.
        bundle.putSerializable("MemberList", members);
        Intent intent = new Intent(app, LeaveRegisterActivity.class).putExtras(bundle);
        return Robolectric.buildActivity(LeaveRegisterActivity.class, intent).setup().get();
    }

    /** Picks the dates (none if start is null) and the leave type (by its place in the pop-up) and types the reason. */
    private void fill(LeaveRegisterActivity register, LocalDate start, LocalDate end, int type, String reason) {
        // Without a start date, the end date is not used either.
        if (start != null) {
            pickDate(register, R.id.start_time_layout, start);
            pickDate(register, R.id.end_time_layout, end);
        }
        register.findViewById(R.id.type_info_layout).performClick();
        // The type menu is filled asynchronously, so the test waits until the latest pop-up shows
        // and its list has items.
        waitFor(() -> latestPopup() != null && latestPopup().isShowing()
                && ((ListView) latestPopup().getContentView().findViewById(R.id.menu_listview)).getCount() > 0);
        ((ListView) latestPopup().getContentView().findViewById(R.id.menu_listview)).performItemClick(null, type, 0);
        ((EditText) register.findViewById(R.id.reasonetx)).setText(reason);
    }

    private static void pickDate(LeaveRegisterActivity register, int layout, LocalDate date) {
        register.findViewById(layout).performClick();
        // Idling commits the picker fragment's transaction; until then findFragmentByTag would
        // return null.
        shadowOf(Looper.getMainLooper()).idle();
        // The date picker is a fragment tagged "year_month_day"; its wheels are turned year first,
        // then month, then day, because turn makes each wheel set the next one's range.
        android.view.View view = register.getSupportFragmentManager().findFragmentByTag("year_month_day").getView();
        turn(view, R.id.year, date.getYear());
        turn(view, R.id.month, date.getMonthValue());
        turn(view, R.id.day, date.getDayOfMonth());
        // tv_sure confirms the picked date, and the final idle lets the form show it before the
        // next step.
        view.findViewById(R.id.tv_sure).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Turns a wheel as a finger would, so the wheels after it get their ranges. */
    private static void turn(android.view.View view, int id, int value) {
        NumberPicker picker = (NumberPicker) view.findViewById(id);
        int old = picker.getValue();
        // NumberPicker.setValue does not notify the change listener, so the listener is called by
        // hand with the old and new values, as a finger swipe would.
        picker.setValue(value);
        shadowOf(picker).getOnValueChangeListener().onValueChange(picker, old, value);
    }

    private static PopupWindow latestPopup() {
        // Robolectric's shadow application records the most recently shown PopupWindow.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private PopupWindow waitForTips() {
        // The type menu was the latest pop-up before, so the tips pop-up is recognised by its
        // tips_content view.
        waitFor(() -> latestPopup() != null && latestPopup().isShowing()
                && latestPopup().getContentView().findViewById(R.id.tips_content) != null);
        return latestPopup();
    }

    /** The child's leave from that day, or null. */
    private JSONObject leaveFrom(String child, LocalDate start) {
        // Returns the first record whose StartTime string equals the ISO date; the date format
        // must match exactly.
        for (JSONObject leave : backend.all("leaves", "MemberGuid", child)) {
            if (leave.getString("StartTime").equals(start.toString())) {
                return leave;
            }
        }
        return null;
    }
}
