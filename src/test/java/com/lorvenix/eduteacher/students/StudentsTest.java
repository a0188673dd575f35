/*
 * Robolectric tests of the training-school student screens, each test signing in as TEACHER or
 * ZJ_TEACHER first. They cover the tabbed and older student lists, search, left students, the
 * student detail, the add/edit forms (including the early-education form), SMS sending and adding
 * a follow-up with a trial course and an activity. Each next screen is built with start from the
 * intent the previous one started, taken with next, so the extras pass as in the app. The helpers
 * names, page, pick, pickDay and pickFrom read list rows and drive pop-ups, date wheels and
 * for-result pickers. Results are checked in on-screen text, started intents, toasts and the
 * backend's "members", "follows" and "sms" records.
 */
package com.lorvenix.eduteacher.students;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorvenix.eduteacher.BackendTest;
import com.lorvenix.eduteacher.R;
import com.lorvenix.eduteacher.activity.Students.AddFollowUpDetailActivity;
import com.lorvenix.eduteacher.activity.Students.AddFollowUpDetailCourseActivity;
import com.lorvenix.eduteacher.activity.Students.AddFollowUpDetailDoActivity;
import com.lorvenix.eduteacher.activity.Students.AddStudentActivity;
import com.lorvenix.eduteacher.activity.Students.AddStudentZJActivity;
import com.lorvenix.eduteacher.activity.Students.LeaveMemberActivity;
import com.lorvenix.eduteacher.activity.Students.MemberListActivity;
import com.lorvenix.eduteacher.activity.Students.NewMemberListActivity;
import com.lorvenix.eduteacher.activity.Students.SearchStudentActivity;
import com.lorvenix.eduteacher.activity.Students.StudentInfoActivity;
import com.lorvenix.eduteacher.activity.other.MessageSendActivity;
import com.lorvenix.eduteacher.bean.MemberInfoDetail;
import com.lorvenix.eduteacher.bean.MessageInfo;
import com.lorvenix.eduteacher.units.DateUtils;
import com.lorvenix.eduteacher.view.swipemenulistview.SwipeMenuListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.function.Consumer;

/**
 * CHEN and LUO are the guids of two seeded students, described in their notes; the tests check the
 * detail and list data against them.
 */
