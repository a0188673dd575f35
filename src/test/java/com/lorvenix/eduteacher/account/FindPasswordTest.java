/*
 * Drives the three password-recovery screens in order, each built from the Intent the one before
 * it started. Step one checks the mobile, step two has the Backend send a code and submits it, and
 * step three sets the new password. stepTwo reads the sent code straight from the Backend's vcodes
 * records, so no message has to be received. Results are judged by toasts, by started Intents and
 * by logging in with the old and new passwords.
 */
package com.lorvenix.eduteacher.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.lorvenix.eduteacher.BackendTest;
import com.lorvenix.eduteacher.R;
import com.lorvenix.eduteacher.activity.other.FindPswActivity;
import com.lorvenix.eduteacher.activity.other.FindPswThreeActivity;
import com.lorvenix.eduteacher.activity.other.FindPswTwoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class FindPasswordTest extends BackendTest {

    /** Types the mobile on step one and taps next; the step-two intent it starts. */
    private Intent stepOne(String mobile) {
        FindPswActivity one = Robolectric.buildActivity(FindPswActivity.class).setup().get();
        ((EditText) one.findViewById(R.id.mobile)).setText(mobile);
        one.findViewById(R.id.next).performClick();
        // Ends on either a started screen or a toast, so an unknown mobile returns too;
        // getNextStartedActivity then gives null, which the last test asserts.
        waitFor(() -> shadowOf(one).peekNextStartedActivity() != null || ShadowToast.getTextOfLatestToast() != null);
        return shadowOf(one).getNextStartedActivity();
    }

    /** Step two: gets the code sent, then types the given code (or the one sent) and taps next. */
    private FindPswTwoActivity stepTwo(Intent intent, String typed) {
        FindPswTwoActivity two = Robolectric.buildActivity(FindPswTwoActivity.class, intent).setup().get();
        two.findViewById(R.id.getcode).performClick();
        // The code record exists in the Backend only once this reply is in, so reading it earlier
        // would find nothing.
        waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        // Looked up by the mobile extra, which must be the number step one passed on.
        String sent = backend.find("vcodes", "Mobile", intent.getStringExtra("mobile")).getString("VCode");
        ((EditText) two.findViewById(R.id.code)).setText(typed != null ? typed : sent);
        two.findViewById(R.id.next).performClick();
        return two;
    }

    @Test
    public void mobileCodeAndNewPasswordReplaceTheOldOne() {
        Intent toTwo = stepOne(TEACHER);
        assertEquals(FindPswTwoActivity.class.getName(), toTwo.getComponent().getClassName());
        assertEquals(TEACHER, toTwo.getStringExtra("mobile"));

        FindPswTwoActivity two = stepTwo(toTwo, null);
        // Step two finishes only when the code is accepted, so waiting for isFinishing waits for
        // that reply.
        waitFor(two::isFinishing);
        Intent toThree = shadowOf(two).getNextStartedActivity();
        assertEquals(FindPswThreeActivity.class.getName(), toThree.getComponent().getClassName());

        Activity three = Robolectric.buildActivity(FindPswThreeActivity.class, toThree).setup().get();
        ((EditText) three.findViewById(R.id.password)).setText("654321");
        three.findViewById(R.id.sure).performClick();
        waitFor(three::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());

        assertTrue(login(TEACHER, "654321").IsSuccess());
        // The old password being refused shows it was replaced, not only joined by a second one.
        assertFalse(login(TEACHER, PASSWORD).IsSuccess());

        // The token is spent: confirming again is refused and the password stays.
        Activity again = Robolectric.buildActivity(FindPswThreeActivity.class, toThree).setup().get();
        ((EditText) again.findViewById(R.id.password)).setText("111111");
        again.findViewById(R.id.sure).performClick();
        // The same toThree Intent carries the spent token, and the screen stays open because the
        // reply is a refusal.
        waitFor(() -> "验证已失效，请重新找回密码".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
        assertTrue(login(TEACHER, "654321").IsSuccess());
    }

    @Test
    public void wrongCodeStopsAtStepTwo() {
        FindPswTwoActivity two = stepTwo(stepOne(TEACHER), "000000");
        // Runs any queued reply before checking that nothing was started.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(two.isFinishing());
        assertNull(shadowOf(two).getNextStartedActivity());
    }

    @Test
    public void unknownMobileStopsAtStepOneWithTheTips() {
        // This mobile is not among the seeded accounts.
        assertNull(stepOne("13700000000"));
        assertEquals("该手机号未注册", ShadowToast.getTextOfLatestToast());
    }
}
