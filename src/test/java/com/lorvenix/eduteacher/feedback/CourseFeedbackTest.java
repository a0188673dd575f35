/*
 * Feedback tests walk a teacher from the course list to a course's members, the scoring editor,
 * and the feedback detail with its replies, checking each screen against what the test backend
 * holds. Helpers build a screen's intent from member-course guids alone. They read the adapters of
 * pull-to-refresh lists past the header, tap score bars and buttons, and then settle so replies
 * are handled before the asserts. Training and early-education teachers see different score items,
 * four and three, and the detail lists each item's points in column order.
 */
package com.lorvenix.eduteacher.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorvenix.eduteacher.BackendTest;
import com.lorvenix.eduteacher.R;
import com.lorvenix.eduteacher.activity.Manage.CommentActivity;
import com.lorvenix.eduteacher.activity.Manage.CommentDetailActivity;
import com.lorvenix.eduteacher.activity.Manage.CommentInfoActivity;
import com.lorvenix.eduteacher.activity.Manage.CommentStudentActivity;
import com.lorvenix.eduteacher.adapter.MyBaseAdapter;
import com.lorvenix.eduteacher.bean.CommentClass;
import com.lorvenix.eduteacher.bean.CommentReply;
import com.lorvenix.eduteacher.bean.CommetInfoScore;
import com.lorvenix.eduteacher.bean.MemberCourse;
import com.lorvenix.eduteacher.view.CommentPoint;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** Course feedback to students (courses, their members, writing, reading and replying). */
public class CourseFeedbackTest extends BackendTest {
    /**
     * PAINTING_TODAY holds the same guid as TODAY_ART in the course tests.
     */
    static final String PAINTING_YESTERDAY = "e0000001-0000-0000-0000-000000000001";
    static final String PAINTING_TODAY = "e0000003-0000-0000-0000-000000000003";
    /** 林小雨 and 黄子轩 in yesterday's painting lesson, with feedback; 何欣怡 without. */
    static final String LIN = "f3000001-0000-0000-0000-000000000001";
    static final String HUANG = "f3000002-0000-0000-0000-000000000002";
    /**
     * ZJ_GAO already has feedback in the backend; ZJ_SONG has none until the early-education test
     * writes it.
     */
    static final String ZJ_GAO = "f1000001-0000-0000-0000-000000000001";
    static final String ZJ_SONG = "f1000002-0000-0000-0000-000000000002";

    static ListView rows(Activity activity) {
        return ((PullToRefreshListView) activity.findViewById(R.id.listview)).getRefreshableView();
    }

