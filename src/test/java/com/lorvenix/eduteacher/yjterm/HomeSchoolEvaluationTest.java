/*
 * Exercises the weekly evaluation across two screens: the class list, which shows each child's
 * group totals for a chosen week, and the form it opens by intent. Static helpers reach into the
 * list's adapter to find, tap and read rows, and into the form's expandable list to tap or read
 * score segments. scoreAll scores all five details, and submit types the note, presses save and
 * calls settle(). Tests follow the started intent from list to form, submit, and then read the
 * list's rows again after settle(). The fixture has 张小宝 evaluated this week and 刘一一 only last
 * week.
 */
package com.lorvenix.eduteacher.yjterm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorvenix.eduteacher.BackendTest;
import com.lorvenix.eduteacher.R;
import com.lorvenix.eduteacher.activity.YJManage.CommentDetailYJActivity;
import com.lorvenix.eduteacher.activity.YJManage.CommentStudentYJActivity;
import com.lorvenix.eduteacher.adapter.CommentExAdapter;
import com.lorvenix.eduteacher.adapter.CommentYJAdapter;
import com.lorvenix.eduteacher.bean.YJMemberExamine;
import com.lorvenix.eduteacher.view.CommentPoint;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The kindergarten's weekly home-school evaluation, of one child or a batch. */
public class HomeSchoolEvaluationTest extends BackendTest {
    /**
     * The list reports this guid for a child with no evaluation in the shown week, as 刘一一's row
     * does in the current week.
     */
    static final String ZERO_GUID = "00000000-0000-0000-0000-000000000000";
    static final String ZHANG = "张小宝"; // evaluated this week
    static final String LIU = "刘一一"; // evaluated last week
    static final String CHEN = "陈果果";

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The week of the current term that holds today, as the list's title button shows it: "第N周". */
    static String thisWeek() {
        // The term is taken to start 40 days before today, and its first week begins on that day's
        // Monday (getValue is 1 for Monday). Today therefore lies 40 to 46 days after that Monday,
        // which is 5 or 6 whole weeks, so the result is "第6周" or "第7周".
        LocalDate termStart = LocalDate.now().minusDays(40);
        LocalDate monday = termStart.minusDays(termStart.getDayOfWeek().getValue() - 1);
        return "第" + (ChronoUnit.WEEKS.between(monday, LocalDate.now()) + 1) + "周";
    }