public class StudentsTest extends BackendTest {
    /** 陈子涵: potential student of the training school, followed once, next follow-up today. */
    static final String CHEN = "m3000001-0000-0000-0000-000000000000";
    /** 罗佳怡: left the training school; her number is a landline. */
    static final String LUO = "m3000018-0000-0000-0000-000000000000";

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        // Builds and resumes the activity with the given intent, which starts its asynchronous
        // loading.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static Intent next(Activity activity) {
        // Robolectric removes the intent from its queue of started activities, so each call
        // returns the next start not yet taken.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static Intent studentInfo(String memberGuid, String memberName) {
        // Builds the detail intent the lists send, with CURRENTINDEX set to 0.
        return new Intent().putExtra("memberGuid", memberGuid).putExtra("memberName", memberName)
                .putExtra(StudentInfoActivity.CURRENTINDEX, 0);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        // Looking up through the decor view finds ids anywhere in the activity's window.
        return text(activity.getWindow().getDecorView(), id);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The names the rows of a member list show, in order (pull-to-refresh header rows skipped). */
    private static List<String> names(ListView list) {
        // The pull-to-refresh lists add a header row and the swipe lists do not, so only a header
        // adapter is unwrapped.
        Adapter adapter = list.getAdapter() instanceof HeaderViewListAdapter
                ? ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() : list.getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each call inflates a fresh row, because no view is recycled, and reads its title
            // text.
            names.add(text(adapter.getView(i, null, list), R.id.title));
        }
        return names;
    }

    /** The list of tab page i of NewMemberListActivity. */
    private static ListView page(NewMemberListActivity activity, int i) {
        ViewPager pager = activity.findViewById(R.id.base_viewpager);
        // Tab pages are fragments added to the pager after loading, so the test waits for the
        // adapter and the i-th child page.
        waitFor(() -> pager.getAdapter() != null && pager.getChildCount() > i);
        // Idling lets the page fragment finish attaching before its list is looked up; the child
        // order is taken to match the tab order.
        shadowOf(Looper.getMainLooper()).idle();
        return ((PullToRefreshListView) pager.getChildAt(i).findViewById(R.id.listview)).getRefreshableView();
    }

    /** Taps a row of the form's option pop-up (SelectPopuWindows "popuWindows") after opening it with its row. */
    private static void pick(Activity form, int row, int position) {
        form.findViewById(row).performClick();
        // The option pop-up exists only once its row is tapped, so it is read from the form's
        // private field after the click.
        PopupWindow popup = field(form, "popuWindows");
        ListView menu = popup.getContentView().findViewById(R.id.menu_listview);
        // The position picks the option; the forms' visible results show which option each
        // position maps to.
        menu.performItemClick(null, position, position);
    }

    /** Picks a day in the date picker that is showing and confirms it. */
    private static void pickDay(FragmentActivity activity, Calendar day) {
        shadowOf(Looper.getMainLooper()).idle();
        // The date picker fragment is found by its "year_month_day" tag after the idle commits it.
        View picker = activity.getSupportFragmentManager().findFragmentByTag("year_month_day").getView();
        ((NumberPicker) picker.findViewById(R.id.year)).setValue(day.get(Calendar.YEAR));
        ((NumberPicker) picker.findViewById(R.id.month)).setValue(day.get(Calendar.MONTH) + 1);
        ((NumberPicker) picker.findViewById(R.id.day)).setValue(day.get(Calendar.DAY_OF_MONTH));
        picker.findViewById(R.id.tv_sure).performClick();
    }

    /** The activity started for a result, run, a row tapped, and its result handed back. */
    private static void pickFrom(FragmentActivity caller, Intent started, Class<? extends Activity> type, Consumer<Activity> beforeTap) {
        // The picker is built from the intent the caller started for a result, so its request code
        // matches below.
        Activity picker = start(type, started);
        // The hook runs before the row tap, for pickers that need input first.
        if (beforeTap != null) {
            beforeTap.accept(picker);
        }
        ListView list = picker.findViewById(R.id.listview);
        // Rows load asynchronously; the first row is then tapped, which chooses it and finishes
        // the picker.
        waitFor(() -> list.getAdapter().getCount() > 0);
        list.performItemClick(null, 0, 0);
        assertTrue(picker.isFinishing());
        // The picker's own result code and data are handed back, as the system would deliver them.
        shadowOf(caller).receiveResult(started, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void studentListShowsTheCategoriesPagesAndOpensTheStudent() {
        loginAs(TEACHER);
        NewMemberListActivity potential = start(NewMemberListActivity.class,
                new Intent().putExtra("type", NewMemberListActivity.TYPE_MAY));
        ListView all = page(potential, 0);
        waitFor(() -> names(all).size() == 10);
        // The TYPE_MAY list is titled "潜在学员", and its first page shows ten of the twelve students.
        assertEquals("潜在学员", text(potential, R.id.bartitle));
        assertEquals("陈子涵", names(all).get(0));

        // Pull up: the second page of the twelve.
        PullToRefreshBase.OnRefreshListener2<ListView> pull = field(field(potential.getSupportFragmentManager().getFragments().get(0),
                "pullToRefreshListView"), "mOnRefreshListener2");
        // Calling the fragment's pull-up listener directly loads the second page, which appends
        // the remaining two.
        pull.onPullUpToRefresh(null);
        waitFor(() -> names(all).size() == 12);

        // Position 1 because the header row takes position 0; it opens the first student, CHEN.
        all.performItemClick(null, 1, 0);
        Intent info = next(potential);
        assertEquals(StudentInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals(CHEN, info.getStringExtra("memberGuid"));
        assertEquals("陈子涵", info.getStringExtra("memberName"));

        // The second tab loads when it is shown: the students to follow up today.
        ((ViewPager) potential.findViewById(R.id.base_viewpager)).setCurrentItem(1);
        // Selecting the second tab makes its page load; it lists the students due for follow-up
        // today.
        ListView today = page(potential, 1);
        waitFor(() -> names(today).size() == 2);
        assertEquals(Arrays.asList("陈子涵", "刘思远"), names(today));

        // Enrolled students show their last follow-up.
        NewMemberListActivity enrolled = start(NewMemberListActivity.class,
                new Intent().putExtra("type", NewMemberListActivity.TYPE_IN));
        ListView in = page(enrolled, 0);
        // The TYPE_IN list shows the four enrolled students.
        waitFor(() -> names(in).size() == 4);
        View never = ((HeaderViewListAdapter) in.getAdapter()).getWrappedAdapter().getView(names(in).indexOf("黄子豪"), null, in);
        // A student with no follow-up shows "从未跟进过" in place of a last follow-up.
        assertEquals("从未跟进过", text(never, R.id.content));
    }

    @Test
    public void legacyMemberListOpensTheTappedRow() {
        loginAs(TEACHER);
        // The older list is a SwipeMenuListView without a header, so its positions start at the
        // first student.
        MemberListActivity list = start(MemberListActivity.class, new Intent().putExtra("type", MemberListActivity.TYPE_MAY));
        SwipeMenuListView rows = list.findViewById(R.id.listview);
        waitFor(() -> names(rows).size() == 10);
        shadowOf(Looper.getMainLooper()).idle();
        // All ten rows must be laid out as child views, not only counted by the adapter.
        assertEquals(10, rows.getChildCount()); // every row shows inside the pull-to-refresh scroll view

        rows.performItemClick(null, 0, 0);
        // Each row tap starts the detail for that row's student.
        assertEquals(CHEN, next(list).getStringExtra("memberGuid"));
        rows.performItemClick(null, 1, 1);
        assertEquals("刘思远", next(list).getStringExtra("memberName"));
    }

    @Test
    public void searchFindsAStudentByNameAndNothingForAnUnknownName() {
        loginAs(TEACHER);
        // Type 0 is passed as a plain number here; this list then shows the potential students.
        NewMemberListActivity potential = start(NewMemberListActivity.class, new Intent().putExtra("type", 0));
        page(potential, 0);
        potential.findViewById(R.id.right_left_bt).performClick();
        Intent intent = next(potential);
        // The search button passes this list's status as "MemberStatue", so the search is limited
        // to it.
        assertEquals(0, intent.getIntExtra("MemberStatue", -1));

        SearchStudentActivity search = start(SearchStudentActivity.class, intent);
        ListView found = ((PullToRefreshListView) search.findViewById(R.id.listview)).getRefreshableView();
        type(search, R.id.edittext, "思远");
        search.findViewById(R.id.search_img).performClick();
        // Part of a name matches: "思远" finds one student.
        waitFor(() -> names(found).size() == 1);
        assertEquals("刘思远", names(found).get(0));
        // Position 1 because of the header row.
        found.performItemClick(null, 1, 0);
        assertEquals("m3000002-0000-0000-0000-000000000000", next(search).getStringExtra("memberGuid"));

        type(search, R.id.edittext, "张三丰");
        search.findViewById(R.id.search_img).performClick();
        // An unknown name gives an empty list and shows the noneview.
        waitFor(() -> names(found).isEmpty());
        assertEquals(View.VISIBLE, search.findViewById(R.id.noneview).getVisibility());

        // From the older list no status is passed: any student, the status after the name.
        SearchStudentActivity any = start(SearchStudentActivity.class, new Intent());
        // Without a status extra, the search covers students of every status.
        ListView anyFound = ((PullToRefreshListView) any.findViewById(R.id.listview)).getRefreshableView();
        type(any, R.id.edittext, "晓雨");
        any.findViewById(R.id.search_img).performClick();
        waitFor(() -> names(anyFound).size() == 1);
        // The status is then shown after the name in parentheses.
        assertEquals("林晓雨(在校)", names(anyFound).get(0));
    }

    @Test
    public void leftStudentsCanBeCalledTextedAndOpened() {
        loginAs(TEACHER);
        LeaveMemberActivity left = start(LeaveMemberActivity.class, new Intent());
        SwipeMenuListView rows = left.findViewById(R.id.listview);
        waitFor(() -> names(rows).size() == 2);
        // The two students who left, in this order.
        assertEquals(Arrays.asList("罗佳怡", "高晨阳"), names(rows));

        // The swipe-menu listener is read from the list's private field and called as a menu
        // button tap would call it.
        SwipeMenuListView.OnMenuItemClickListener menu = field(rows, "mOnMenuItemClickListener");
        // This call must show the call dialog with 13910000017.
        menu.onMenuItemClick(1, null, 0);
        PopupWindow call = field(left, "callDialog");
        assertTrue(call.isShowing());
        assertEquals("13910000017", text(call.getContentView(), R.id.call_phone));

        // This call must start an SMS to 罗佳怡 instead.
        menu.onMenuItemClick(0, null, 1);
        Intent sms = next(left);
        assertEquals(MessageSendActivity.class.getName(), sms.getComponent().getClassName());
        // The recipients travel as a JSON array string in the "info" extra, with the landline
        // passed through unchanged.
        MessageInfo to = JSON.parseArray(sms.getStringExtra("info"), MessageInfo.class).get(0);
        assertEquals("罗佳怡", to.getMemberName());
        assertEquals("0571-88886666", to.getPhone());

        rows.performItemClick(null, 0, 0);
        assertEquals(LUO, next(left).getStringExtra("memberGuid"));
        // The title bar's right button on this screen opens the add-student form.
        left.findViewById(R.id.right_right_bt).performClick();
        assertEquals(AddStudentActivity.class.getName(), next(left).getComponent().getClassName());
    }

    @Test
    public void legacyStudentListCallsTheSwipedStudent() {
        loginAs(TEACHER);
        // With type 1 the older list holds four students, 黄子豪 second.
        MemberListActivity members = start(MemberListActivity.class, new Intent().putExtra("type", 1));
        SwipeMenuListView rows = members.findViewById(R.id.listview);
        waitFor(() -> names(rows).size() == 4);
        assertEquals("黄子豪", names(rows).get(1));
        SwipeMenuListView.OnMenuItemClickListener menu = field(rows, "mOnMenuItemClickListener");
        // This menu call must show the call dialog with 黄子豪's number.
        menu.onMenuItemClick(1, null, 0);
        PopupWindow call = field(members, "callDialog");
        assertTrue(call.isShowing());
        assertEquals("13910000014", text(call.getContentView(), R.id.call_phone));
    }

    @Test
    public void studentDetailShowsInfoLabelsAndFollowUpsAndLeadsOn() {
        loginAs(TEACHER);
        StudentInfoActivity info = start(StudentInfoActivity.class, studentInfo(CHEN, "陈子涵"));
        // The detail loads asynchronously, so the test waits for the name.
        waitFor(() -> "陈子涵".equals(text(info, R.id.user_name)));
        assertEquals(app.getString(R.string.femaleimg), text(info, R.id.sex_text));
        assertEquals("来源渠道：朋友介绍", text(info, R.id.source));
        assertEquals("学员类型：咨询学员", text(info, R.id.state));
        // The next follow-up is today, so the expected text is built from the current date in the
        // screen's format plus the seeded time.
        assertEquals("下次跟进时间：" + DateUtils.getCurrentDate("yyyy年MM月dd日") + " 15:00", text(info, R.id.nextday));

        // The label tab shows the student's two labels as children of the flow layout.
        info.findViewById(R.id.label).performClick();
        assertEquals(2, ((ViewGroup) info.findViewById(R.id.flowlayout)).getChildCount());

        // The follow tab loads the single existing follow-up.
        info.findViewById(R.id.follow).performClick();
        LinearLayout follows = info.findViewById(R.id.follow_list);
        waitFor(() -> follows.getChildCount() == 1);
        assertEquals("家长想了解周末美术班;", text(follows.getChildAt(0), R.id.note));
        // The type is shown as a string resource, compared by value.
        assertEquals(app.getString(R.string.type_phone), text(follows.getChildAt(0), R.id.typeimg));

        info.findViewById(R.id.msg_btn).performClick();
        MessageInfo to = JSON.parseArray(next(info).getStringExtra("info"), MessageInfo.class).get(0);
        // The SMS button starts the SMS screen with the student's mobile.
        assertEquals("13910000001", to.getPhone());
        info.findViewById(R.id.add_btn).performClick();
        Intent add = next(info);
        assertEquals(AddFollowUpDetailActivity.class.getName(), add.getComponent().getClassName());
        // The follow-up form reads the key "memberguid" in lower case, unlike the "memberGuid" the
        // detail reads; extra keys are case-sensitive.
        assertEquals(CHEN, add.getStringExtra("memberguid"));
        assertEquals("陈子涵", add.getStringExtra("memberName"));
        info.findViewById(R.id.edit_btn).performClick();
        Intent edit = next(info);
        assertEquals(AddStudentActivity.class.getName(), edit.getComponent().getClassName());
        // The edit form receives the loaded detail as a serializable MemberInfoDetail.
        assertEquals(CHEN, ((MemberInfoDetail) edit.getSerializableExtra("MemberInfoDetail")).getMemberGuid());

        // A student of another school, or none, is refused.
        StudentInfoActivity unknown = start(StudentInfoActivity.class, studentInfo("m1000001-0000-0000-0000-000000000000", ""));
        // A guid from another school loads nothing: a toast shows and the name stays empty.
        waitFor(() -> "该学员不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", text(unknown, R.id.user_name));
    }

    @Test
    public void aStudentAddedShowsInTheListAndDetailAndAnEditChangesTheDetail() {
        loginAs(TEACHER);
        NewMemberListActivity list = start(NewMemberListActivity.class, new Intent().putExtra("type", 0));
        page(list, 0);
        list.findViewById(R.id.right_right_bt).performClick();
        AddStudentActivity add = start(AddStudentActivity.class, next(list));
        // The form fetches its defaults first; "咨询学员" showing means they arrived.
        waitFor(() -> "咨询学员".equals(text(add, R.id.state_text)));
        type(add, R.id.name_et, "宋小满");
        type(add, R.id.phone_et, "13912345678");
        // Source option 2 saves as "网络咨询" and relation option 1 as "妈妈", as the later checks show.
        pick(add, R.id.source_layout, 2);
        pick(add, R.id.parent_relation_layout, 1);
        add.findViewById(R.id.right_right_text_bt).performClick();
        waitFor(add::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        // After adding, the form starts the new student's detail.
        Intent opened = next(add);

        StudentInfoActivity info = start(StudentInfoActivity.class, opened);
        waitFor(() -> "宋小满".equals(text(info, R.id.user_name)));
        assertEquals("来源渠道：网络咨询", text(info, R.id.source));
        assertEquals("学员类型：咨询学员", text(info, R.id.state));
        ListView all = page(start(NewMemberListActivity.class, new Intent().putExtra("type", 0)), 0);
        waitFor(() -> !names(all).isEmpty());
        // The new student is listed first on the potential list.
        assertEquals("宋小满", names(all).get(0));

        info.findViewById(R.id.edit_btn).performClick();
        Intent toEdit = next(info);
        AddStudentActivity edit = start(AddStudentActivity.class, toEdit);
        // The edit form is prefilled from the detail, so the relation shows "妈妈".
        waitFor(() -> "妈妈".equals(text(edit, R.id.parent_relation_text)));
        assertEquals("网络咨询", text(edit, R.id.source_text));
        type(edit, R.id.name_et, "宋满满");
        // State option 1 is "试听学员", as the detail shows after the reload.
        pick(edit, R.id.state_layout, 1);
        edit.findViewById(R.id.right_right_text_bt).performClick();
        waitFor(edit::isFinishing);
        // The edit form returns RESULT_OK to the detail.
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());

        // Feeding that result back with the original request intent makes the detail reload.
        shadowOf(info).receiveResult(toEdit, Activity.RESULT_OK, new Intent());
        waitFor(() -> "宋满满".equals(text(info, R.id.user_name)));
        assertEquals("学员类型：试听学员", text(info, R.id.state));
        // The parent name was never typed, so it shows as "-".
        assertEquals("家长姓名：-", text(info, R.id.parent));
    }

    @Test
    public void earlyEducationFormKeepsAreaAndSalesStaff() {
        loginAs(ZJ_TEACHER);
        NewMemberListActivity list = start(NewMemberListActivity.class, new Intent().putExtra("type", 0));
        page(list, 0);
        list.findViewById(R.id.right_right_bt).performClick();
        AddStudentZJActivity add = start(AddStudentZJActivity.class, next(list));
        // The early-education form's default state is "初次接触".
        waitFor(() -> "初次接触".equals(text(add, R.id.state_text)));
        type(add, R.id.name_et, "吴小宝");
        type(add, R.id.nike_et, "小宝");
        // Area option 3 and market option 1 save as "滨江区长河" and "王芳", as the edit form shows
        // later.
        pick(add, R.id.area_layout, 3);
        pick(add, R.id.market_layout, 1);
        add.findViewById(R.id.right_right_text_bt).performClick();
        waitFor(add::isFinishing);

        StudentInfoActivity info = start(StudentInfoActivity.class, next(add));
        waitFor(() -> "吴小宝".equals(text(info, R.id.user_name)));
        // The consultant shown is the same staff member as the market staff picked.
        assertEquals("顾问：王芳     市场人员：王芳", text(info, R.id.teacher));

        info.findViewById(R.id.edit_btn).performClick();
        AddStudentZJActivity edit = start(AddStudentZJActivity.class, next(info));
        // Reopened for editing, the form restores the area, market staff and nickname.
        waitFor(() -> "滨江区长河".equals(text(edit, R.id.area_text)));
        assertEquals("王芳", text(edit, R.id.market_text));
        assertEquals("小宝", text(edit, R.id.nike_et));
        edit.findViewById(R.id.right_right_text_bt).performClick(); // saved with the birth date it shows
        waitFor(edit::isFinishing);
    }

    @Test
    public void requiredFieldsLeftEmptyAreRefusedBeforeAnyRequest() {
        loginAs(TEACHER);
        int members = backend.list("members").size();
        AddStudentActivity add = start(AddStudentActivity.class, new Intent());
        // With no name, the form shows a toast and sends nothing.
        add.findViewById(R.id.right_right_text_bt).performClick();
        assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
        type(add, R.id.name_et, "宋小满");
        type(add, R.id.phone_et, "1391234");
        add.findViewById(R.id.right_right_text_bt).performClick();
        // A seven-digit number fails the phone format check, which runs before any request, since
        // the toast shows without waiting.
        assertEquals("电话号码格式不正确", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(add.isFinishing());
        // Idling first lets any posted work run; the member count is still unchanged.
        assertEquals(members, backend.list("members").size());

        SearchStudentActivity search = start(SearchStudentActivity.class, new Intent());
        type(search, R.id.edittext, "  ");
        // A keyword of spaces only is refused.
        search.findViewById(R.id.search_img).performClick();
        assertEquals("请输入关键词", ShadowToast.getTextOfLatestToast());

        // Recipients are given directly as JSON; no content is typed, so sending must store no
        // SMS.
        MessageSendActivity sms = start(MessageSendActivity.class, new Intent().putExtra("info",
                "[{\"MemberName\":\"陈子涵\",\"Phone\":\"13910000001\"}]"));
        sms.findViewById(R.id.right_right_text_bt).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(backend.list("sms").isEmpty());
    }

    @Test
    public void smsIsSentToTheStudent() {
        loginAs(TEACHER);
        StudentInfoActivity info = start(StudentInfoActivity.class, studentInfo(CHEN, "陈子涵"));
        // The SMS button works once the detail has loaded the student's phone.
        waitFor(() -> "陈子涵".equals(text(info, R.id.user_name)));
        info.findViewById(R.id.msg_btn).performClick();
        MessageSendActivity sms = start(MessageSendActivity.class, next(info));
        // The SMS screen titles itself with the recipient's name.
        assertEquals("陈子涵", text(sms, R.id.title));
        type(sms, R.id.content, "周六上午十点试听课，请准时到校。");
        sms.findViewById(R.id.right_right_text_bt).performClick();
        waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        // The backend stores the message under the mobile it was sent to.
        JSONObject sent = backend.find("sms", "Mobile", "13910000001");
        assertEquals("周六上午十点试听课，请准时到校。", sent.getString("Content"));
    }

    @Test
    public void smsScreenReportsTheNumbersThatFailed() {
        loginAs(TEACHER);
        List<MessageInfo> to = new ArrayList<>();
        // Two recipients, one a mobile and one a landline.
        for (String[] one : new String[][]{{"陈子涵", "13910000001"}, {"罗佳怡", "0571-88886666"}}) {
            MessageInfo info = new MessageInfo();
            info.setMemberName(one[0]);
            info.setPhone(one[1]);
            to.add(info);
        }
        // A bare Activity is enough as the caller for the static starter, whose started intent is
        // then taken.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        MessageSendActivity.goToMessageActivity(to, caller);
        MessageSendActivity sms = start(MessageSendActivity.class, next(caller));
        type(sms, R.id.content, "下周一停课一天。");
        sms.findViewById(R.id.right_right_text_bt).performClick();
        // The toast lists the numbers that failed: the landline is rejected while the mobile is
        // sent.
        waitFor(() -> "发送失败号码：0571-88886666".equals(ShadowToast.getTextOfLatestToast()));
        // Only the mobile's message is stored.
        assertEquals(1, backend.list("sms").size());

        // Without recipients the screen closes at once.
        MessageSendActivity none = start(MessageSendActivity.class, new Intent());
        // With no "info" extra the screen closes at once with a toast.
        assertTrue(none.isFinishing());
        assertEquals("无法获取学员信息", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void followUpWithATrialCourseAndAnActivityShowsInTheStudentsRecords() {
        loginAs(TEACHER);
        StudentInfoActivity info = start(StudentInfoActivity.class, studentInfo(CHEN, "陈子涵"));
        waitFor(() -> "陈子涵".equals(text(info, R.id.user_name)));
        // Opening the follow tab loads the one existing record, so the list's growth to two can be
        // seen later.
        info.findViewById(R.id.follow).performClick();
        LinearLayout follows = info.findViewById(R.id.follow_list);
        waitFor(() -> follows.getChildCount() == 1);

        info.findViewById(R.id.add_btn).performClick();
        AddFollowUpDetailActivity add = start(AddFollowUpDetailActivity.class, next(info));
        // The form's default follow-up type is "电话".
        waitFor(() -> "电话".equals(text(add, R.id.type)));

        add.findViewById(R.id.experience_layout).performClick();
        // The course picker is started for a result, and its first row, "水彩入门", fills the
        // experience field.
        pickFrom(add, next(add), AddFollowUpDetailCourseActivity.class, null);
        assertEquals("水彩入门", text(add, R.id.experience));

        add.findViewById(R.id.activity_layout).performClick();
        Intent toDo = next(add);
        Calendar inTwoDays = Calendar.getInstance();
        // Calendar.add rolls the month over, so two days ahead is always a valid date.
        inTwoDays.add(Calendar.DAY_OF_MONTH, 2);
        pickFrom(add, toDo, AddFollowUpDetailDoActivity.class, picker -> {
            // The activity picker shows a loading dialog; the date is picked only after it closes.
            waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
            picker.findViewById(R.id.time_layout).performClick();
            pickDay((FragmentActivity) picker, inTwoDays);
        });
        // The first activity row, "少儿绘画比赛", fills the activity field.
        assertEquals("少儿绘画比赛", text(add, R.id.activity));

        type(add, R.id.content, "家长想带孩子试听并参加比赛");
        add.findViewById(R.id.right_right_text_bt).performClick();
        waitFor(add::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());

        // Index 1 is the record added after the seeded one in the backend's list for this student.
        JSONObject record = backend.all("follows", "MemberGuid", CHEN).get(1);
        // The stored VisitWay string and creator guid are compared with the values this form is
        // expected to send.
        assertEquals("0,1,1,", record.getString("VisitWay"));
        assertEquals("a1000000-0000-0000-0000-000000000001", record.getString("creatorGuid"));
        waitFor(() -> follows.getChildCount() == 2);
        // The newest follow-up comes first; its note starts with the typed content, then ";", then
        // the course text.
        assertTrue(text(follows.getChildAt(0), R.id.note).startsWith("家长想带孩子试听并参加比赛;一号教室李明的课程"));
    }
}