    /** The screen's own adapter (the pull-to-refresh list wraps it with its header). */
    static MyBaseAdapter<?> adapter(ListView list) {
        // This only holds for lists that carry a header or footer, because only then does ListView
        // wrap its adapter in a HeaderViewListAdapter.
        return (MyBaseAdapter<?>) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    /** Taps row i of a pull-to-refresh list (its header is position 0). */
    static void tapRow(Activity activity, int i) {
        // Row 0 sits at position 1, so tapRow(courses, 2) clicks position 3.
        rows(activity).performItemClick(null, i + 1, 0);
    }

    /**
     * Each MemberCourse carries only its guid, so the opened screen must load everything else
     * itself. The detail and the editor both read the list from the MEMBERLIST extra, and several
     * guids make one entry each.
     */
    static Intent membersIntent(Class<?> screen, String... memberCourseGuids) {
        List<MemberCourse> list = new ArrayList<>();
        for (String guid : memberCourseGuids) {
            MemberCourse member = new MemberCourse();
            member.setMemberCourseGuid(guid);
            list.add(member);
        }
        Bundle bundle = new Bundle();
        // The cast is needed for putSerializable; the list built here is an ArrayList, which is
        // serializable.
        bundle.putSerializable(CommentInfoActivity.MEMBERLIST, (Serializable) list);
        return new Intent(app(), screen).putExtras(bundle);
    }

    static android.content.Context app() {
        return org.robolectric.RuntimeEnvironment.getApplication();
    }

    static List<CommetInfoScore> scoreItems(CommentInfoActivity editor) {
        // The editor's score list has no header, so its adapter is cast directly rather than
        // unwrapped.
        return (List<CommetInfoScore>) ((MyBaseAdapter<?>) ((ListView) editor.findViewById(R.id.comment_exlistview)).getAdapter()).getList();
    }

    /** Taps segment n (1..5) of score item i's bar in the editor. */
    static void score(CommentInfoActivity editor, int i, int n) {
        ListView items = (ListView) editor.findViewById(R.id.comment_exlistview);
        // n counts from 1 while the bar's children count from 0, so a score of 5 taps child 4. The
        // row is a fresh view from the adapter, so the click reaches the handlers the adapter sets
        // on it.
        View row = items.getAdapter().getView(i, null, items);
        ((CommentPoint) row.findViewById(R.id.my_commentpoint)).getChildAt(n - 1).performClick();
    }

    static void submit(CommentInfoActivity editor, String comment) {
        ((EditText) editor.findViewById(R.id.content)).setText(comment);
        editor.findViewById(R.id.right_right_text_bt).performClick();
        // Settling lets the send and its reply finish before the caller reads toasts or the
        // finishing state.
        settle();
    }

    /** The detail's score bars, left column then right: "name:points". */
    static List<String> bars(CommentDetailActivity detail) {
        List<String> bars = new ArrayList<>();
        // The left column is read first, then the right, so moving an item between columns changes
        // the expected strings.
        for (int column : new int[]{R.id.left_layout, R.id.right_layout}) {
            LinearLayout layout = (LinearLayout) detail.findViewById(column);
            for (int i = 0; i < layout.getChildCount(); i++) {
                View bar = layout.getChildAt(i);
                bars.add(((TextView) bar.findViewById(R.id.typename)).getText() + ":"
                        + ((CommentPoint) bar.findViewById(R.id.point)).getPoint());
            }
        }
        return bars;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void teacherWritesFeedbackForAMemberOfACourse() {
        loginAs(TEACHER);
        CommentActivity courses = open(CommentActivity.class, null);
        ListView courseRows = rows(courses);
        // There are three course rows, and the first is today's painting course; the third row, at
        // position 3, is yesterday's.
        assertEquals(3, adapter(courseRows).getCount());
        assertEquals(PAINTING_TODAY, ((CommentClass) adapter(courseRows).getItem(0)).getCourseGuid());
        tapRow(courses, 2);
        Intent toMembers = shadowOf(courses).getNextStartedActivity();
        assertEquals(PAINTING_YESTERDAY, toMembers.getStringExtra("courseGuid"));

        CommentStudentActivity members = open(CommentStudentActivity.class, toMembers);
        MyBaseAdapter<?> memberRows = adapter(rows(members));
        assertEquals(4, memberRows.getCount());
        // Row 0 already has feedback and opens the detail; row 2 has none and opens the editor.
        tapRow(members, 0);
        Intent toDetail = shadowOf(members).getNextStartedActivity();
        assertEquals(CommentDetailActivity.class.getName(), toDetail.getComponent().getClassName());
        tapRow(members, 2);
        Intent toEditor = shadowOf(members).getNextStartedActivity();
        assertEquals(CommentInfoActivity.class.getName(), toEditor.getComponent().getClassName());

        CommentInfoActivity editor = open(CommentInfoActivity.class, toEditor);
        assertEquals(4, scoreItems(editor).size());
        // Only item 1 is scored, with 5 segments; the unscored items show 0 in the detail below.
        score(editor, 1, 5);
        submit(editor, "今天调色进步很大。");
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(editor.isFinishing());
        // The list marks the member done at once, and the server answers it done from now on.
        assertEquals(1, ((MemberCourse) memberRows.getItem(2)).getStatus());
        CommentStudentActivity again = open(CommentStudentActivity.class, toMembers);
        assertEquals(1, ((MemberCourse) adapter(rows(again)).getItem(2)).getStatus());

        // The detail is opened from a newly built intent holding only the member's guid, so it
        // shows what the server saved.
        CommentDetailActivity detail = open(CommentDetailActivity.class,
                membersIntent(CommentDetailActivity.class, ((MemberCourse) memberRows.getItem(2)).getMemberCourseGuid()));
        assertEquals("今天调色进步很大。", text(detail, R.id.teacher_comment));
        assertEquals("上课学生：何欣怡", text(detail, R.id.student));
        assertEquals("[课堂纪律:0, 学习态度:5, 作业完成:0, 课堂表现:0]", bars(detail).toString());
    }

    @Test
    public void feedbackWrittenForTwoMembersAtOnceShowsOnBothDetails() {
        loginAs(TEACHER);
        CommentStudentActivity members = open(CommentStudentActivity.class,
                new Intent(app(), CommentStudentActivity.class).putExtra("courseGuid", PAINTING_TODAY));
        ListView list = rows(members);
        MyBaseAdapter<?> memberRows = adapter(list);
        // The first tap enters choosing mode. The select boxes of rows 0 and 2 are tapped, and the
        // second tap starts the editor with both members.
        members.findViewById(R.id.right_right_text_bt).performClick();
        memberRows.getView(0, null, list).findViewById(R.id.select).performClick();
        memberRows.getView(2, null, list).findViewById(R.id.select).performClick();
        members.findViewById(R.id.right_right_text_bt).performClick();
        Intent toEditor = shadowOf(members).getNextStartedActivity();
        List<MemberCourse> chosen = (List<MemberCourse>) toEditor.getSerializableExtra(CommentInfoActivity.MEMBERLIST);
        assertEquals(2, chosen.size());

        CommentInfoActivity editor = open(CommentInfoActivity.class, toEditor);
        score(editor, 0, 4);
        score(editor, 3, 2);
        submit(editor, "两位同学都完成了作品。");
        assertTrue(editor.isFinishing());
        // Only the chosen rows 0 and 2 are marked done; row 1 keeps 0.
        assertEquals(1, ((MemberCourse) memberRows.getItem(0)).getStatus());
        assertEquals(0, ((MemberCourse) memberRows.getItem(1)).getStatus());
        assertEquals(1, ((MemberCourse) memberRows.getItem(2)).getStatus());

        for (MemberCourse member : chosen) {
            CommentDetailActivity detail = open(CommentDetailActivity.class,
                    membersIntent(CommentDetailActivity.class, member.getMemberCourseGuid()));
            assertEquals("上课学生：" + member.getMemberName(), text(detail, R.id.student));
            assertEquals("两位同学都完成了作品。", text(detail, R.id.teacher_comment));
            // Both details show the shared comment and scores: item 0 got 4 and item 3 got 2.
            assertEquals("[课堂纪律:4, 学习态度:0, 作业完成:0, 课堂表现:2]", bars(detail).toString());
        }
    }

    @Test
    public void aReplyShowsUnderTheFeedback() {
        loginAs(TEACHER);
        CommentDetailActivity detail = open(CommentDetailActivity.class, membersIntent(CommentDetailActivity.class, HUANG));
        assertEquals("水彩入门", text(detail, R.id.course_name));
        assertEquals("上课时间：09:00", text(detail, R.id.time));
        MyBaseAdapter<?> replies = (MyBaseAdapter<?>) ((ListView) detail.findViewById(R.id.listview)).getAdapter();
        // There are four seeded replies. Sending adds a fifth at the end, drawn with the teacher's
        // name, while row 0 keeps the parent's name.
        assertEquals(4, replies.getCount());
        ((EditText) detail.findViewById(R.id.replay_edittext)).setText("谢谢家长配合！");
        detail.findViewById(R.id.replay).performClick();
        settle();
        assertEquals("回复成功", ShadowToast.getTextOfLatestToast());
        assertEquals(5, replies.getCount());
        CommentReply last = (CommentReply) replies.getItem(4);
        assertEquals("谢谢家长配合！", last.getReplyContent());
        assertTrue(last.isTeacher());
        ListView list = (ListView) detail.findViewById(R.id.listview);
        assertEquals("李老师", ((TextView) replies.getView(4, null, list).findViewById(R.id.comname)).getText().toString());
        assertEquals("黄子轩妈妈", ((TextView) replies.getView(0, null, list).findViewById(R.id.comname)).getText().toString());
    }

    @Test
    public void changingFeedbackStartsFromTheSavedOneAndReplacesIt() {
        loginAs(TEACHER);
        CommentDetailActivity detail = open(CommentDetailActivity.class, membersIntent(CommentDetailActivity.class, LIN));
        assertEquals("[课堂纪律:4, 学习态度:5, 作业完成:3, 课堂表现:4]", bars(detail).toString());
        // The detail's right-hand button starts the editor for the same member, prefilled from the
        // saved feedback.
        detail.findViewById(R.id.right_right_text_bt).performClick();
        CommentInfoActivity editor = open(CommentInfoActivity.class, shadowOf(detail).getNextStartedActivity());
        assertEquals("水彩调色掌握得很好，下次注意控制水分。", text(editor, R.id.content));
        assertEquals(6, scoreItems(editor).get(2).getGrade());

        // Item 2 is rescored to 5 segments, which the reloaded detail then shows as 5 for that
        // item.
        score(editor, 2, 5);
        submit(editor, "调色和控水都掌握了。");
        assertTrue(editor.isFinishing());
        // The detail hears of the change and reloads it.
        settle();
        assertEquals("调色和控水都掌握了。", text(detail, R.id.teacher_comment));
        assertEquals("[课堂纪律:4, 学习态度:5, 作业完成:5, 课堂表现:4]", bars(detail).toString());
        // Counting the records whose member-course guid starts with f3 checks that the change
        // replaced the existing record instead of adding one.
        assertEquals(3, backend.list("feedbacks").stream()
                .filter(f -> ((com.alibaba.fastjson.JSONObject) f).getString("MemberCourseGuid").startsWith("f3")).count());
    }

    @Test
    public void feedbackWithoutACommentIsNotSent() {
        loginAs(TEACHER);
        CommentInfoActivity editor = open(CommentInfoActivity.class,
                membersIntent(CommentInfoActivity.class, "f3000003-0000-0000-0000-000000000003"));
        score(editor, 0, 3);
        // An empty comment stops the send with a toast; the editor stays open and the backend gets
        // no record for that member.
        submit(editor, "");
        assertEquals("请输入老师评语", ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());
        assertNull(backend.find("feedbacks", "MemberCourseGuid", "f3000003-0000-0000-0000-000000000003"));
    }

    @Test
    public void earlyEducationFeedbackIsReadAndWrittenPerScoreItem() {
        loginAs(ZJ_TEACHER);
        CommentDetailActivity seeded = open(CommentDetailActivity.class, membersIntent(CommentDetailActivity.class, ZJ_GAO));
        // The early-education detail shows three items, unlike the training course's four.
        assertEquals("[动手能力:4, 语言表达:5, 社交互动:3]", bars(seeded).toString());

        CommentInfoActivity editor = open(CommentInfoActivity.class, membersIntent(CommentInfoActivity.class, ZJ_SONG));
        assertEquals(3, scoreItems(editor).size());
        score(editor, 0, 5);
        // Items 0 and 2 are scored and item 1 is left untouched, which the detail then shows as 0
        // for that item.
        score(editor, 2, 2);
        submit(editor, "愿意和小朋友分享玩具。");
        assertTrue(editor.isFinishing());

        CommentDetailActivity detail = open(CommentDetailActivity.class, membersIntent(CommentDetailActivity.class, ZJ_SONG));
        assertEquals("愿意和小朋友分享玩具。", text(detail, R.id.teacher_comment));
        assertEquals("[动手能力:5, 语言表达:0, 社交互动:2]", bars(detail).toString());
        // Changing it starts from the saved scores.
        CommentInfoActivity change = open(CommentInfoActivity.class, membersIntent(CommentInfoActivity.class, ZJ_SONG));
        assertEquals(5, scoreItems(change).get(0).getGrade());
        assertEquals(2, scoreItems(change).get(2).getGrade());
    }
}
