/*
 * Covers the tip list, the page of one tip and its comments screen, all alive at once so a change
 * made on one screen can be checked on another without reloading it. openList signs in and waits
 * for the first page. rows unwraps the MyBaseAdapter beneath the pull-to-refresh header adapter,
 * and shown inflates a fresh row view to read what that row would display. pull calls the list's
 * refresh listener and waits until the reply replaced or extended the rows. openTip starts the tip
 * page from the list's Intent after passing it through a Parcel.
 */
package com.lorvenix.eduteacher.skill;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorvenix.eduteacher.BackendTest;
import com.lorvenix.eduteacher.R;
import com.lorvenix.eduteacher.activity.Students.SkillInfoActivity;
import com.lorvenix.eduteacher.activity.Students.SkillInfoReturnActivity;
import com.lorvenix.eduteacher.activity.Students.SkillListActivity;
import com.lorvenix.eduteacher.adapter.MyBaseAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;


/** The enrolment tips, read, liked and commented on, and the list following through the broadcasts. */
public class SkillTest extends BackendTest {
    /**
     * SalesTipsGuid of the first tip, row 0 of the list.
     */
    private static final String TIP1 = "t0000001-0000-0000-0000-000000000001";

    private SkillListActivity openList() {
        loginAs(TEACHER);
        SkillListActivity list = Robolectric.buildActivity(SkillListActivity.class).setup().get();
        // Waits for the first reply; every test starts from a loaded first page.
        waitFor(() -> rows(list).getCount() > 0);
        return list;
    }

    private static PullToRefreshListView pullView(Activity screen) {
        return (PullToRefreshListView) screen.findViewById(R.id.listview);
    }

    private static MyBaseAdapter<?> rows(Activity screen) {
        ListView listView = pullView(screen).getRefreshableView();
        // Cast to MyBaseAdapter so pull can compare the row objects it holds before and after a
        // reply.
        return (MyBaseAdapter<?>) ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter();
    }

