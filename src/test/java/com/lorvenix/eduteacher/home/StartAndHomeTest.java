/*
 * Covers the way into the app and its home screen against the test backend: the guide, logging in
 * on screen, registering and binding to a school, refused log-ins and binds, the update prompt,
 * switching school, the home menu and leaving. Screens are opened from the Intents the app itself
 * starts, taken from the application's shadow once they appear, so each step follows the app's own
 * navigation. Checks read visible text, toasts and records stored by the backend.
 */
package com.lorvenix.eduteacher.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lorvenix.eduteacher.BackendTest;
import com.lorvenix.eduteacher.R;
import com.lorvenix.eduteacher.activity.Students.NewMemberListActivity;
import com.lorvenix.eduteacher.activity.other.BindActivity;
import com.lorvenix.eduteacher.activity.other.GuirdActivity;
import com.lorvenix.eduteacher.activity.other.LoginActivity;
import com.lorvenix.eduteacher.activity.other.RegisterActivity;
import com.lorvenix.eduteacher.activity.other.TeacherHomeActivity;
import com.lorvenix.eduteacher.activity.setting.SettingActivity;
import com.lorvenix.eduteacher.units.SharePreferenceHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The start, log-in, registering, binding, switching school, the home screen and its menu, leave and settings. */
public class StartAndHomeTest extends BackendTest {

    /** The next screen started, once it has been started. */
    private Intent started(Class<?> screen) {
        // peek leaves the Intent queued, so the wait ends only once the first queued Intent names
        // the wanted screen; that Intent is then taken off the queue and returned.
        waitFor(() -> {
            Intent next = shadowOf(app).peekNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(screen.getName());
        });
        return shadowOf(app).getNextStartedActivity();
    }

