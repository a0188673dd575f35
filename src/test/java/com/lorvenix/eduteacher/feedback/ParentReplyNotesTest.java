/*
 * Exercises the teacher's list of parent reply notes against the test backend: loading the first
 * page, tapping a note to mark it read and open the feedback it answers, the read state surviving
 * a reload, and paging. Rows are reached through CourseFeedbackTest's shared helpers, and paging
 * calls the list's pull listener directly instead of simulating a gesture.
 */
package com.lorvenix.eduteacher.feedback;

import static com.lorvenix.eduteacher.feedback.CourseFeedbackTest.adapter;
import static com.lorvenix.eduteacher.feedback.CourseFeedbackTest.rows;
import static com.lorvenix.eduteacher.feedback.CourseFeedbackTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lorvenix.eduteacher.BackendTest;
import com.lorvenix.eduteacher.R;
import com.lorvenix.eduteacher.activity.Manage.CommentDetailActivity;
import com.lorvenix.eduteacher.activity.other.NoteListActivity;
import com.lorvenix.eduteacher.adapter.MyBaseAdapter;
import com.lorvenix.eduteacher.bean.CommentReply;
import com.lorvenix.eduteacher.bean.NotesDate;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** Notes of parents' replies to course feedback. */
public class ParentReplyNotesTest extends BackendTest {

    /**
     * Collects each row's notes guid in adapter order; every item is cast to NotesDate, so a row
     * of another type ends the test with ClassCastException, and comparing these lists checks
     * order as well as content.
     */
    static List<String> notesGuids(MyBaseAdapter<?> rows) {
        List<String> guids = new ArrayList<>();
        for (Object note : rows.getList()) {
            guids.add(((NotesDate) note).getNotesGuid());
        }
        return guids;
    }

    /** The list's pull listener, as the pull-to-refresh view calls it. */
    static PullToRefreshBase.OnRefreshListener2<ListView> pull(NoteListActivity notes) throws Exception {
        // Reads the listener from a field of the pull-to-refresh view by name, so a pull up or
        // down can be triggered without touch events.
        return field(notes.findViewById(R.id.listview), "mOnRefreshListener2");
    }

    @Test
    public void openingANoteShowsTheFeedbackItAnswers() {
        loginAs(TEACHER);
        NoteListActivity notes = open(NoteListActivity.class, null);
        MyBaseAdapter<?> rows = adapter(rows(notes));
        assertEquals(10, rows.getCount());
        NotesDate newest = (NotesDate) rows.getItem(0);
        assertEquals("谢谢，我们会坚持每天听读。", newest.getReplyContent());
        assertEquals(0, newest.getIsRead());

        tapRow(notes, 0);
        // newest is the adapter's own item, so the tap flips its isRead from 0 to 1 in place,
        // before any reload.
        assertEquals(1, newest.getIsRead());
        Intent toDetail = shadowOf(notes).getNextStartedActivity();
        assertEquals(CommentDetailActivity.class.getName(), toDetail.getComponent().getClassName());
        assertEquals(newest.getSourceGuid(), toDetail.getStringExtra(CommentDetailActivity.MEMBERCOURSEGUID));

        CommentDetailActivity detail = open(CommentDetailActivity.class, toDetail);
        assertEquals("自然拼读", ((TextView) detail.findViewById(R.id.course_name)).getText().toString());
        MyBaseAdapter<?> replies = (MyBaseAdapter<?>) ((ListView) detail.findViewById(R.id.listview)).getAdapter();
        CommentReply last = (CommentReply) replies.getItem(replies.getCount() - 1);
        assertEquals(newest.getReplyContent(), last.getReplyContent());
    }

    @Test
    public void aNoteOpenedIsReadOnTheNextLoad() {
        loginAs(TEACHER);
        NoteListActivity notes = open(NoteListActivity.class, null);
        tapRow(notes, 0);
        // settle lets the read mark made by the tap finish before the list is opened again, so the
        // new load can see it.
        settle();

        NoteListActivity again = open(NoteListActivity.class, null);
        MyBaseAdapter<?> rows = adapter(rows(again));
        assertEquals(1, ((NotesDate) rows.getItem(0)).getIsRead());
        assertEquals(0, ((NotesDate) rows.getItem(1)).getIsRead());
        ListView list = rows(again);
        // getView with a null convertView builds a fresh row from the current item, so tips is
        // GONE for the opened note and VISIBLE for the unread one after it.
        assertEquals(View.GONE, rows.getView(0, null, list).findViewById(R.id.tips).getVisibility());
        assertEquals(View.VISIBLE, rows.getView(1, null, list).findViewById(R.id.tips).getVisibility());
    }

    @Test
    public void theNextPageOfNotesIsAddedBelowTheFirst() throws Exception {
        loginAs(TEACHER);
        NoteListActivity notes = open(NoteListActivity.class, null);
        MyBaseAdapter<?> rows = adapter(rows(notes));
        List<String> firstPage = notesGuids(rows);
        assertEquals(10, firstPage.size());

        pull(notes).onPullUpToRefresh(null);
        settle();
        List<String> both = notesGuids(rows);
        // The first page holds 10 notes and the second adds 2, giving 12; the subList check shows
        // the second page was appended below, not replacing or reordering the first.
        assertEquals(12, both.size());
        assertEquals(firstPage, both.subList(0, 10));

        // A pull down starts again from the first page.
        pull(notes).onPullDownToRefresh(null);
        settle();
        // rows is the same adapter throughout, so this shows the pull down replaced its contents
        // with the first 10 guids again.
        assertEquals(firstPage, notesGuids(rows));
    }
}
