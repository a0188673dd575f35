/*
 * Exercises the activity screens on the seeded painting contest. CheckActivitesActivity lists
 * activities, and a tapped row starts ActivityInfoActivity with the activity as a Serializable
 * extra. Its member row starts ActivityMemberListActivity with the lists of done and pending
 * members. openActivity and info wait for what replies make visible, and review drives a row's
 * pop-up menu. The last two tests change state through the members screen and check that screen,
 * the Backend's records and the info screen, which updates through a local broadcast.
 */
package com.lorvenix.eduteacher.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorvenix.eduteacher.BackendTest;
import com.lorvenix.eduteacher.R;
import com.lorvenix.eduteacher.activity.Manage.ActivityInfoActivity;
import com.lorvenix.eduteacher.activity.Manage.CheckActivitesActivity;
import com.lorvenix.eduteacher.activity.other.ActivityMemberListActivity;
import com.lorvenix.eduteacher.activity.other.ImagePagerActivity;
import com.lorvenix.eduteacher.bean.ActivityList;
import com.lorvenix.eduteacher.bean.MessageInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The activity centre, an activity with its members, approving and rejecting applicants. */
public class ActivityCentreTest extends BackendTest {

    /**
     * DoGuid of the seeded painting contest; used both to find its Backend record and to match the
     * doGuid extra.
     */
    private static final String PAINTING = "d0000001-0000-0000-0000-000000000001";

