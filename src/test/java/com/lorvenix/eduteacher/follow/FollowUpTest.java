/*
 * Exercises the follow-up screens in Robolectric against the backend the base class supplies:
 * record lists and their tabs, the record, visit, trial-class and activity details, the due list
 * and the add form. Each test logs in as a role and starts screens with start(). It follows
 * navigation by reading the fired intents through next() and starting each target itself, and it
 * waits for asynchronous loads with waitFor. Lists are read through their unwrapped adapter by
 * building a new row per position, and pickers are answered through pick(). Server-side changes
 * are made by editing backend records before the screen acts, and the results are checked again on
 * the backend afterwards.
 */
package com.lorvenix.eduteacher.follow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorvenix.eduteacher.BackendTest;
import com.lorvenix.eduteacher.R;
import com.lorvenix.eduteacher.Task.ObjectCallBack;
import com.lorvenix.eduteacher.activity.Students.AddFollowUpDetailActivity;
import com.lorvenix.eduteacher.activity.Students.FollowActivitiesActivity;
import com.lorvenix.eduteacher.activity.Students.FollowActivitiesDetailActivity;
import com.lorvenix.eduteacher.activity.Students.FollowListActivity;
import com.lorvenix.eduteacher.activity.Students.FollowListAllRecordActivity;
import com.lorvenix.eduteacher.activity.Students.FollowListenActivity;
import com.lorvenix.eduteacher.activity.Students.FollowListenDetailActivity;
import com.lorvenix.eduteacher.activity.Students.FollowVisitActivity;
import com.lorvenix.eduteacher.activity.Students.FollowVisitDetailActivity;
import com.lorvenix.eduteacher.activity.Students.NeedToFollowActivity;
import com.lorvenix.eduteacher.activity.Students.NewFollowListActivity;
import com.lorvenix.eduteacher.activity.Students.StudentInfoActivity;
import com.lorvenix.eduteacher.bean.BaseResult;
import com.lorvenix.eduteacher.bean.FollowRecord;
import com.lorvenix.eduteacher.bean.FollowVisit;
import com.lorvenix.eduteacher.units.DateUtils;
import com.lorvenix.eduteacher.view.swipemenulistview.SwipeMenuListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class FollowUpTest extends BackendTest {
    /** 刘思远's follow-up: next follow-up today, a visit and a trial class booked for today. */
    static final String LIU = "f3000002-0002-0000-0000-000000000000";
    /**
     * Follow-up guid expected on the visit that the visits tab lists first.
     */
    static final String LIU_VISIT = "v3000002-0000-0000-0000-000000000000";
    /** The training school's follow-up records, newest first. */
    static final List<String> ALL = Arrays.asList("陈子涵", "张浩然", "刘思远", "李欣怡", "孙可欣", "林晓雨", "徐梦琪", "高晨阳");

    /**
     * setup() takes the activity through create, start and resume to visible, so its views exist
     * and its first loads have begun when this returns.
     */
    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static Intent next(Activity activity) {
        // Takes the intent off the shadow's queue, so each call returns the next start not yet
        // read, or null when none is left.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        // Searches the whole window, including views outside the content layout.
        return text(activity.getWindow().getDecorView(), id);
    }

    /** A list's own adapter (without pull-to-refresh headers or swipe menus). */
    private static Adapter adapter(ListView list) {
        // Unwraps one level only, so positions here count data rows from 0, while positions passed
        // to the ListView itself refer to its wrapped adapter.
        return list.getAdapter() instanceof WrapperListAdapter
                ? ((WrapperListAdapter) list.getAdapter()).getWrappedAdapter() : list.getAdapter();
    }

    /** The text of one view in each row of a list, in order. */
    private static List<String> column(ListView list, int id) {
        List<String> texts = new ArrayList<>();
        // Re-reads the adapter on each pass, and the null convertView builds every row from
        // current data, so reused rows cannot carry stale text.
        for (int i = 0; i < adapter(list).getCount(); i++) {
            texts.add(text(adapter(list).getView(i, null, list), id));
        }
        return texts;
    }

    private static List<String> names(ListView list) {
        return column(list, R.id.name);
    }

    private static ListView rows(Activity activity) {
        // Returns the inner ListView of the pull-to-refresh widget; the tests open its first
        // record with item position 1.
        return ((PullToRefreshListView) activity.findViewById(R.id.listview)).getRefreshableView();
    }

    /** The list of a tab of NewFollowListActivity (its fragment in the field of that name). */
    private static ListView tab(NewFollowListActivity records, String fragment) {
        // Runs pending main-thread work so that the fragment has attached and created its view
        // before getView() is called; otherwise the view may not exist yet.
        shadowOf(Looper.getMainLooper()).idle();
        return ((Fragment) field(records, fragment)).getView().findViewById(R.id.listview);
    }

    /** Confirms the date (and time) picker that is showing, at the day given or as it opened. */
    private static void pick(FragmentActivity activity, String tag, Calendar day) {
        // Lets the picker dialog shown by the preceding click be added before it is looked up by
        // its tag.
        shadowOf(Looper.getMainLooper()).idle();
        View picker = activity.getSupportFragmentManager().findFragmentByTag(tag).getView();
        // With a null day the picker is confirmed at the values it opened with.
        if (day != null) {
            ((NumberPicker) picker.findViewById(R.id.year)).setValue(day.get(Calendar.YEAR));
            ((NumberPicker) picker.findViewById(R.id.month)).setValue(day.get(Calendar.MONTH) + 1);
            ((NumberPicker) picker.findViewById(R.id.day)).setValue(day.get(Calendar.DAY_OF_MONTH));
        }
        // Confirming hands the chosen moment to the screen's callback, and the second idle runs
        // the main-thread work that follows from it.
        picker.findViewById(R.id.tv_sure).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Fills the confirmation form of an appointment (time as the picker opens, the content) and sends it. */
    private static void confirm(FragmentActivity detail, String content) {
        // Opens the screen's date-and-time picker, tagged all, which is then accepted as it
        // opened.
        detail.findViewById(R.id.time_layout).performClick();
        pick(detail, "all", null);
        ((EditText) detail.findViewById(R.id.content_edittext)).setText(content);
        // Sends without waiting; each caller waits for the outcome it expects.
        detail.findViewById(R.id.sure).performClick();
    }

    private JSONObject follow(String guid) {
        // Returns null once the record is gone from the backend, which the deletion checks wait
        // for.
        return backend.find("follows", "MemberFollowGuid", guid);
    }

    @Test
    public void followRecordsListAllAndVisitsAndOpenTheirDetails() {
        loginAs(TEACHER);
        NewFollowListActivity records = start(NewFollowListActivity.class, new Intent());
        ListView all = tab(records, "followListAllRecordFragment");
        // Waits on the row count because the list fills asynchronously after the fragment appears.
        waitFor(() -> names(all).size() == 8);
        assertEquals(ALL, names(all));
        assertEquals("未确认", column(all, R.id.state).get(0));
        assertEquals("跟进方式：电话", column(all, R.id.type).get(0));
        // Opening the first record fires an intent that carries it as a serialized FollowRecord
        // under the key MemberFollowGuid.
        all.performItemClick(null, 0, 0);
        Intent detail = next(records);
        assertEquals(FollowListAllRecordActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("f3000001-0001-0000-0000-000000000000",
                ((FollowRecord) detail.getSerializableExtra("MemberFollowGuid")).getMemberFollowGuid());

        // The visit tab: the records that book a visit, a trial class or an activity.
        records.findViewById(R.id.visit).performClick();
        // Switching tabs loads the visits fragment's own list, read after idling like the first
        // tab.
        ListView visits = tab(records, "followListVisitFragment");
        waitFor(() -> names(visits).size() == 3);
        // Three of the eight records, in the same relative order as in ALL.
        assertEquals(Arrays.asList("刘思远", "李欣怡", "孙可欣"), names(visits));
        assertEquals(Arrays.asList("跟进方式：参观到访", "跟进方式：参观到访", "跟进方式：参加活动"), column(visits, R.id.type));
        visits.performItemClick(null, 0, 0);
        FollowVisit visit = (FollowVisit) next(records).getSerializableExtra("FollowVisit");
        assertEquals(LIU_VISIT, visit.getMemberFollowGuid());
        assertEquals("约了试听自然拼读", visit.getNotes());
    }

    @Test
    public void kindergartenSeesOnlyTheAllRecordsTab() {
        loginAs(YJ_TEACHER);
        NewFollowListActivity records = start(NewFollowListActivity.class, new Intent());
        // For this role the tab bar is hidden, and the all-records tab loads to its empty state.
        assertEquals(View.GONE, records.findViewById(R.id.title_layout).getVisibility());
        ListView all = tab(records, "followListAllRecordFragment");
        View none = ((Fragment) field(records, "followListAllRecordFragment")).getView().findViewById(R.id.noneview);
        waitFor(() -> none.getVisibility() == View.VISIBLE);
        assertTrue(names(all).isEmpty());
    }

    @Test
    public void recordDetailConfirmsTheFollowUpDoneInTheList() {
        loginAs(TEACHER);
        NewFollowListActivity records = start(NewFollowListActivity.class, new Intent());
        ListView all = tab(records, "followListAllRecordFragment");
        waitFor(() -> names(all).size() == 8);
        all.performItemClick(null, 2, 2);
        // Robolectric records the start without launching it, so the test starts the detail from
        // the fired intent itself; position 2 is the LIU record, third in ALL.
        FollowListAllRecordActivity detail = start(FollowListAllRecordActivity.class, next(records));
        waitFor(() -> "刘思远".equals(text(detail, R.id.name)));
        assertEquals("电话", text(detail, R.id.type));
        // The next follow-up is today at a fixed hour, so the expected text is built from today's
        // date in the screen's format.
        assertEquals(DateUtils.getCurrentDate("yyyy年MM月dd日") + " 16:00", text(detail, R.id.next_time));
        assertEquals("约了试听自然拼读;刘思远到中心参观；", text(detail, R.id.content));

        detail.findViewById(R.id.sure).performClick();
        waitFor(() -> detail.findViewById(R.id.sure).getVisibility() == View.GONE);
        assertEquals("确认成功", ShadowToast.getTextOfLatestToast());
        // The list held since before the detail opened shows the new state without a reload, and
        // the backend stores doStatus 1.
        assertEquals("已完成", column(all, R.id.state).get(2));
        assertEquals(1, follow(LIU).getIntValue("doStatus"));

        // A record with no next follow-up has nothing to confirm.
        all.performItemClick(null, 3, 3);
        // next() returns the intent of the second click, since the first was already taken off the
        // queue.
        FollowListAllRecordActivity done = start(FollowListAllRecordActivity.class, next(records));
        assertEquals(View.GONE, done.findViewById(R.id.sure).getVisibility());
        assertEquals("-", text(done, R.id.next_time));
    }

    @Test
    public void aRecordDeletedFromEitherListLeavesBoth() {
        loginAs(TEACHER);
        NewFollowListActivity records = start(NewFollowListActivity.class, new Intent());
        ListView all = tab(records, "followListAllRecordFragment");
        waitFor(() -> names(all).size() == 8);

        // From the detail: the record goes from the list it was opened from, and from the visits.
        all.performItemClick(null, 2, 2);
        // Opens the LIU record, which is on both the all-records list and the visits list.
        FollowListAllRecordActivity detail = start(FollowListAllRecordActivity.class, next(records));
        // The right-hand title button opens a confirmation pop-up kept in the detail's
        // deleteDialog field.
        detail.findViewById(R.id.right_right_text_bt).performClick();
        PopupWindow dialog = field(detail, "deleteDialog");
        assertTrue(dialog.isShowing());
        dialog.getContentView().findViewById(R.id.tips_sure).performClick();
        // Waiting for the detail to finish makes sure the delete reply has arrived before the
        // lists are checked.
        waitFor(detail::isFinishing);
        // The record leaves the list it was opened from at once, and the visits tab, loading
        // fresh, no longer lists it either.
        assertFalse(names(all).contains("刘思远"));
        records.findViewById(R.id.visit).performClick();
        ListView visits = tab(records, "followListVisitFragment");
        waitFor(() -> names(visits).size() == 2);
        assertEquals(Arrays.asList("李欣怡", "孙可欣"), names(visits));

        // Swiped away in the visits: gone from there, and from all records when they are reloaded.
        SwipeMenuListView.OnMenuItemClickListener menu = field(visits, "mOnMenuItemClickListener");
        // Calls the swipe-menu listener directly; on the visits list, menu index 0 removes the row
        // at position 0.
        menu.onMenuItemClick(0, null, 0);
        waitFor(() -> names(visits).size() == 1);
        assertEquals("孙可欣", names(visits).get(0));
        // Refreshes all records through the pull listener held by the fragment's scrollView,
        // reached through three private fields. Afterwards the two deleted records are missing
        // from the eight.
        PullToRefreshBase.OnRefreshListener2<?> pull = field(field(field(records, "followListAllRecordFragment"), "scrollView"),
                "mOnRefreshListener2");
        pull.onPullDownToRefresh(null);
        waitFor(() -> names(all).size() == 6);
        assertFalse(names(all).contains("李欣怡"));
        // Both of that member's follow-ups are gone from the server, not just from the lists.
        assertEquals(0, backend.all("follows", "MemberGuid", "m3000005-0000-0000-0000-000000000000").size());

        // Deleted through the interface's DeleteFollowData: gone from the server.
        String sun = ((List<FollowRecord>) field(field(records, "followListVisitFragment"), "list")).get(0).getMemberFollowGuid();
        // The callback does nothing; the test sees the outcome only on the backend, using the guid
        // of the visit still listed.
        app.getMenuAction().DeleteFollowData(records, sun, "001", new ObjectCallBack<BaseResult>(BaseResult.class) {
            @Override
            public void onResponse(BaseResult response, int id) {
            }
        });
        // Polls the backend until the record can no longer be found.
        waitFor(() -> follow(sun) == null);

        // A pull-down of the visits that fails (the session has ended) empties them, and the list view knows it.
        app.getLoginInfo().setCurrentAccessToken("ended");
        // Once the access token is replaced, the next request fails as an ended session; the
        // visits fragment's pull listener is reached the same way as the all-records one.
        PullToRefreshBase.OnRefreshListener2<?> pullVisits = field(field(field(records, "followListVisitFragment"), "scrollView"),
                "mOnRefreshListener2");
        pullVisits.onPullDownToRefresh(null);
        waitFor(() -> "连接超时，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(names(visits).isEmpty());
        // A ListView count of 0 shows that the view itself, not just the adapter's data, was told
        // the list is now empty.
        assertEquals(0, visits.getCount());
    }

    @Test
    public void refusedConfirmOrDeleteLeavesTheListAsItWas() {
        loginAs(TEACHER);
        // Gives one record another creator before the screen loads, so that the swipe-menu delete
        // at position 3 further down is refused.
        follow("f3000005-0004-0000-0000-000000000000").put("creatorGuid", "a1000000-0000-0000-0000-000000000009");
        NewFollowListActivity records = start(NewFollowListActivity.class, new Intent());
        ListView all = tab(records, "followListAllRecordFragment");
        waitFor(() -> names(all).size() == 8);
        SwipeMenuListView.OnMenuItemClickListener menu = field(all, "mOnMenuItemClickListener");

        // Done meanwhile on another phone: the server refuses the confirmation.
        follow("f3000001-0001-0000-0000-000000000000").put("doStatus", 1);
        // With the record already marked done on the server, the confirm (menu index 0) gets the
        // server's refusal toast, and row 0 stays unconfirmed.
        menu.onMenuItemClick(0, null, 0);
        waitFor(() -> "该跟进已完成".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("未确认", column(all, R.id.state).get(0));

        // Deleted meanwhile: the refused delete changes nothing here.
        backend.list("follows").remove(follow("f3000004-0003-0000-0000-000000000000"));
        // With the record removed from the backend, the delete at position 1 (menu index 1) is
        // refused by the server.
        menu.onMenuItemClick(1, null, 1);
        // The progress dialog closing marks the end of the request, after which the list must
        // still hold all eight.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(ALL, names(all));

        // Someone else's record is not offered for deletion.
        menu.onMenuItemClick(3, null, 1);
        // The toast is checked without waiting, and the server still holds that member's record
        // afterwards.
        assertEquals("没有删除该记录权限", ShadowToast.getTextOfLatestToast());
        assertEquals(ALL, names(all));
        assertEquals(1, backend.all("follows", "MemberGuid", "m3000005-0000-0000-0000-000000000000").size());
    }

    @Test
    public void legacyRecordListShowsBothLists() {
        loginAs(TEACHER);
        // This screen keeps both lists in one layout and switches between them by visibility.
        FollowListActivity records = start(FollowListActivity.class, new Intent());
        ListView all = records.findViewById(R.id.all_listview);
        waitFor(() -> names(all).size() == 8);
        assertEquals(ALL, names(all));
        records.findViewById(R.id.visit).performClick();
        ListView visits = records.findViewById(R.id.visit_listview);
        waitFor(() -> names(visits).size() == 3);
        assertEquals(View.GONE, all.getVisibility());
        assertEquals(View.VISIBLE, visits.getVisibility());
        assertEquals(Arrays.asList("刘思远", "李欣怡", "孙可欣"), names(visits));
    }

    @Test
    public void studentsDueForAFollowUpByDayLeadToTheStudentAndANewFollowUp() {
        loginAs(TEACHER);
        NeedToFollowActivity due = start(NeedToFollowActivity.class, new Intent());
        ListView list = due.findViewById(R.id.listview);
        waitFor(() -> column(list, R.id.title).size() == 2);
        assertEquals(Arrays.asList("陈子涵", "刘思远"), column(list, R.id.title));
        View chen = adapter(list).getView(0, null, list);
        // The row's content shows the previous follow-up date, one day back, in the screen's date
        // format.
        assertEquals("上次跟进时间：" + LocalDate.now().minusDays(1).format(DateTimeFormatter.ofPattern("yyyy年MM月dd日")),
                text(chen, R.id.content));
        // Tapping the row opens the student's info with the member guid; the row's sure button
        // then opens a new follow-up carrying the member name.
        chen.performClick();
        Intent info = next(due);
        assertEquals(StudentInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("m3000001-0000-0000-0000-000000000000", info.getStringExtra("memberGuid"));
        chen.findViewById(R.id.sure).performClick();
        Intent add = next(due);
        assertEquals(AddFollowUpDetailActivity.class.getName(), add.getComponent().getClassName());
        assertEquals("陈子涵", add.getStringExtra("memberName"));

        // The day after tomorrow: 张浩然.
        Calendar inTwoDays = Calendar.getInstance();
        inTwoDays.add(Calendar.DAY_OF_MONTH, 2);
        // The title button opens a date-only picker tagged year_month_day, and the chosen day
        // reloads the list for that day.
        due.findViewById(R.id.right_right_bt).performClick();
        pick(due, "year_month_day", inTwoDays);
        waitFor(() -> column(list, R.id.title).equals(Arrays.asList("张浩然")));
    }

    @Test
    public void aFollowUpAddedForTheStudentShowsInTheListsItBelongsTo() {
        loginAs(TEACHER);
        // The form reads the member's guid and name from these two extras.
        AddFollowUpDetailActivity add = start(AddFollowUpDetailActivity.class, new Intent()
                .putExtra("memberguid", "m3000003-0000-0000-0000-000000000000").putExtra("memberName", "王雨桐"));
        // Waits for the follow-up type to be filled in before using the form.
        waitFor(() -> "电话".equals(text(add, R.id.type)));
        add.findViewById(R.id.visit_layout).performClick();
        // Both the visit time and the next follow-up time are taken as the pickers open.
        pick(add, "all", null);
        add.findViewById(R.id.next_layout).performClick();
        pick(add, "all", null);
        ((EditText) add.findViewById(R.id.content)).setText("家长今天带孩子来看看");
        add.findViewById(R.id.right_right_text_bt).performClick();
        // The activity finishing marks a successful save.
        waitFor(add::isFinishing);

        // Each screen is started anew so that it loads what the server now holds.
        ListView due = start(NeedToFollowActivity.class, new Intent()).findViewById(R.id.listview);
        // The new record shows on the due list, on today's visits (two rows where there was one)
        // and first among all records, now nine.
        waitFor(() -> column(due, R.id.title).contains("王雨桐"));
        ListView visits = rows(start(FollowVisitActivity.class, new Intent()));
        waitFor(() -> names(visits).size() == 2);
        assertTrue(names(visits).contains("王雨桐"));
        NewFollowListActivity records = start(NewFollowListActivity.class, new Intent());
        ListView all = tab(records, "followListAllRecordFragment");
        waitFor(() -> names(all).size() == 9);
        assertEquals("王雨桐", names(all).get(0));
    }

    @Test
    public void aVisitConfirmedLeavesTheTrainingSchoolsDayAndShowsWhatWasConfirmed() {
        loginAs(TEACHER);
        FollowVisitActivity visits = start(FollowVisitActivity.class, new Intent());
        ListView list = rows(visits);
        waitFor(() -> names(list).size() == 1);
        assertEquals("刘思远", names(list).get(0));
        assertEquals("未确认", column(list, R.id.state).get(0));
        // Position 1 opens the first record of the refresh-wrapped list.
        list.performItemClick(null, 1, 0);
        FollowVisitDetailActivity detail = start(FollowVisitDetailActivity.class, next(visits));
        waitFor(() -> "李明".equals(text(detail, R.id.teacher_text)) && "试听学员".equals(text(detail, R.id.type_text)));
        assertEquals("约了试听自然拼读", text(detail, R.id.content));
        assertEquals(DateUtils.getCurrentDate("yyyy年MM月dd日") + " 10:00", text(detail, R.id.time));

        // confirm() sends with the time the picker opened at and the given content.
        confirm(detail, "参观了美术教室，家长很满意");
        waitFor(() -> detail.findViewById(R.id.sure).getVisibility() == View.GONE);
        assertEquals("确认成功", ShadowToast.getTextOfLatestToast());
        // For this school a confirmed visit leaves today's list, as the list held here shows
        // without a reload; the server stores the confirm status and the receptionist.
        assertTrue(names(list).isEmpty());
        assertEquals("1", follow(LIU).getString("confirmStatus"));
        assertEquals("李明", follow(LIU).getString("ReceptionistName"));

        // Opened again from the visit records, it shows the confirmation.
        NewFollowListActivity records = start(NewFollowListActivity.class, new Intent());
        // The visits tab keeps the confirmed record, shows its confirmed state and opens a detail
        // with the confirmation filled in.
        records.findViewById(R.id.visit).performClick();
        ListView booked = tab(records, "followListVisitFragment");
        waitFor(() -> names(booked).size() == 3);
        assertEquals("已确认", column(booked, R.id.state).get(0));
        booked.performItemClick(null, 0, 0);
        FollowVisitDetailActivity confirmed = start(FollowVisitDetailActivity.class, next(records));
        waitFor(() -> "李明".equals(text(confirmed, R.id.teacher_info)));
        assertEquals(View.VISIBLE, confirmed.findViewById(R.id.info_layout).getVisibility());
        assertEquals("已到访", text(confirmed, R.id.state_info));
        assertEquals("试听学员", text(confirmed, R.id.type_info));
        assertEquals("参观了美术教室，家长很满意", text(confirmed, R.id.content_info));
    }

    @Test
    public void aConfirmationMissingItsTimeOrContentOrRefusedIsNotSent() {
        loginAs(TEACHER);
        FollowVisitActivity visits = start(FollowVisitActivity.class, new Intent());
        ListView list = rows(visits);
        waitFor(() -> names(list).size() == 1);
        list.performItemClick(null, 1, 0);
        FollowVisitDetailActivity detail = start(FollowVisitDetailActivity.class, next(visits));
        waitFor(() -> "李明".equals(text(detail, R.id.teacher_text)));
        settle(); // the member types too

        // With no time chosen the send is refused with a toast, and then again for missing
        // content; the backend's confirmStatus stays unset throughout.
        detail.findViewById(R.id.sure).performClick();
        assertEquals("请选择确认时间", ShadowToast.getTextOfLatestToast());
        detail.findViewById(R.id.time_layout).performClick();
        pick(detail, "all", null);
        detail.findViewById(R.id.sure).performClick();
        assertEquals("请填写到访内容", ShadowToast.getTextOfLatestToast());
        assertNull(follow(LIU).getString("confirmStatus"));

        // Confirmed meanwhile elsewhere: refused, and the day's list keeps the visit.
        follow(LIU).put("confirmStatus", "2");
        ((EditText) detail.findViewById(R.id.content_edittext)).setText("来了");
        // A confirmStatus already set on the server makes it refuse the send.
        detail.findViewById(R.id.sure).performClick();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // The sure button stays so the send can be retried, and the day's list still holds its
        // entry.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.sure).getVisibility());
        assertEquals(Arrays.asList("刘思远"), names(list));
    }

    @Test
    public void earlyEducationTrialClassConfirmedShowsItsNewStateInTheDay() {
        loginAs(ZJ_TEACHER);
        FollowListenActivity listens = start(FollowListenActivity.class, new Intent());
        ListView list = rows(listens);
        waitFor(() -> names(list).size() == 1);
        assertEquals("小米粒", names(list).get(0));
        assertEquals("感统训练", column(list, R.id.course).get(0));
        assertEquals("二号教室", column(list, R.id.course_room).get(0));
        assertEquals("亲子一班", column(list, R.id.class_name).get(0));
        list.performItemClick(null, 1, 0);
        FollowListenDetailActivity detail = start(FollowListenDetailActivity.class, next(listens));
        waitFor(() -> "已约体验".equals(text(detail, R.id.type_text)));
        // The teacher row is hidden even though its text is filled.
        assertEquals(View.GONE, detail.findViewById(R.id.teacher_layout).getVisibility());
        assertEquals("王芳", text(detail, R.id.teacher));

        // Item 1 of the state pop-up sets the state shown before sending.
        detail.findViewById(R.id.state_layout).performClick();
        PopupWindow states = field(detail, "statePopupWindows");
        ((ListView) states.getContentView().findViewById(R.id.menu_listview)).performItemClick(null, 1, 1);
        assertEquals("未到访", text(detail, R.id.state_text));
        confirm(detail, "孩子生病没来");
        waitFor(() -> detail.findViewById(R.id.sure).getVisibility() == View.GONE);
        // Unlike the other school's visits, this day keeps the confirmed appointment and shows its
        // new state, which a fresh load confirms.
        assertEquals("未到访", column(list, R.id.state).get(0));
        assertEquals("2", follow("f1000001-0013-0000-0000-000000000000").getString("confirmStatus"));

        // The centre's day keeps its confirmed appointments, with their state.
        ListView again = rows(start(FollowListenActivity.class, new Intent()));
        waitFor(() -> names(again).size() == 1);
        assertEquals("未到访", column(again, R.id.state).get(0));
    }

    @Test
    public void activityAppointmentShowsTheActivityAndIsConfirmed() {
        loginAs(TEACHER);
        FollowActivitiesActivity activities = start(FollowActivitiesActivity.class, new Intent());
        ListView list = rows(activities);
        View none = activities.findViewById(R.id.noneview);
        // There are no activity bookings today, so the list starts at the empty state.
        waitFor(() -> none.getVisibility() == View.VISIBLE);
        Calendar inTwoDays = Calendar.getInstance();
        inTwoDays.add(Calendar.DAY_OF_MONTH, 2);
        activities.findViewById(R.id.right_right_bt).performClick();
        // Choosing a day two ahead reloads the list with that day's single booking.
        pick(activities, "year_month_day", inTwoDays);
        waitFor(() -> names(list).size() == 1);
        assertEquals("孙可欣", names(list).get(0));
        assertEquals("少儿绘画比赛", column(list, R.id.topic).get(0));

        list.performItemClick(null, 1, 0);
        Intent toDetail = next(activities);
        // The intent is kept so that the same detail can be opened again below.
        FollowActivitiesDetailActivity detail = start(FollowActivitiesDetailActivity.class, toDetail);
        waitFor(() -> "学校礼堂".equals(text(detail, R.id.address)) && "李明".equals(text(detail, R.id.teacher_text)));
        assertEquals("免费", text(detail, R.id.activity_cost));
        assertEquals("30", text(detail, R.id.member_num));
        confirm(detail, "参加了比赛");
        waitFor(() -> detail.findViewById(R.id.sure).getVisibility() == View.GONE);
        // The confirmed booking leaves the list held here, and the server stores confirmStatus 1.
        assertTrue(names(list).isEmpty());
        assertEquals("1", follow("f3000007-0005-0000-0000-000000000000").getString("confirmStatus"));

        // A paid activity shows as such.
        backend.find("activities", "DoGuid", "d0000001-0000-0000-0000-000000000001").put("DoProperties", 1);
        // With the activity's DoProperties changed on the server, reopening from the same intent
        // shows the paid label.
        FollowActivitiesDetailActivity paid = start(FollowActivitiesDetailActivity.class, toDetail);
        waitFor(() -> "收费".equals(text(paid, R.id.activity_cost)));
    }
}