    static CommentYJAdapter adapter(CommentStudentYJActivity list) {
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.listview)).getRefreshableView();
        // The cast holds because the ListView wraps its adapter in a HeaderViewListAdapter.
        // getWrappedAdapter reaches the CommentYJAdapter underneath.
        return (CommentYJAdapter) ((android.widget.HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter();
    }

    /**
     * Linear search by name over the adapter's list, where the first match wins. An absent name
     * fails the test instead of returning null.
     */
    static YJMemberExamine child(CommentStudentYJActivity list, String name) {
        for (YJMemberExamine member : adapter(list).getList()) {
            if (name.equals(member.getMemberName())) {
                return member;
            }
        }
        throw new AssertionError("not listed: " + name);
    }

    /** Taps a child's row (in select mode this checks or unchecks it). */
    static void tap(CommentStudentYJActivity list, String name) {
        CommentYJAdapter adapter = adapter(list);
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.listview)).getRefreshableView();
        // Builds a fresh row for the child's position with no recycled view and clicks it, so the
        // click listener getView sets is the one triggered.
        adapter.getView(adapter.getList().indexOf(child(list, name)), null, rows).performClick();
    }

    /** The items and scores a child's row shows, left column then right. */
    static List<String> shown(CommentStudentYJActivity list, String name) {
        CommentYJAdapter adapter = adapter(list);
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.listview)).getRefreshableView();
        android.view.View row = adapter.getView(adapter.getList().indexOf(child(list, name)), null, rows);
        List<String> items = new ArrayList<>();
        // Each column holds one view per item group. The typename text combines name and score,
        // such as "生活习惯 9分", and a child with no evaluation yields an empty list.
        for (int column : new int[]{R.id.left_layout, R.id.right_layout}) {
            LinearLayout layout = (LinearLayout) row.findViewById(column);
            for (int i = 0; i < layout.getChildCount(); i++) {
                items.add(((TextView) layout.getChildAt(i).findViewById(R.id.typename)).getText().toString());
            }
        }
        return items;
    }

    /** Taps segment n (1..5) of detail c of item group g in the evaluation form. */
    static void score(CommentDetailYJActivity form, int g, int c, int n) {
        // Builds a fresh child view for (g, c) and clicks CommentPoint child n-1, so n is 1-based.
        ExpandableListView groups = (ExpandableListView) form.findViewById(R.id.comment_exlistview);
        CommentExAdapter adapter = (CommentExAdapter) groups.getExpandableListAdapter();
        ((CommentPoint) adapter.getChildView(g, c, false, null, groups).findViewById(R.id.my_commentpoint))
                .getChildAt(n - 1).performClick();
    }

    static int scoreShown(CommentDetailYJActivity form, int g, int c) {
        ExpandableListView groups = (ExpandableListView) form.findViewById(R.id.comment_exlistview);
        CommentExAdapter adapter = (CommentExAdapter) groups.getExpandableListAdapter();
        // A fresh form reads 0 here for a child never evaluated, as the first test asserts.
        return ((CommentPoint) adapter.getChildView(g, c, false, null, groups).findViewById(R.id.my_commentpoint)).getPoint();
    }

    static void submit(CommentDetailYJActivity form, String comment) {
        ((EditText) form.findViewById(R.id.comment)).setText(comment);
        // On the form this button saves. On the list the same id shows the week or, in select
        // mode, "全选".
        form.findViewById(R.id.right_right_text_bt).performClick();
        settle();
    }

    /** Scores every detail of the form (2+2+1 details) with the points given, in order. */
    static void scoreAll(CommentDetailYJActivity form, int... points) {
        // Each pair is {group, detail}: groups 0 and 1 have two details, and group 2 has one.
        // points needs at least five values, and a group's shown total is the sum of its details.
        // For example, 5,4,3,2,1 gives 9, 5 and 1.
        int[][] details = {{0, 0}, {0, 1}, {1, 0}, {1, 1}, {2, 0}};
        for (int i = 0; i < details.length; i++) {
            score(form, details[i][0], details[i][1], points[i]);
        }
    }

    @Test
    public void teacherEvaluatesAChildOfTheWeek() {
        loginAs(YJ_TEACHER);
        CommentStudentYJActivity list = open(CommentStudentYJActivity.class, null);
        assertEquals("小一班", text(list, R.id.bartitle));
        assertEquals(thisWeek(), text(list, R.id.right_right_text_bt));
        assertEquals(3, adapter(list).getCount());
        assertEquals(Arrays.asList("生活习惯 9分", "学习兴趣 7分", "交往合作 5分"), shown(list, ZHANG));
        assertEquals(ZERO_GUID, child(list, LIU).getMemberExamineGuid());
        // Without an evaluation the row lists no items.
        assertTrue(shown(list, LIU).isEmpty());

        tap(list, LIU);
        // The tap starts the form rather than showing anything in place. The intent carries a
        // one-child list under key and the term name.
        Intent toForm = shadowOf(list).getNextStartedActivity();
        assertEquals(CommentDetailYJActivity.class.getName(), toForm.getComponent().getClassName());
        List<?> members = (List<?>) toForm.getSerializableExtra(CommentDetailYJActivity.key);
        assertEquals(1, members.size());
        assertEquals("第二学期", toForm.getStringExtra(CommentDetailYJActivity.termName));

        CommentDetailYJActivity form = open(CommentDetailYJActivity.class, toForm);
        ExpandableListView groups = (ExpandableListView) form.findViewById(R.id.comment_exlistview);
        assertEquals(3, groups.getExpandableListAdapter().getGroupCount());
        // A child not yet evaluated opens with zero scores and an empty note.
        assertEquals(0, scoreShown(form, 0, 0));
        assertEquals("", text(form, R.id.comment));
        scoreAll(form, 5, 4, 3, 2, 1);
        submit(form, "本周能自己穿鞋，听故事很专心。");
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        assertTrue(form.isFinishing());

        // Rows are read only after settle(), so they reflect the list's state after the save.
        settle();
        assertNotEquals(ZERO_GUID, child(list, LIU).getMemberExamineGuid());
        assertEquals(Arrays.asList("生活习惯 9分", "学习兴趣 5分", "交往合作 1分"), shown(list, LIU));
    }

    @Test
    public void anEvaluationSavedForTwoChildrenAtOnceShowsOnBoth() {
        loginAs(YJ_TEACHER);
        CommentStudentYJActivity list = open(CommentStudentYJActivity.class, null);
        // R.id.more enters select mode, where taps check children instead of opening the form.
        // Pressing it again leaves select mode and starts the form for the two checked children.
        list.findViewById(R.id.more).performClick();
        assertEquals("全选", text(list, R.id.right_right_text_bt));
        tap(list, LIU);
        tap(list, CHEN);
        list.findViewById(R.id.more).performClick();
        assertEquals(thisWeek(), text(list, R.id.right_right_text_bt));
        Intent toForm = shadowOf(list).getNextStartedActivity();
        assertEquals(2, ((List<?>) toForm.getSerializableExtra(CommentDetailYJActivity.key)).size());

        CommentDetailYJActivity form = open(CommentDetailYJActivity.class, toForm);
        // Group totals 3+3=6, 4+4=8 and 5, shown identically on both children.
        scoreAll(form, 3, 3, 4, 4, 5);
        submit(form, "两位小朋友本周都很积极。");
        assertTrue(form.isFinishing());
        settle();

        List<String> expected = Arrays.asList("生活习惯 6分", "学习兴趣 8分", "交往合作 5分");
        assertEquals(expected, shown(list, LIU));
        assertEquals(expected, shown(list, CHEN));
        // One save for two children still gives each child a record of its own.
        assertNotEquals(child(list, LIU).getMemberExamineGuid(), child(list, CHEN).getMemberExamineGuid());
        // The child evaluated before keeps its own evaluation.
        assertEquals(Arrays.asList("生活习惯 9分", "学习兴趣 7分", "交往合作 5分"), shown(list, ZHANG));
    }

    @Test
    public void aChildEvaluatedOpensWithItsEvaluationAndAChangeReplacesIt() {
        loginAs(YJ_TEACHER);
        CommentStudentYJActivity list = open(CommentStudentYJActivity.class, null);
        // The guid is kept so the test can show that editing updates the existing record instead
        // of adding one.
        String guid = child(list, ZHANG).getMemberExamineGuid();
        tap(list, ZHANG);
        CommentDetailYJActivity form = open(CommentDetailYJActivity.class, shadowOf(list).getNextStartedActivity());
        assertEquals("本周午睡很安稳，能主动和小朋友分享玩具。", text(form, R.id.comment));
        // The saved note and scores are prefilled, for example 4 for the first detail and 5 for
        // the single detail of group 2.
        assertEquals(4, scoreShown(form, 0, 0));
        assertEquals(5, scoreShown(form, 2, 0));

        // Only group 2's one detail changes, from 5 to 2, so only its total changes.
        score(form, 2, 0, 2);
        submit(form, "本周午睡很安稳。");
        settle();
        assertEquals(guid, child(list, ZHANG).getMemberExamineGuid());
        assertEquals(Arrays.asList("生活习惯 9分", "学习兴趣 7分", "交往合作 2分"), shown(list, ZHANG));
    }

    @Test
    public void anotherWeekShowsItsOwnEvaluations() {
        loginAs(YJ_TEACHER);
        CommentStudentYJActivity list = open(CommentStudentYJActivity.class, null);
        list.findViewById(R.id.right_right_text_bt).performClick();
        ListView weeks = weekMenu(list);
        String name = thisWeek();
        // The name is "第N周", so stripping the first and last character leaves N. For "第7周", now is
        // 6, the zero-based menu index of this week, and now-1 is last week.
        int now = Integer.parseInt(name.substring(1, name.length() - 1)) - 1;
        String lastWeek = String.valueOf(weeks.getAdapter().getItem(now - 1));
        assertTrue(lastWeek.matches("第\\d+周\\[\\d\\d\\.\\d\\d-\\d\\d\\.\\d\\d]"));
        weeks.performItemClick(null, now - 1, 0);
        settle();
        assertEquals(lastWeek.substring(0, lastWeek.indexOf('[')), text(list, R.id.right_right_text_bt));
        // 张小宝 has an evaluation only this week, so last week shows nothing for him.
        assertTrue(shown(list, ZHANG).isEmpty());
        assertEquals(Arrays.asList("生活习惯 3分", "学习兴趣 5分", "交往合作 0分"), shown(list, LIU));

        // 刘一一's row recycled for 张小宝 keeps none of her scores.
        CommentYJAdapter adapter = adapter(list);
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.listview)).getRefreshableView();
        android.view.View row = adapter.getView(adapter.getList().indexOf(child(list, LIU)), null, rows);
        adapter.getView(adapter.getList().indexOf(child(list, ZHANG)), row, rows);
        assertEquals(0, ((LinearLayout) row.findViewById(R.id.left_layout)).getChildCount());
        assertEquals(0, ((LinearLayout) row.findViewById(R.id.right_layout)).getChildCount());
    }

    static ListView weekMenu(CommentStudentYJActivity list) {
        // termPopup is private, so it is read through the field helper.
        return (ListView) ((android.widget.PopupWindow) field(list, "termPopup")).getContentView().findViewById(R.id.menu_listview);
    }

    @Test
    public void anEmptyNoteOrARefusedSaveKeepsTheFormOpen() {
        loginAs(YJ_TEACHER);
        CommentStudentYJActivity list = open(CommentStudentYJActivity.class, null);
        tap(list, CHEN);
        Intent toForm = shadowOf(list).getNextStartedActivity();
        CommentDetailYJActivity form = open(CommentDetailYJActivity.class, toForm);
        scoreAll(form, 1, 1, 1, 1, 1);
        // With an empty note the save is refused and the form stays open.
        submit(form, "");
        assertEquals("点评不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());

        // A week outside the term is refused with the server's tips.
        Bundle extras = toForm.getExtras();
        // Copies the list's extras and overrides the week with a date a year ahead. putExtras
        // merges them into a copy of the original intent.
        extras.putString(CommentDetailYJActivity.weekValue, LocalDate.now().plusYears(1).toString());
        CommentDetailYJActivity late = open(CommentDetailYJActivity.class, new Intent(toForm).putExtras(extras));
        scoreAll(late, 1, 1, 1, 1, 1);
        submit(late, "下学期的评价");
        assertEquals("周次不在该学期内", ShadowToast.getTextOfLatestToast());
        assertFalse(late.isFinishing());
        settle();
        // Neither refused save reached the list, so 陈果果 still shows no evaluation.
        assertTrue(shown(list, CHEN).isEmpty());
    }

    @Test
    public void noChildChosenClosesTheForm() {
        loginAs(YJ_TEACHER);
        Bundle bundle = new Bundle();
        // An empty child list is enough to make the form refuse to open.
        bundle.putSerializable(CommentDetailYJActivity.key, (Serializable) new ArrayList<YJMemberExamine>());
        Intent intent = new Intent(app, CommentDetailYJActivity.class).putExtras(bundle);
        CommentDetailYJActivity form = Robolectric.buildActivity(CommentDetailYJActivity.class, intent).setup().get();
        assertEquals("请选择需要评价的学员", ShadowToast.getTextOfLatestToast());
        assertTrue(form.isFinishing());
        // Closing on an empty list starts no other screen.
        assertNull(shadowOf(form).getNextStartedActivity());
    }
}