    /** The activity list as MyPage opens it; taps the row-th activity and answers the intent it starts. */
    private Intent openActivity(int row) {
        CheckActivitesActivity list = Robolectric.buildActivity(CheckActivitesActivity.class).setup().get();
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.listview)).getRefreshableView();
        // Counts through the wrapped adapter because the pull-to-refresh list adds a header row.
        // That header is also why row + 1 is clicked below.
        waitFor(() -> ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter().getCount() > 0);
        rows.performItemClick(null, row + 1, 0);
        // getNextStartedActivity removes the Intent it returns, so each started screen can be
        // taken only once.
        return shadowOf(list).getNextStartedActivity();
    }

    private ActivityInfoActivity info(Intent intent) {
        ActivityInfoActivity info = Robolectric.buildActivity(ActivityInfoActivity.class, intent).setup().get();
        // member_tx stays empty until the activity's details arrive, so non-empty text marks the
        // load as done.
        waitFor(() -> ((TextView) info.findViewById(R.id.member_tx)).length() > 0);
        return info;
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void activityShowsItsPicturesMembersAndApplicants() {
        loginAs(TEACHER);
        Intent toInfo = openActivity(0);
        assertEquals(ActivityInfoActivity.class.getName(), toInfo.getComponent().getClassName());
        // Row 0 is the painting contest only as long as the Backend lists it first.
        assertEquals("少儿绘画比赛", ((ActivityList) toInfo.getSerializableExtra("activity")).getDoTitle());

        ActivityInfoActivity info = info(toInfo);
        // The limit of 30 and the one member come from the seeded record.
        assertEquals("限报名30人，已报名1人", text(info, R.id.member_tx));
        assertEquals("学校礼堂", text(info, R.id.address_tx));
        assertEquals(View.GONE, info.findViewById(R.id.image).getVisibility());

        // The second picture of the carousel opens the full-screen pager at that picture.
        ViewPager carousel = (ViewPager) ((ViewGroup) info.findViewById(R.id.photo_page_view)).getChildAt(0);
        // Without smooth scrolling the page change is immediate. The idle lets the pager lay out,
        // and the child whose left edge equals the scroll offset is the page on screen, so only
        // that one is tapped.
        carousel.setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < carousel.getChildCount(); i++) {
            if (carousel.getChildAt(i).getLeft() == carousel.getScrollX()) {
                carousel.getChildAt(i).performClick();
            }
        }
        Intent toPager = shadowOf(info).getNextStartedActivity();
        assertEquals(ImagePagerActivity.class.getName(), toPager.getComponent().getClassName());
        // Three picture URLs, opened at index 1, the page chosen above.
        assertEquals(3, toPager.getStringArrayExtra(ImagePagerActivity.EXTRA_IMAGE_URLS).length);
        assertEquals(1, toPager.getIntExtra(ImagePagerActivity.EXTRA_IMAGE_INDEX, -1));

        info.findViewById(R.id.member_layout).performClick();
        Intent toMembers = shadowOf(info).getNextStartedActivity();
        assertEquals(ActivityMemberListActivity.class.getName(), toMembers.getComponent().getClassName());
        assertEquals(PAINTING, toMembers.getStringExtra("doGuid"));
        // Unchecked casts: the extras are read back as the lists the info screen put in.
        List<MessageInfo> done = (List<MessageInfo>) toMembers.getSerializableExtra("doneMemberList");
        List<MessageInfo> haven = (List<MessageInfo>) toMembers.getSerializableExtra("havenMemberList");
        assertEquals("林小雨", done.get(0).getMemberName());
        // Two applicants are still waiting for review in the seeded data.
        assertEquals(2, haven.size());
        assertEquals("0", haven.get(0).getDoStatus());
    }

    /** Taps the review button of the applicant in row and picks the menu item (0 approve, 1 reject). */
    private void review(ActivityMemberListActivity members, int row, int item) {
        // The haven tab switches the list to pending applicants. The row is built afresh by
        // getView, so its check button still carries the adapter's click listener.
        members.findViewById(R.id.haven).performClick();
        ListView rows = (ListView) members.findViewById(R.id.listview);
        rows.getAdapter().getView(row, null, rows).findViewById(R.id.check).performClick();
        // The review menu is a PopupWindow, found through the application's shadow as the latest
        // one shown.
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ListView items = (ListView) menu.findViewById(R.id.menu_listview);
        items.performItemClick(null, item, 0);
    }

    private static String status(ActivityMemberListActivity members, int row) {
        ListView rows = (ListView) members.findViewById(R.id.listview);
        // Building the row again reads the adapter's current data, so the text follows each reply.
        return ((TextView) rows.getAdapter().getView(row, null, rows).findViewById(R.id.check)).getText().toString();
    }

    @Test
    public void approvedApplicantJoinsTheMembersAndRejectedOneLeavesTheApplicants() {
        loginAs(TEACHER);
        Intent toInfo = openActivity(0);
        ActivityInfoActivity info = info(toInfo);
        info.findViewById(R.id.member_layout).performClick();
        // delivered copies the member lists as Android would, so the members screen works on its
        // own objects, not the info screen's.
        ActivityMemberListActivity members = Robolectric.buildActivity(ActivityMemberListActivity.class,
                delivered(shadowOf(info).getNextStartedActivity())).setup().get();

        // Approving the first applicant takes the count from 1 to 2.
        review(members, 0, 0);
        waitFor(() -> "已通过".equals(status(members, 0)));
        // ActivityInfoActivity follows through the broadcast.
        assertEquals("限报名30人，已报名2人", text(info, R.id.member_tx));
        // The rejected applicant stays listed, marked as not passed, and the count does not
        // change.
        review(members, 1, 1);
        waitFor(() -> "未通过".equals(status(members, 1)));
        assertEquals("限报名30人，已报名2人", text(info, R.id.member_tx));
        members.findViewById(R.id.done).performClick();
        // The done tab now holds two: the seeded member plus the one approved.
        assertEquals(2, ((ListView) members.findViewById(R.id.listview)).getAdapter().getCount());

        // Opened again: both reviewed, none left to review.
        ActivityInfoActivity again = info(toInfo);
        // A new info screen from the same Intent loads the counts from the Backend again.
        assertEquals("限报名30人，已报名2人", text(again, R.id.member_tx));
        again.findViewById(R.id.member_layout).performClick();
        Intent toMembers = shadowOf(again).getNextStartedActivity();
        assertEquals(2, ((List<?>) toMembers.getSerializableExtra("doneMemberList")).size());
        assertEquals(0, ((List<?>) toMembers.getSerializableExtra("havenMemberList")).size());
    }

    @Test
    public void approvalPastTheLimitIsRefused() {
        loginAs(TEACHER);
        // The limit is lowered in the Backend record before the screen loads, so one seat is
        // already full when the first applicant is approved.
        backend.find("activities", "DoGuid", PAINTING).put("MemberCount", 1);
        ActivityInfoActivity info = info(openActivity(0));
        assertEquals("限报名1人，已报名1人", text(info, R.id.member_tx));
        info.findViewById(R.id.member_layout).performClick();
        ActivityMemberListActivity members = Robolectric.buildActivity(ActivityMemberListActivity.class,
                delivered(shadowOf(info).getNextStartedActivity())).setup().get();

        review(members, 0, 0);
        // The dialog closing marks the reply as handled, since a refusal changes nothing else on
        // screen.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // The applicant's record keeps the same DoStatus as before the approval.
        assertEquals("0", backend.find("activityApplies", "MemberName", "黄子轩").getString("DoStatus"));
        assertEquals("未审核", status(members, 0));
        assertEquals("限报名1人，已报名1人", text(info, R.id.member_tx));
    }
}