    private LoginActivity logInOnScreen(String mobile, String password) {
        // Opens a fresh login screen, fills mobile and password and clicks login; the outcome
        // arrives later, so callers wait for a toast or a started screen.
        LoginActivity login = open(LoginActivity.class, new Intent());
        ((EditText) login.findViewById(R.id.mobile)).setText(mobile);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login).performClick();
        return login;
    }

    private TeacherHomeActivity home() {
        // The menu grid fills after the home screen opens, so a non-empty count is awaited before
        // callers read it.
        TeacherHomeActivity home = open(TeacherHomeActivity.class, started(TeacherHomeActivity.class));
        waitFor(() -> menu(home).getCount() > 0);
        return home;
    }

    private static GridView menu(Activity home) {
        return (GridView) home.findViewById(R.id.menu_grid);
    }

    private static List<String> menuNames(Activity home) {
        List<String> names = new ArrayList<>();
        // Items are read with getItemAtPosition and cast to the Menu bean, so names come from the
        // data rather than the grid's views.
        for (int i = 0; i < menu(home).getCount(); i++) {
            names.add(((com.lorvenix.eduteacher.bean.Menu) menu(home).getItemAtPosition(i)).getMenuName());
        }
        return names;
    }

    @Test
    public void guideThenLogInReachesTheHomeMenuOfTheSchoolType() {
        GuirdActivity guide = open(GuirdActivity.class, new Intent());
        View experience = guide.findViewById(R.id.experience);
        // The experience button shows only on the third guide page, index 2; tapping it finishes
        // the guide and starts the login screen.
        assertEquals(View.GONE, experience.getVisibility());
        ((ViewPager) guide.findViewById(R.id.viewpager)).setCurrentItem(2);
        assertEquals(View.VISIBLE, experience.getVisibility());
        experience.performClick();
        assertTrue(guide.isFinishing());
        open(LoginActivity.class, started(LoginActivity.class));

        logInOnScreen(TEACHER, PASSWORD);
        TeacherHomeActivity home = home();
        assertEquals("启航培训学校", ((TextView) home.findViewById(R.id.bartitle)).getText().toString());
        // A training school's menu has 14 items, including the potential students item and not the
        // morning check.
        assertEquals(14, menu(home).getCount());
        assertTrue(menuNames(home).contains("潜在学员"));
        assertFalse(menuNames(home).contains("晨检"));
    }

    @Test
    public void eachMenuKeyOpensItsScreen() {
        logInOnScreen(TEACHER, PASSWORD);
        TeacherHomeActivity home = home();
        java.util.Map<String, Intent> opened = tapEachMenuItem(home);
        // Both student items open the same list screen, told apart by the "type" extra;
        // getIntExtra returns -1 when it is missing, which fails the check.
        assertEquals(NewMemberListActivity.TYPE_MAY, opened.get("潜在学员").getIntExtra("type", -1));
        assertEquals(NewMemberListActivity.TYPE_IN, opened.get("在校学员").getIntExtra("type", -1));
        ((ListView) home.findViewById(R.id.school_listview)).performItemClick(null, 2, 0); // 七彩幼儿园
        // Position 2 of the school list switches to a kindergarten, whose menu of 9 items is
        // awaited and every item tapped again.
        waitFor(() -> menu(home).getCount() == 9);
        tapEachMenuItem(home);
    }

    /** Taps every item; each opens a screen that stays open. Answers the Intents by menu name. */
    private java.util.Map<String, Intent> tapEachMenuItem(TeacherHomeActivity home) {
        java.util.Map<String, Intent> opened = new java.util.HashMap<>();
        // getNextStartedActivity removes each tap's Intent, so the next pass sees only its own; a
        // tap that starts nothing fails with the item's name as the message.
        for (int i = 0; i < menu(home).getCount(); i++) {
            menu(home).performItemClick(null, i, 0);
            Intent intent = shadowOf(app).getNextStartedActivity();
            assertNotNull(menuNames(home).get(i), intent);
            Activity screen = open(screenOf(intent), intent);
            assertFalse(menuNames(home).get(i), screen.isFinishing());
            // Keyed by menu name in a HashMap, so two items with the same name would keep only the
            // later Intent.
            opened.put(menuNames(home).get(i), intent);
        }
        return opened;
    }

    @SuppressWarnings("unchecked")
    private static Class<Activity> screenOf(Intent intent) {
        try {
            // A class that cannot be found is rethrown as AssertionError, failing the test without
            // a checked exception in the signature.
            return (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void switchingSchoolChangesTheMenuAndTheTabsItAllows() {
        logInOnScreen(TEACHER, PASSWORD);
        TeacherHomeActivity home = home();
        // Opening the personal page and idling shows layout and hides my_notice for a training
        // school; after switching to the kindergarten these swap, app.isYouJiao() turns true and
        // the stored login info names the new school.
        home.findViewById(R.id.mypage_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, home.findViewById(R.id.layout).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.my_notice).getVisibility());

        ((ListView) home.findViewById(R.id.school_listview)).performItemClick(null, 2, 0);
        waitFor(() -> menu(home).getCount() == 9);
        assertTrue(menuNames(home).contains("晨检"));
        assertTrue(app.isYouJiao());
        assertEquals(View.GONE, home.findViewById(R.id.layout).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.my_notice).getVisibility());
        assertEquals("七彩幼儿园", SharePreferenceHelper.getLoginInfo(app).getCurrentSchoolName());
    }

    @Test
    public void registerThenBindReachesHomeAndTheNextStartLogsInByItself() {
        RegisterActivity register = open(RegisterActivity.class, new Intent());
        ((EditText) register.findViewById(R.id.mobile)).setText("13700000007");
        register.findViewById(R.id.getcode).performClick();
        // The verification code is read from the backend's vcodes record for this mobile once that
        // record exists.
        waitFor(() -> backend.find("vcodes", "Mobile", "13700000007") != null);
        ((EditText) register.findViewById(R.id.code)).setText(backend.find("vcodes", "Mobile", "13700000007").getString("VCode"));
        ((EditText) register.findViewById(R.id.password)).setText("abc123");
        register.findViewById(R.id.register).performClick();

        // Registering leads to the bind screen, and binding with a known school code leads to the
        // home screen.
        BindActivity bind = open(BindActivity.class, started(BindActivity.class));
        ((EditText) bind.findViewById(R.id.school_code)).setText("qh2016");
        bind.findViewById(R.id.bind).performClick();
        home();

        // A fresh login screen comes prefilled with the registered mobile and starts the home
        // screen without a tap.
        LoginActivity next = open(LoginActivity.class, new Intent());
        assertEquals("13700000007", ((EditText) next.findViewById(R.id.mobile)).getText().toString());
        started(TeacherHomeActivity.class);
    }

    @Test
    public void wrongPasswordEmptyFieldAndUnknownCompanyCodeAreRefused() {
        logInOnScreen(TEACHER, "654321");
        // A wrong password is known only once the backend answers, so its toast is awaited; the
        // empty password is refused at once and checked without waiting.
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        logInOnScreen(TEACHER, "");
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());

        // The bind screen takes the phone and password as extras; an unknown school code gives a
        // toast and starts no screen.
        Intent intent = new Intent().putExtra("phone", UNBOUND).putExtra("password", PASSWORD);
        BindActivity bind = open(BindActivity.class, intent);
        ((EditText) bind.findViewById(R.id.school_code)).setText("nosuchcode");
        bind.findViewById(R.id.bind).performClick();
        waitFor(() -> "公司代码不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void unboundAccountIsSentToBind() {
        logInOnScreen(UNBOUND, PASSWORD);
        // Logging in with an account bound to no school starts the bind screen and passes the
        // phone on.
        Intent bind = started(BindActivity.class);
        assertEquals(UNBOUND, bind.getStringExtra("phone"));
    }

    @Test
    public void aNewerVersionAtLogInAsksToUpdate() {
        JSONObject newer = new JSONObject();
        newer.put("VersionCode", "6.0.0.5");
        newer.put("File", "update.apk");
        backend.list("versions").add(newer);
        logInOnScreen(TEACHER, PASSWORD);
        waitFor(() -> shadowOf(app).getLatestPopupWindow() != null);
        View dialog = shadowOf(app).getLatestPopupWindow().getContentView();
        assertTrue(texts(dialog).contains("更新至最新版本：6.0.0.5"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    private static List<String> texts(View view) {
        // Walks the view tree depth first, adding the text of each TextView, which includes
        // EditTexts and Buttons, and recursing into ViewGroups; any other view adds nothing.
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    @Test
    public void afterAPasswordChangeOnlyTheNewPasswordLogsIn() {
        loginAs(TEACHER);
        SettingActivity setting = open(SettingActivity.class, new Intent());
        ((EditText) setting.findViewById(R.id.old_password)).setText(PASSWORD);
        ((EditText) setting.findViewById(R.id.new_password)).setText("abc456");
        setting.findViewById(R.id.update_password).performClick();
        waitFor(() -> "密码修改成功".equals(ShadowToast.getTextOfLatestToast()));
        // The password is changed through the setting screen; login() then checks at the backend
        // that only the new password succeeds.
        assertTrue(login(TEACHER, "abc456").IsSuccess());
        assertFalse(login(TEACHER, PASSWORD).IsSuccess());
    }

    @Test
    public void logOutReturnsToTheLogInScreenWithThePasswordEmpty() {
        LoginActivity login = logInOnScreen(TEACHER, PASSWORD);
        TeacherHomeActivity home = home();
        SettingActivity setting = open(SettingActivity.class, new Intent());
        setting.findViewById(R.id.exit_login).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Logging out finishes home but leaves the first login screen open with its password
        // cleared; a new login screen has the mobile, no password, and starts nothing by itself.
        assertTrue(home.isFinishing());
        assertFalse(login.isFinishing());
        assertEquals("", ((EditText) login.findViewById(R.id.password)).getText().toString());

        LoginActivity next = open(LoginActivity.class, new Intent());
        assertEquals(TEACHER, ((EditText) next.findViewById(R.id.mobile)).getText().toString());
        assertEquals("", ((EditText) next.findViewById(R.id.password)).getText().toString());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void twoBacksWithinTwoSecondsLeaveTheApp() {
        LoginActivity login = logInOnScreen(TEACHER, PASSWORD);
        TeacherHomeActivity home = home();
        // The first back press only shows a prompt toast and keeps home open; the second one
        // straight after finishes home and the login screen beneath it.
        home.onBackPressed();
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.isFinishing());
        assertTrue(login.isFinishing());
    }
}
