/*
 * Drives the morning health check screens under Robolectric against the backend that BackendTest
 * sets up. A teacher logs in, gives today's check count in a popup, picks a class and a child, and
 * opens or saves that child's check. The helpers read private fields of the activities and wait on
 * them, since the class list arrives asynchronously; openClasses must run before any class row is
 * clicked. Android never launches the screens itself: each test takes the intent the previous
 * screen started, checks its target in start, and builds that activity by hand. Scanning is
 * simulated by feeding a fake scanner result back through SignInActivity into the class list.
 */
package com.lorvenix.eduteacher.yjcheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorvenix.eduteacher.BackendTest;
import com.lorvenix.eduteacher.R;
import com.lorvenix.eduteacher.activity.Manage.SignInActivity;
import com.lorvenix.eduteacher.activity.YJManage.CheckActivity;
import com.lorvenix.eduteacher.activity.YJManage.CheckClassActivity;
import com.lorvenix.eduteacher.activity.YJManage.CheckMemberActivity;
import com.lorvenix.eduteacher.bean.CheckClass;
import com.lorvenix.eduteacher.bean.MemberData;
import com.lorvenix.eduteacher.view.CheckView;
import com.lorvenix.eduteacher.view.MyPopuWindows.CheckNumberWindows;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.util.Base64;
import java.util.List;

public class MorningCheckTest extends BackendTest {
    /**
     * Expected as the second row (index 1) of the first class, and also used, Base64-encoded, as
     * the scanned code.
     */
    static final String LIU_YIYI = "b2000002-0000-0000-0000-000000000002"; // 小一班, not checked today

    /**
     * getRefreshableView returns the inner ListView, which holds the adapter and takes item
     * clicks; the PullToRefreshListView is only its wrapper.
     */
    static ListView list(Activity activity) {
        return ((PullToRefreshListView) activity.findViewById(R.id.listview)).getRefreshableView();
    }

    /**
     * Builds a row straight from the wrapped adapter, so index 0 is the first data row. Item
     * clicks on the ListView count a header at position 0 instead, which is why the tests click
     * position 1 for the first class and 2 for the second.
     */
    static View row(Activity activity, int index) {
        ListView list = list(activity);
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(index, null, list);
    }

    /** Opens the class list as the teacher, giving today's count first when it is asked for. */
    private CheckClassActivity openClasses(String count) throws Exception {
        // setup() runs create, start and resume, so by now the activity has either shown the count
        // popup or started loading classes; the two fields are read once and then polled as live
        // objects.
        CheckClassActivity classes = Robolectric.buildActivity(CheckClassActivity.class).setup().get();
        CheckNumberWindows window = field(classes, "checkNumberWindows");
        List<CheckClass> loaded = field(classes, "checkClassList");
        // The popup appears only when no count is on record for today; otherwise the list fills
        // without it, so either outcome ends the wait.
        waitFor(() -> window.isShowing() || !loaded.isEmpty());
        if (window.isShowing()) {
            enterCount(classes, count);
        }
        return classes;
    }

    private static void enterCount(CheckClassActivity classes, String count) throws Exception {
        CheckNumberWindows window = field(classes, "checkNumberWindows");
        ((EditText) window.getContentView().findViewById(R.id.check_num)).setText(count);
        window.getContentView().findViewById(R.id.sure).performClick();
        // Idling the main looper runs the work the click posted (toast, dismissal, class loading)
        // before the caller asserts anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Activity start(Class<? extends Activity> screen, Intent intent) {
        // buildActivity would build the given screen whatever the intent names, so the target is
        // checked first to catch navigation to the wrong screen.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void todaysCountThenClassesThenAChildsCheck() throws Exception {
        loginAs(YJ_TEACHER);
        // Ten is refused because nine children are in care, as the summary below shows: a toast
        // explains, and the popup stays up for another try.
        CheckClassActivity classes = openClasses("10");
        assertEquals("今日晨检人数需小于在托人数", ShadowToast.getTextOfLatestToast());
        assertTrue(((CheckNumberWindows) field(classes, "checkNumberWindows")).isShowing());
        // Eight passes, the popup closes and the three classes load; the summary line shows the
        // count given and the number in care.
        enterCount(classes, "8");
        List<CheckClass> loaded = field(classes, "checkClassList");
        waitFor(() -> !loaded.isEmpty());
        assertEquals(3, loaded.size());
        assertEquals("今日受检人数：8，在托人数：9", ((TextView) field(classes, "tv")).getText().toString());

        // The count is on record now: the next opening goes straight to the classes.
        CheckClassActivity again = Robolectric.buildActivity(CheckClassActivity.class).setup().get();
        List<CheckClass> reloaded = field(again, "checkClassList");
        waitFor(() -> !reloaded.isEmpty());
        assertFalse(((CheckNumberWindows) field(again, "checkNumberWindows")).isShowing());

        // Position 2 is the second class because of the header; its first child is in 中一班, which
        // the check screen receives as the class extra.
        list(classes).performItemClick(null, 2, 0);
        Activity members = start(CheckMemberActivity.class, shadowOf(classes).getNextStartedActivity());
        View first = row(members, 0);
        assertEquals("王乐乐", ((TextView) first.findViewById(R.id.member_name)).getText().toString());
        first.performClick();
        Intent toCheck = shadowOf(members).getNextStartedActivity();
        assertEquals("中一班", toCheck.getStringExtra("class"));
        Activity check = start(CheckActivity.class, toCheck);
        EditText temperature = (EditText) check.findViewById(R.id.temperature_et);
        // The temperature field is filled only once the child's record has loaded; a child not yet
        // checked comes back with 0.
        waitFor(() -> temperature.length() > 0);
        assertEquals("王乐乐", ((TextView) check.findViewById(R.id.user_name)).getText().toString());
        assertEquals("0", temperature.getText().toString());
    }

