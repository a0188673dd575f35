/*
 * Exercises the class-topic screens end to end under Robolectric against the backend inherited
 * from BackendTest. The list fragment is hosted in a bare FragmentActivity, and each test clicks
 * views and then waits for an adapter to reach an expected count before it asserts. Navigation is
 * checked by reading the next Intent started on the host's shadow. Where a flow continues, the
 * target activity is built from that Intent through delivered. The backend's "topics" list is
 * shared state: tests read it, remove records from it and put them back to check what the screens
 * sent.
 */
package com.lorvenix.eduteacher.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcel;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorvenix.eduteacher.BackendTest;
import com.lorvenix.eduteacher.R;
import com.lorvenix.eduteacher.activity.Manage.MyTopicActivity;
import com.lorvenix.eduteacher.activity.Topic.PublishedActivity;
import com.lorvenix.eduteacher.activity.Topic.TopicAddCom;
import com.lorvenix.eduteacher.activity.Topic.TopicInfo;
import com.lorvenix.eduteacher.activity.other.ImagePagerActivity;
import com.lorvenix.eduteacher.bean.BBSDetail;
import com.lorvenix.eduteacher.fragment.TopicFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/** Class topics, a topic's detail, publishing a topic and my topics. */
public class TopicTest extends BackendTest {

    /**
     * Class GUID that the fragment must pass as "classGuid" once pop-up position 1 is chosen; the
     * publish tests also start PublishedActivity with it directly.
     */
    private static final String ART = "k3000000-0000-0000-0000-000000000001";
    /** 林小雨's topic in the art class: one like (not the teacher's), one comment. */
    private static final String PARENT_TOPIC = "n0000002-0000-0000-0000-000000000000";

    /** TopicFragment as the home screen's second tab, in a plain host (until the home screen is in the build). */
    private static View openTopics() {
        // setup() takes the host through create, start and resume, so it has a window before the
        // fragment is added. commitNow attaches synchronously, so getView is non-null on return.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TopicFragment fragment = new TopicFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment.getView();
    }

    /** The fragment's view once the first page is in. */
    private static View topics() {
        View root = openTopics();
        // The first page loads asynchronously, and a non-empty data adapter is the only signal
        // used that it arrived.
        waitFor(() -> rows(root).getCount() > 0);
        return root;
    }

    /** Picks the position-th entry of the title's class pop-up and waits for that list. */
    private void chooseClass(View root, int position, int count) {
        // Tapping the title opens the class pop-up. The app shadow's latest pop-up is taken to be
        // that one, so nothing else may open a pop-up in between.
        root.findViewById(R.id.bartitle).performClick();
        ListView classes = (ListView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.listview);
        classes.performItemClick(null, position, 0);
        // The helper returns only once the count equals the expected value, so it is also an
        // assertion: chooseClass(root, 1, 7) does not return unless the second class lists seven
        // topics.
        waitFor(() -> rows(root).getCount() == count);
    }

