/*
 * Covers the kindergarten notice list and its detail screen. The list loads a page of ten notices,
 * newest first; a tap marks a notice read and opens it. Pull gestures, triggered by calling the
 * view's listener directly, load the next page or reload the first. Every test logs in first, and
 * settle() lets the backend calls finish before a reload is checked.
 */
package com.lorvenix.eduteacher.yjterm;

import static com.lorvenix.eduteacher.yjterm.HomeSchoolEvaluationTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorvenix.eduteacher.BackendTest;
import com.lorvenix.eduteacher.R;
import com.lorvenix.eduteacher.activity.YJManage.YJNoticeActivity;
import com.lorvenix.eduteacher.activity.YJManage.YJNoticeDetailActivity;
import com.lorvenix.eduteacher.adapter.YJNotesAdapter;
import com.lorvenix.eduteacher.bean.YJNotes;

import org.junit.Test;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/** The kindergarten's notices. */
public class NoticeTest extends BackendTest {

    static ListView rows(YJNoticeActivity notices) {
        return ((PullToRefreshListView) notices.findViewById(R.id.listview)).getRefreshableView();
    }

    static YJNotesAdapter adapter(YJNoticeActivity notices) {
        return (YJNotesAdapter) ((HeaderViewListAdapter) rows(notices).getAdapter()).getWrappedAdapter();
    }

    /**
     * Titles in adapter order, so pages and their order can be compared.
     */
    static List<String> titles(YJNoticeActivity notices) {
        List<String> titles = new ArrayList<>();
        for (YJNotes notes : adapter(notices).getList()) {
            titles.add(notes.getTitle());
        }
        return titles;
    }

    /** The list's pull listener, as the pull-to-refresh view calls it. */
    static PullToRefreshBase.OnRefreshListener2<ListView> pull(YJNoticeActivity notices) throws Exception {
        // Reads the listener from the view's mOnRefreshListener2 field so a test can call the pull
        // handlers directly, without a touch gesture.
        return field(notices.findViewById(R.id.listview), "mOnRefreshListener2");
    }

    @Test
    public void aTapOnANoticeMarksItReadAndOpensIt() {
        loginAs(YJ_TEACHER);
        YJNoticeActivity notices = open(YJNoticeActivity.class, null);
        assertEquals(10, adapter(notices).getCount());
        YJNotes newest = adapter(notices).getList().get(0);
        assertEquals("放假通知", newest.getTitle());
        assertFalse(newest.getIsRead());

        // Position 1 is the first notice, since the ListView has a header at 0. The tap sets the
        // read flag on the same object at once, before the detail opens.
        rows(notices).performItemClick(null, 1, 0);
        assertTrue(newest.getIsRead());
        Intent toDetail = shadowOf(notices).getNextStartedActivity();
        assertEquals(YJNoticeDetailActivity.class.getName(), toDetail.getComponent().getClassName());

        YJNoticeDetailActivity detail = open(YJNoticeDetailActivity.class, toDetail);
        assertEquals("放假通知", text(detail, R.id.title));
        assertEquals("各位老师：本月底放假三天，假期后第一天正常入园。", text(detail, R.id.content).trim());
        String day = LocalDate.now().toString();
        // Today's ISO date is cut into year, month and day and joined with 年, 月 and 日, followed by
        // the time and then, after two spaces, the sender.
        assertEquals(day.substring(0, 4) + "年" + day.substring(5, 7) + "月" + day.substring(8) + "日 08:30  园长办公室",
                text(detail, R.id.time));
    }

    @Test
    public void aNoticeOpenedIsReadOnTheNextLoad() {
        loginAs(YJ_TEACHER);
        YJNoticeActivity notices = open(YJNoticeActivity.class, null);
        // Opens the second notice. settle lets the read mark reach the backend, so a fresh list
        // shows only that notice as read, and the unread dot (tips) stays only on the first.
        rows(notices).performItemClick(null, 2, 0);
        settle();

        YJNoticeActivity again = open(YJNoticeActivity.class, null);
        List<YJNotes> list = adapter(again).getList();
        assertFalse(list.get(0).getIsRead());
        assertTrue(list.get(1).getIsRead());
        assertEquals(View.VISIBLE, adapter(again).getView(0, null, rows(again)).findViewById(R.id.tips).getVisibility());
        assertEquals(View.GONE, adapter(again).getView(1, null, rows(again)).findViewById(R.id.tips).getVisibility());
    }

    @Test
    public void theNextPageOfNoticesIsAddedBelowTheFirst() throws Exception {
        loginAs(YJ_TEACHER);
        YJNoticeActivity notices = open(YJNoticeActivity.class, null);
        List<String> firstPage = titles(notices);
        assertEquals(10, firstPage.size());

        // Null stands for the refresh view. The second page holds two notices, which are appended
        // below the first ten; those ten stay unchanged.
        pull(notices).onPullUpToRefresh(null);
        settle();
        List<String> both = titles(notices);
        assertEquals(12, both.size());
        assertEquals(firstPage, both.subList(0, 10));
        assertEquals("教室布置", both.get(11));

        // After the last page a pull-up adds nothing; a pull-down starts again from the first page.
        pull(notices).onPullUpToRefresh(null);
        // Pulling up past the last page leaves the twelve in place; pulling down replaces them
        // with the first page again.
        settle();
        assertEquals(12, titles(notices).size());
        pull(notices).onPullDownToRefresh(null);
        settle();
        assertEquals(firstPage, titles(notices));
    }
}