    /** The text a row shows in one of its views. */
    private static String shown(Activity screen, int row, int id) {
        // A null convertView makes a new view bound to the row's current data, so updates show
        // without any scrolling.
        View view = rows(screen).getView(row, null, pullView(screen).getRefreshableView());
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** A pull on a list (its OnRefreshListener2), then the reply: the rows are new objects. */
    @SuppressWarnings("unchecked")
    private static void pull(Activity screen, boolean down) throws Exception {
        PullToRefreshBase.OnRefreshListener2<ListView> listener = field(pullView(screen), "mOnRefreshListener2");
        // The row object before the pull: a pull-down reply that brings the same number of rows is
        // still detected, because the first item is a new object.
        Object first = rows(screen).getCount() > 0 ? rows(screen).getItem(0) : null;
        int count = rows(screen).getCount();
        if (down) {
            listener.onPullDownToRefresh(pullView(screen));
            waitFor(() -> rows(screen).getCount() > 0 && rows(screen).getItem(0) != first);
        } else {
            listener.onPullUpToRefresh(pullView(screen));
            // A pull-up only appends, so growth of the count marks its reply.
            waitFor(() -> rows(screen).getCount() > count);
        }
    }

    /** Taps a row and starts the tip it opens; the extra goes through a Parcel as between screens. */
    private static SkillInfoActivity openTip(SkillListActivity list, int row) {
        // Position row + 1 skips the header the pull-to-refresh list puts at position 0; the id
        // argument carries the adapter index.
        pullView(list).getRefreshableView().performItemClick(null, row + 1, row);
        Intent started = shadowOf(list).getNextStartedActivity();
        assertEquals(SkillInfoActivity.class.getName(), started.getComponent().getClassName());
        Parcel parcel = Parcel.obtain();
        // Marshalling the Intent and reading it back gives the tip page a copy of the extras, as a
        // real screen change would, rather than the list's own objects.
        started.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent intent = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return Robolectric.buildActivity(SkillInfoActivity.class, intent).setup().get();
    }

    private static void comment(Activity screen, int input, String content) {
        ((EditText) screen.findViewById(input)).setText(content);
        // Both screens use the same send id; only the input id differs.
        screen.findViewById(R.id.send).performClick();
    }

    @Test
    public void aTipFromTheListShowsItsPageAndCountsARead() throws Exception {
        SkillListActivity list = openList();
        // The first page holds ten tips.
        assertEquals(10, rows(list).getCount());
        assertEquals("暑期班招生的五个关键步骤", shown(list, 0, R.id.title));
        // Seeded counts of the first tip: reads, comments and likes.
        assertEquals("93", shown(list, 0, R.id.readnum));
        assertEquals("3", shown(list, 0, R.id.comnum));
        assertEquals("3", shown(list, 0, R.id.goodnum));

        SkillInfoActivity info = openTip(list, 0);
        WebView page = (WebView) ((ViewGroup) info.findViewById(R.id.my_webview_layout)).getChildAt(0);
        assertEquals(backend.getAddress() + "files/skill-01.html", shadowOf(page).getLastLoadedUrl());
        assertEquals("3", text(info, R.id.comnum));
        // Opening the page counts a read, and the list row updates without a reload.
        waitFor(() -> "94".equals(shown(list, 0, R.id.readnum)));

        pull(list, true);
        // The reloaded row agrees, so the read was stored on the server.
        assertEquals("94", shown(list, 0, R.id.readnum));
    }

    @Test
    public void aLikeCountsOnceAndOnlyWhileTheTipIsNotLiked() {
        SkillListActivity list = openList();
        SkillInfoActivity info = openTip(list, 0);
        info.findViewById(R.id.goodimg).performClick();
        waitFor(() -> "4".equals(shown(list, 0, R.id.goodnum)));
        // The full-heart string marks a liked tip on both the row and the page.
        assertEquals(app.getString(R.string.goodimg_select), shown(list, 0, R.id.goodimg));
        assertEquals(app.getString(R.string.goodimg_select), text(info, R.id.goodimg));

        // Tip 3 is liked already: its heart is full and a tap sends nothing. Tip 2 was liked
        // elsewhere since the list was loaded: the refusal is shown, its heart stays empty.
        assertEquals(app.getString(R.string.goodimg_select), shown(list, 2, R.id.goodimg));
        SkillInfoActivity liked = openTip(list, 2);
        SkillInfoActivity other = openTip(list, 1);
        assertEquals(app.getString(R.string.goodimg_select), text(liked, R.id.goodimg));
        // A like of the second tip goes straight into the backend's "salestipsgoods" collection,
        // so the open page still believes it unliked.
        JSONObject good = new JSONObject();
        good.put("SalesTipsGuid", "t0000002-0000-0000-0000-000000000002");
        good.put("ManagerGuid", "a1000000-0000-0000-0000-000000000001");
        backend.list("salestipsgoods").add(good);
        // Clears earlier toasts so the count below covers only the two taps that follow.
        ShadowToast.reset();
        liked.findViewById(R.id.goodimg).performClick();
        other.findViewById(R.id.goodimg).performClick();
        waitFor(() -> "您已经赞过了".equals(ShadowToast.getTextOfLatestToast()));
        // Exactly one toast: the tap on the already-liked third tip sent nothing and showed
        // nothing.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(app.getString(R.string.goodimg), text(other, R.id.goodimg));
        // The refused like leaves the second tip's count unchanged.
        assertEquals("1", shown(list, 1, R.id.goodnum));
    }

    @Test
    public void aCommentRaisesTheCommentCountOnceAndShowsFirstAmongTheComments() throws Exception {
        SkillListActivity list = openList();
        SkillInfoActivity info = openTip(list, 0);
        comment(info, R.id.com_textview, "很实用，谢谢分享");
        waitFor(() -> "4".equals(shown(list, 0, R.id.comnum)));
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        // A successful comment clears the input and raises the page's count, while the like count
        // stays.
        assertEquals("", text(info, R.id.com_textview));
        assertEquals("4", text(info, R.id.comnum));
        assertEquals("3", shown(list, 0, R.id.goodnum));

        // Tapping the comment count opens the comments screen with the tip's guid as the
        // SALESTIPSGUID extra.
        info.findViewById(R.id.comnum).performClick();
        Intent toComments = shadowOf(info).getNextStartedActivity();
        assertEquals(SkillInfoReturnActivity.class.getName(), toComments.getComponent().getClassName());
        assertEquals(TIP1, toComments.getStringExtra(SkillInfoReturnActivity.SALESTIPSGUID));
        SkillInfoReturnActivity comments = Robolectric.buildActivity(SkillInfoReturnActivity.class, toComments).setup().get();
        // Three seeded comments plus the new one, which is listed first.
        waitFor(() -> rows(comments).getCount() == 4);
        assertEquals("很实用，谢谢分享", shown(comments, 0, R.id.content));
        assertEquals("李老师", shown(comments, 0, R.id.name));
        // The seeded reply names the comment it answers.
        assertEquals("刘老师", shown(comments, 1, R.id.parent_name));

        pull(list, true);
        assertEquals("4", shown(list, 0, R.id.comnum));
        assertEquals("3", shown(list, 0, R.id.goodnum));
    }

    @Test
    public void aCommentFromTheCommentsScreenReachesTheTipAndTheList() throws Exception {
        SkillListActivity list = openList();
        SkillInfoActivity info = openTip(list, 1);
        // The comment icon opens the same comments screen, here for the second tip, which has one
        // seeded comment.
        info.findViewById(R.id.commentimg).performClick();
        SkillInfoReturnActivity comments = Robolectric.buildActivity(SkillInfoReturnActivity.class,
                shadowOf(info).getNextStartedActivity()).setup().get();
        waitFor(() -> rows(comments).getCount() == 1);

        comment(comments, R.id.replay, "我们也这样做");
        // A comment sent from the comments screen raises the count on the tip page and the list
        // without either reloading.
        waitFor(() -> "2".equals(shown(list, 1, R.id.comnum)));
        assertEquals("2", text(info, R.id.comnum));
        // The comments screen shows the new one after a pull.
        assertEquals(1, rows(comments).getCount());
        pull(comments, true);
        assertEquals(2, rows(comments).getCount());
        assertEquals("我们也这样做", shown(comments, 0, R.id.content));
    }

    @Test
    public void anEmptyCommentIsRefusedOnBothScreens() {
        SkillListActivity list = openList();
        SkillInfoActivity info = openTip(list, 0);
        // A comment of only spaces is refused by the tip page before anything is sent.
        comment(info, R.id.com_textview, "   ");
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());

        // The comments screen is built directly with the SALESTIPSGUID extra rather than from the
        // tip page.
        Intent intent = new Intent(info, SkillInfoReturnActivity.class).putExtra(SkillInfoReturnActivity.SALESTIPSGUID, TIP1);
        SkillInfoReturnActivity comments = Robolectric.buildActivity(SkillInfoReturnActivity.class, intent).setup().get();
        waitFor(() -> rows(comments).getCount() == 3);
        ShadowToast.reset();
        comment(comments, R.id.replay, "");
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        // The backend still holds three comments for the first tip, and the page's count is
        // unchanged.
        assertEquals(3, backend.all("salestipsreturns", "SalesTipsGuid", TIP1).size());
        assertEquals("3", text(info, R.id.comnum));
    }

    @Test
    public void aPullUpAddsTheNextPage() throws Exception {
        SkillListActivity list = openList();
        // A pull-up appends the next page; here it holds one more tip, which appears at index 10,
        // after the first ten.
        pull(list, false);
        assertEquals(11, rows(list).getCount());
        assertEquals("幼儿园招生季的线上宣传", shown(list, 10, R.id.title));
    }
}