    private static ListAdapter rows(View root) {
        // The pull header makes the ListView's adapter a HeaderViewListAdapter. Unwrapping it
        // gives the data adapter, whose position 0 is the first topic rather than the header.
        ListView list = ((PullToRefreshListView) root.findViewById(R.id.topiclistview)).getRefreshableView();
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    private static BBSDetail topic(View root, int position) {
        return (BBSDetail) rows(root).getItem(position);
    }

    private static View row(View root, int position) {
        // Renders a fresh row with no convertView or parent, so assertions see what the adapter
        // produces now for that position, not a recycled on-screen view.
        return rows(root).getView(position, null, null);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static Activity host(View root) {
        // The fragment's view context is its hosting activity, and shadowOf needs that activity to
        // read started intents.
        return (Activity) root.getContext();
    }

    /** The pull listener of a PullToRefresh list (a pull calls it). */
    @SuppressWarnings("unchecked")
    private static PullToRefreshBase.OnRefreshListener2<ListView> pull(PullToRefreshListView list) throws Exception {
        // Reads the private listener by reflection, so a pull can be simulated by calling it
        // directly instead of dragging the list.
        return field(list, "mOnRefreshListener2");
    }

    /** The detail of the row tapped, with its comments loaded. */
    private TopicInfo openDetail(View root, int position, int comments) {
        // The row click only records an Intent. The detail activity is built by hand from it, its
        // setup runs its own load, and the wait ends when its comment adapter holds the expected
        // count.
        row(root, position).performClick();
        TopicInfo info = Robolectric.buildActivity(TopicInfo.class,
                delivered(shadowOf(host(root)).getNextStartedActivity())).setup().get();
        waitFor(() -> comments(info).getCount() == comments);
        return info;
    }

    private static ListAdapter comments(TopicInfo info) {
        // Unwrapped for the same reason as rows, so comment positions exclude the headers.
        ListView list = ((PullToRefreshListView) info.findViewById(R.id.comlistview)).getRefreshableView();
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    /** Confirms the MyTipsDialog shown last. */
    private void confirm() {
        // Clicks the sure button of the most recent pop-up, so it must follow directly after the
        // action that opens the tips dialog.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tips_sure).performClick();
    }

    /** A real 40x30 picture written to a file of the app, as the gallery answers it. */
    private Uri picture(String name) throws Exception {
        File file = new File(app.getCacheDir(), name);
        // A freshly created image is blank, but it is still a valid PNG, so the picked Uri decodes
        // to a real 40x30 bitmap.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", file);
        return Uri.fromFile(file);
    }

    @Test
    public void classTopicsShowPinnedFirstPageByPageAndPerClass() throws Exception {
        loginAs(TEACHER);
        View root = topics();
        assertEquals("全部", text(root, R.id.bartitle));
        // The first page holds ten topics, and the pinned one comes first with its top marker
        // visible.
        assertEquals(10, rows(root).getCount());
        assertEquals("张校长", topic(root, 0).getShowName());
        assertEquals(View.VISIBLE, row(root, 0).findViewById(R.id.top).getVisibility());
        // Simulates a pull-up; the count goes from 10 to 11 once the next page is appended to the
        // same adapter.
        pull((PullToRefreshListView) root.findViewById(R.id.topiclistview)).onPullUpToRefresh(null);
        waitFor(() -> rows(root).getCount() == 11);

        // Pop-up position 1 is the art class, as the title assertion confirms, and it has seven
        // topics.
        chooseClass(root, 1, 7);
        assertEquals("少儿美术班", text(root, R.id.bartitle));
        View first = row(root, 0);
        assertEquals("李明老师", text(first, R.id.username));
        assertEquals("3", text(first, R.id.goodtx));
        assertEquals("3", text(first, R.id.comtx));
        GridView pictures = (GridView) first.findViewById(R.id.imglots);
        assertEquals(3, pictures.getAdapter().getCount());
        // Tapping the second thumbnail must open the pager at index 1 and pass the whole URL
        // array, so the pager can move to the other pictures.
        pictures.getAdapter().getView(1, null, pictures).findViewById(R.id.photoimg).performClick();
        Intent toPager = shadowOf(host(root)).getNextStartedActivity();
        assertEquals(ImagePagerActivity.class.getName(), toPager.getComponent().getClassName());
        assertEquals(1, toPager.getIntExtra(ImagePagerActivity.EXTRA_IMAGE_INDEX, -1));
        assertTrue(toPager.getStringArrayExtra(ImagePagerActivity.EXTRA_IMAGE_URLS)[1].endsWith("files/photo_2.png"));

        // The extra keyed "topicGuid" carries the whole BBSDetail as a Serializable here, whereas
        // TopicAddCom receives a plain GUID string under the same key.
        first.performClick();
        Intent toInfo = shadowOf(host(root)).getNextStartedActivity();
        assertEquals(TopicInfo.class.getName(), toInfo.getComponent().getClassName());
        assertEquals(topic(root, 0).getNoteGuid(), ((BBSDetail) toInfo.getSerializableExtra("topicGuid")).getNoteGuid());
    }

    @Test
    public void topicsNeedTheFamilySchoolLink() {
        loginAs(YJ_TEACHER);
        View root = topics();
        assertEquals("本周食谱已贴在园门口的公告栏。", topic(root, 0).getNoteContent());
        // This teacher's school has the link, so the class pop-up works and position 1 lists two
        // topics.
        chooseClass(root, 1, 2);
        assertEquals("小一班", text(root, R.id.bartitle));

        loginAs(ZJ_TEACHER);
        // Uses openTopics rather than topics(), because that would wait for rows that never come;
        // the visible empty view is the signal instead.
        View closed = openTopics();
        waitFor(() -> closed.findViewById(R.id.noneview).getVisibility() == View.VISIBLE);
        assertEquals(0, rows(closed).getCount());
        // The publish button is refused with a toast and starts no activity.
        closed.findViewById(R.id.right_right_bt).performClick();
        assertEquals("该校区暂未开通家校互联", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(host(closed)).getNextStartedActivity());
    }

    @Test
    public void likeAndCommentChangeTheCountsInTheListAndTheDetail() {
        loginAs(TEACHER);
        View root = topics();
        chooseClass(root, 1, 7);
        assertEquals(PARENT_TOPIC, topic(root, 1).getNoteGuid());
        assertEquals("林小雨妈妈", topic(root, 1).getShowName());
        // Liking goes from one like to two and switches the like icon to its selected text. The
        // wait reads the model, because the row is re-rendered afterwards.
        row(root, 1).findViewById(R.id.goodlay).performClick();
        waitFor(() -> topic(root, 1).getGoodCount() == 2);
        assertEquals(app.getString(R.string.goodimg_select), text(row(root, 1), R.id.goodimg));

        // The detail opens with this topic's single existing comment.
        TopicInfo info = openDetail(root, 1, 1);
        assertEquals("2", text(info, R.id.goodtx));
        info.findViewById(R.id.comlay).performClick();
        Intent toComment = shadowOf(info).getNextStartedActivity();
        assertEquals(PARENT_TOPIC, toComment.getStringExtra("topicGuid"));
        // The comment screen is built from the exact Intent the detail started, so it posts
        // against this topic's GUID.
        TopicAddCom add = Robolectric.buildActivity(TopicAddCom.class, delivered(toComment)).setup().get();
        ((EditText) add.findViewById(R.id.commenttx)).setText("画得越来越好了");
        add.findViewById(R.id.right_right_text_bt).performClick();
        // The comment screen finishes itself only after the backend accepts the comment.
        waitFor(add::isFinishing);
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());

        // Neither screen is reopened: the list's comment count and the open detail's comment list
        // both go from 1 to 2 on their own.
        waitFor(() -> topic(root, 1).getReturnCount() == 2 && comments(info).getCount() == 2);
        assertEquals("2", text(row(root, 1), R.id.comtx));
        assertEquals("2", text(info, R.id.comtx));
        // The new comment sits at data position 0, because comments are shown newest first.
        assertEquals("画得越来越好了", text(comments(info).getView(0, null, null), R.id.comtext));

        // A like in the detail takes the teacher's like back, there and in the list.
        info.findViewById(R.id.goodlay).performClick();
        // The list model drops back from 2 likes to 1, because the teacher's like is the one taken
        // back.
        waitFor(() -> topic(root, 1).getGoodCount() == 1);
        assertEquals("赞", text(info, R.id.goodtx));
    }

    @Test
    public void failedCommentCanBeSentAgain() {
        loginAs(TEACHER);
        TopicAddCom add = Robolectric.buildActivity(TopicAddCom.class,
                new Intent().putExtra("topicGuid", PARENT_TOPIC)).setup().get();
        // Empty text is refused locally with a toast, before anything is sent.
        add.findViewById(R.id.right_right_text_bt).performClick();
        assertEquals("请输入评论", ShadowToast.getTextOfLatestToast());

        // The stand-in refuses the first send: the topic is gone for a moment.
        JSONObject topic = backend.find("topics", "NoteGuid", PARENT_TOPIC);
        // The removed record is kept in topic, so the very same object can be put back before the
        // retry.
        backend.list("topics").remove(topic);
        ((EditText) add.findViewById(R.id.commenttx)).setText("收到");
        add.findViewById(R.id.right_right_text_bt).performClick();
        waitFor(() -> "动态已删除".equals(ShadowToast.getTextOfLatestToast()));
        // A failed send leaves the screen open with its text, so pressing send again retries it.
        assertFalse(add.isFinishing());

        backend.list("topics").add(topic);
        // The same button and text are sent again and succeed now that the topic is back.
        add.findViewById(R.id.right_right_text_bt).performClick();
        waitFor(add::isFinishing);
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deletedCommentAndTopicAreGone() {
        loginAs(TEACHER);
        View root = topics();
        chooseClass(root, 1, 7);
        String noteGuid = topic(root, 0).getNoteGuid();
        // The first art topic has three comments.
        TopicInfo info = openDetail(root, 0, 3);

        // Comments come newest first, below the pull header and the topic.
        ListView list = ((PullToRefreshListView) info.findViewById(R.id.comlistview)).getRefreshableView();
        // Raw ListView position 2 is the first data comment, because positions 0 and 1 are the
        // pull header and the topic. Clicking it asks to delete the newest comment.
        list.performItemClick(null, 2, 0);
        confirm();
        // Both the detail and the list's comment count fall from 3 to 2.
        waitFor(() -> comments(info).getCount() == 2 && topic(root, 0).getReturnCount() == 2);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals("2", text(info, R.id.comtx));
        // The comment that was second before the deletion is now at position 0.
        assertEquals("孩子很喜欢这节课。", text(comments(info).getView(0, null, null), R.id.comtext));

        // Deleting the topic itself closes the detail, takes the art list from 7 to 6 rows and
        // removes the record from the backend.
        info.findViewById(R.id.delete).performClick();
        confirm();
        waitFor(info::isFinishing);
        waitFor(() -> rows(root).getCount() == 6);
        assertFalse(noteGuid.equals(topic(root, 0).getNoteGuid()));
        assertNull(backend.find("topics", "NoteGuid", noteGuid));
    }

    @Test
    public void publishedTopicShowsFirstInItsClassAndInMyTopics() throws Exception {
        loginAs(TEACHER);
        View root = topics();
        chooseClass(root, 1, 7);
        // The fragment's add button starts PublishedActivity with the currently chosen class's
        // GUID.
        root.findViewById(R.id.right_right_bt).performClick();
        Intent toPublish = shadowOf(host(root)).getNextStartedActivity();
        assertEquals(PublishedActivity.class.getName(), toPublish.getComponent().getClassName());
        assertEquals(ART, toPublish.getStringExtra("classGuid"));

        PublishedActivity publish = Robolectric.buildActivity(PublishedActivity.class, delivered(toPublish)).setup().get();
        publish.findViewById(R.id.add_picture).performClick();
        // Adding a picture starts an ACTION_OPEN_DOCUMENT request for images. The test answers it
        // with the file Uri, as a gallery would.
        ShadowActivity.IntentForResult pick = shadowOf(publish).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        shadowOf(publish).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picture("drawing.png")));
        assertEquals(1, ((GridView) publish.findViewById(R.id.pictures)).getAdapter().getCount());
        ((EditText) publish.findViewById(R.id.title)).setText("新作品");
        ((EditText) publish.findViewById(R.id.content)).setText("今天画了一只小猫。");
        publish.findViewById(R.id.right_right_text_bt).performClick();
        waitFor(publish::isFinishing);
        assertEquals("发表成功", ShadowToast.getTextOfLatestToast());

        // The list is still on the art class; it grows from 7 to 8 and shows the new topic first.
        waitFor(() -> rows(root).getCount() == 8);
        BBSDetail mine = topic(root, 0);
        assertEquals("今天画了一只小猫。", mine.getNoteContent());
        assertEquals("新作品", mine.getNoteTitle());
        assertEquals("李明老师", mine.getShowName());
        assertEquals(1, mine.getLargePictureList().size());
        // The stored picture URL points at the backend's files path rather than the local file, so
        // the picture was uploaded.
        assertTrue(mine.getLargePictureList().get(0).startsWith(backend.getAddress() + "files/"));

        MyTopicActivity myTopics = Robolectric.buildActivity(MyTopicActivity.class).setup().get();
        View my = myTopics.getWindow().getDecorView();
        waitFor(() -> rows(my).getCount() > 0);
        // Five topics: the teacher's four existing ones, which the last test counts, plus the one
        // just published.
        assertEquals(5, rows(my).getCount());
        assertEquals(mine.getNoteGuid(), topic(my, 0).getNoteGuid());
    }

    @Test
    public void publishWithoutTextOrClassIsRefused() {
        loginAs(TEACHER);
        // Counted up front so the end of the test can show that neither attempt created a topic.
        int topics = backend.list("topics").size();
        PublishedActivity publish = Robolectric.buildActivity(PublishedActivity.class,
                new Intent().putExtra("classGuid", ART)).setup().get();
        ((EditText) publish.findViewById(R.id.title)).setText("只有标题");
        ((EditText) publish.findViewById(R.id.content)).setText("   ");
        // Content of spaces only counts as empty even when there is a title, and it is refused
        // synchronously.
        publish.findViewById(R.id.right_right_text_bt).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        // Running everything posted on the main looper shows the screen still does not finish
        // afterwards.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(publish.isFinishing());

        // After a school change TopicFragment's class is "" until the new classes arrive.
        PublishedActivity noClass = Robolectric.buildActivity(PublishedActivity.class,
                new Intent().putExtra("classGuid", "")).setup().get();
        ((EditText) noClass.findViewById(R.id.content)).setText("通知");
        // With an empty class GUID the refusal toast is waited for rather than checked at once.
        noClass.findViewById(R.id.right_right_text_bt).performClick();
        waitFor(() -> "请选择班级".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(noClass.isFinishing());
        assertEquals(topics, backend.list("topics").size());
    }

    @Test
    public void myTopicsListOnlyMineAndLoseADeletedOne() {
        loginAs(TEACHER);
        MyTopicActivity myTopics = Robolectric.buildActivity(MyTopicActivity.class).setup().get();
        View my = myTopics.getWindow().getDecorView();
        waitFor(() -> rows(my).getCount() > 0);
        // Only the logged-in teacher's own four topics are listed.
        assertEquals(4, rows(my).getCount());
        for (int i = 0; i < 4; i++) {
            assertEquals("李明老师", topic(my, i).getShowName());
        }
        assertEquals("自然拼读小组练习，大家读得很认真。", topic(my, 1).getNoteContent());

        // The row's own delete button asks for confirmation first.
        row(my, 1).findViewById(R.id.delete).performClick();
        confirm();
        waitFor(() -> rows(my).getCount() == 3);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // The fixed GUID is the topic at row 1, the one just deleted.
        assertNull(backend.find("topics", "NoteGuid", "n0000009-0000-0000-0000-000000000000"));
    }
}
