/*
 * Tests card sign-in: SignInActivity in sign mode starts a scanner for a result, and the test
 * answers it with a card code. The code is the member GUID in Base64. A known child who has not
 * yet arrived gets a success dialog and is marked arrived in today's attendance. An unknown card
 * ends the screen with a toast, and a child already signed in gets a failure dialog with tips.
 */
package com.lorvenix.eduteacher.yjcheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.lorvenix.eduteacher.BackendTest;
import com.lorvenix.eduteacher.R;
import com.lorvenix.eduteacher.activity.Manage.SignInActivity;
import com.lorvenix.eduteacher.activity.YJManage.DutyStudentListActivity;
import com.lorvenix.eduteacher.bean.Attend;
import com.lorvenix.eduteacher.view.SignInInfoDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Base64;
import java.util.List;

public class CardSignTest extends BackendTest {
    private static final String ZHANG_XIAOBAO = "b2000001-0000-0000-0000-000000000001"; // arrived today (seed)

    /** 我的-扫一扫: SignInActivity with isSign, its scanner answered with the card's code. */
    private Activity signIn(String memberGuid) {
        // With isSign the activity starts the scanner during setup, so the request is already
        // waiting to be answered.
        Activity signIn = Robolectric.buildActivity(SignInActivity.class, new Intent().putExtra("isSign", true)).setup().get();
        IntentForResult toScanner = shadowOf(signIn).getNextStartedActivityForResult();
        // The card's code is the member GUID's bytes encoded in Base64, and the result carries it
        // under SCAN_RESULT.
        String code = Base64.getEncoder().encodeToString(memberGuid.getBytes());
        shadowOf(signIn).receiveResult(toScanner.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", code));
        return signIn;
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void aCardSignsTheChildInForToday() throws Exception {
        loginAs(YJ_TEACHER);
        Activity signIn = signIn(MorningCheckTest.LIU_YIYI);
        // The sign-in is processed asynchronously, and the dialog appearing is the signal that it
        // finished.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SignInInfoDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("刘一一", text(dialog, R.id.user_name));
        assertEquals("签到成功", text(dialog, R.id.success));
        dialog.findViewById(R.id.sure).performClick();
        // Idling lets the dismissal run; confirming the dialog finishes the sign-in screen.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(signIn.isFinishing());

        // The sign-in is the child's arrival in today's attendance.
        DutyStudentListActivity duty = Robolectric.buildActivity(DutyStudentListActivity.class).setup().get();
        List<Attend> members = field(duty, "memberList");
        waitFor(() -> !members.isEmpty());
        // In the attendance list this child is at position 1 and now marked arrived.
        assertEquals(MorningCheckTest.LIU_YIYI, members.get(1).getMemberGuid());
        assertTrue(members.get(1).isQD());
    }

    @Test
    public void anUnknownCardFailsWithTipsAndASecondSignInIsRefused() {
        loginAs(YJ_TEACHER);
        // An unknown GUID brings no dialog: the screen shows a toast and finishes.
        Activity unknown = signIn("b2999999-0000-0000-0000-000000000009");
        waitFor(unknown::isFinishing);
        assertEquals("找不到该学员", ShadowToast.getTextOfLatestToast());

        // This child has already arrived today, so the dialog reports failure and explains why in
        // its tips.
        signIn(ZHANG_XIAOBAO);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SignInInfoDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("张小宝", text(dialog, R.id.user_name));
        assertEquals("签到失败", text(dialog, R.id.success));
        assertEquals("今日已签到", text(dialog, R.id.tips));
    }
}