    @Test
    public void aSavedCheckShowsAsDoneInItsClassAndReloads() throws Exception {
        loginAs(YJ_TEACHER);
        CheckClassActivity classes = openClasses("8");
        List<CheckClass> loaded = field(classes, "checkClassList");
        waitFor(() -> !loaded.isEmpty());
        // Position 1 opens the first class; its second row is LIU_YIYI, whose empty state text
        // means not yet checked.
        list(classes).performItemClick(null, 1, 0);
        Activity members = start(CheckMemberActivity.class, shadowOf(classes).getNextStartedActivity());
        assertEquals("", ((TextView) row(members, 1).findViewById(R.id.state)).getText().toString());
        row(members, 1).performClick();
        Intent toCheck = shadowOf(members).getNextStartedActivity();

        Activity check = start(CheckActivity.class, toCheck);
        EditText temperature = (EditText) check.findViewById(R.id.temperature_et);
        waitFor(() -> temperature.length() > 0);
        ((CheckView) check.findViewById(R.id.throat)).setCheckInt(CheckView.ABNORMAL);
        check.findViewById(R.id.normal_temp).performClick();
        ((EditText) check.findViewById(R.id.notes)).setText("嗓子有点红");
        check.findViewById(R.id.right_right_text_bt).performClick();
        waitFor(check::isFinishing);
        // Idling lets the member list handle the finished check before its row is rebuilt.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("已晨检", ((TextView) row(members, 1).findViewById(R.id.state)).getText().toString());
        // The class screen's own member object is updated as well, to status 1, so the class list
        // shows the change without a reload.
        MemberData inClassList = loaded.get(0).getMembers().get(1);
        assertEquals(LIU_YIYI, inClassList.getMemberGuid());
        assertEquals("1", inClassList.getStatus());

        // Reusing the same intent loads the saved record from the backend: the values entered
        // above come back, and details left alone stay NORMAL.
        Activity reopened = start(CheckActivity.class, toCheck);
        EditText reloaded = (EditText) reopened.findViewById(R.id.temperature_et);
        waitFor(() -> reloaded.length() > 0);
        assertEquals("37.0", reloaded.getText().toString());
        assertEquals(CheckView.ABNORMAL, ((CheckView) reopened.findViewById(R.id.throat)).getCheckInt());
        assertEquals(CheckView.NORMAL, ((CheckView) reopened.findViewById(R.id.skin)).getCheckInt());
        assertEquals("嗓子有点红", ((TextView) reopened.findViewById(R.id.notes)).getText().toString());
    }

    /** The scan button hands over to SignInActivity, which hands the scanning to a scanner app. */
    private Intent scan(CheckClassActivity classes, String scanned) {
        // The scan button starts SignInActivity for a result, and SignInActivity starts the ZXing
        // scan action for a result as soon as it is set up.
        classes.findViewById(R.id.right_right_bt).performClick();
        IntentForResult toSignIn = shadowOf(classes).getNextStartedActivityForResult();
        Activity signIn = start(SignInActivity.class, toSignIn.intent);
        IntentForResult toScanner = shadowOf(signIn).getNextStartedActivityForResult();
        assertEquals("com.google.zxing.client.android.SCAN", toScanner.intent.getAction());
        // Stands in for the scanner app by returning the code under SCAN_RESULT; SignInActivity
        // then finishes with RESULT_OK and passes the result on.
        shadowOf(signIn).receiveResult(toScanner.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", scanned));
        assertTrue(signIn.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(signIn).getResultCode());
        // getNextStartedActivity pops one intent at a time, so the queue is drained here; the call
        // at the end then returns only what the class screen starts on receiving the scan, or null
        // when it starts nothing.
        while (shadowOf(classes).getNextStartedActivity() != null) {
            // the screens started so far (they share one record)
        }
        // Delivers SignInActivity's result intent to the class screen as the answer to its
        // original request.
        shadowOf(classes).receiveResult(toSignIn.intent, Activity.RESULT_OK, shadowOf(signIn).getResultIntent());
        return shadowOf(classes).getNextStartedActivity();
    }

    @Test
    public void aScannedChildOpensTheirCheckAndAnUnknownCodeDoesNot() throws Exception {
        loginAs(YJ_TEACHER);
        CheckClassActivity classes = openClasses("8");
        List<CheckClass> loaded = field(classes, "checkClassList");
        waitFor(() -> !loaded.isEmpty());

        // The scanned code is the Base64 of the GUID's bytes; the class screen matches it to a
        // loaded child and opens that child's check, passing the child as JSON along with its
        // class name.
        Intent toCheck = scan(classes, Base64.getEncoder().encodeToString(LIU_YIYI.getBytes()));
        assertEquals(CheckActivity.class.getName(), toCheck.getComponent().getClassName());
        assertEquals(LIU_YIYI, JSON.parseObject(toCheck.getStringExtra("member"), MemberData.class).getMemberGuid());
        assertEquals("小一班", toCheck.getStringExtra("class"));

        // A GUID that matches no loaded child starts nothing and only shows a toast.
        assertNull(scan(classes, Base64.getEncoder().encodeToString("b2999999-0000-0000-0000-000000000009".getBytes())));
        assertEquals("找不到对应的学员", ShadowToast.getTextOfLatestToast());

        // A cancelled scan just closes the scan screen.
        Activity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        IntentForResult toScanner = shadowOf(signIn).getNextStartedActivityForResult();
        shadowOf(signIn).receiveResult(toScanner.intent, Activity.RESULT_CANCELED, null);
        assertTrue(signIn.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(signIn).getResultCode());
    }
}
