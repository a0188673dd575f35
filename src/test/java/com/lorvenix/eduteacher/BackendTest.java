/*
 * Shared base for the Robolectric tests. Before each test it takes the application, starts the
 * Backend at the address in the app's server_address string and resets its data. It also drops the
 * LocalBroadcastManager singleton, and after each test it waits until pending replies are in.
 * OkHttp replies are posted to the main looper, so waitFor polls a condition while idling that
 * looper, and settle, open and login are all built on it. delivered and field let subclasses see
 * an Intent as a started screen receives it and read a screen's private state. login depends on
 * app, so it only works once startBackend has run.
 */
package com.lorvenix.eduteacher;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.support.v4.content.LocalBroadcastManager;

import com.lorvenix.eduteacher.Task.ObjectCallBack;
import com.lorvenix.eduteacher.app.SchoolTeacher;
import com.lorvenix.eduteacher.bean.LoginBack;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import backend.Backend;

/** Base of the tests: the backend stand-in at its seed state, and log-in as LoginActivity does. */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTest {
    /** Seeded accounts: one per school type, all with password 123456. */
    public static final String TEACHER = "13800000001"; // 培训 (3), also 早教 and 幼教
    public static final String ZJ_TEACHER = "13800000002"; // 早教 (1)
    public static final String YJ_TEACHER = "13800000004"; // 幼教 (2)
    public static final String UNBOUND = "13800000003";
    public static final String PASSWORD = "123456";

    /**
     * Set again in every startBackend; login stores the session on this same application object.
     */
    protected SchoolTeacher app;
    protected Backend backend;

    @Before
    public void startBackend() throws Exception {
        app = (SchoolTeacher) RuntimeEnvironment.getApplication();
        // Started at the address the app's own string resource names, so the app's requests point
        // at it; reset then restores the seeded data, so a change made by one test, such as a new
        // password, is not seen by the next.
        backend = Backend.start(app.getString(R.string.server_address));
        backend.reset();
        // LocalBroadcastManager is a process-wide singleton: receivers of earlier tests must not hear this one's.
        Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
        // setAccessible lets reflection write the static field despite its declared access; with
        // it null, the next getInstance builds a fresh manager with no receivers.
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** No reply of this test may arrive during the next one. */
    @After
    public void letRepliesArrive() {
        // settle waits for requests still in flight as well as for queued callbacks, so a slow
        // reply cannot land on the next test's screens.
        settle();
    }

    /** Idles the main looper until done holds, as the replies are posted to it. */
    public static void waitFor(BooleanSupplier done) {
        // The deadline is ten seconds. The condition is checked first, so one that already holds
        // returns at once without sleeping or idling.
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                fail("timed out waiting for a reply");
            }
            try {
                // The sleep gives OkHttp's threads time to answer; the idle below then runs the
                // callbacks they posted, without which Robolectric's main looper would never run
                // them and the condition would never change.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // waitFor declares no checked exception, so an interrupt is rethrown unchecked.
                throw new RuntimeException(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Waits until no request is running and the main looper has nothing left to do. */
    public static void settle() {
        // Both halves are needed: a finished call whose callback is still queued, or an idle
        // looper with a call still running, would each let a reply arrive later.
        waitFor(() -> OkHttpUtils.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0
                && shadowOf(Looper.getMainLooper()).isIdle());
    }

    /** A screen started with the Intent its caller passes, once its first replies are in. */
    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup takes the screen through create, start and resume, which is where its first
        // requests go out; settle then waits for them.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        settle();
        return activity;
    }

    /** The Intent as another screen receives it: its extras copied through a Parcel, as Android does. */
    public static Intent delivered(Intent intent) {
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // Rewinds to where writing began so createFromParcel reads the Intent back. Serializable
        // extras come back as new objects, not the sender's.
        parcel.setDataPosition(0);
        return Intent.CREATOR.createFromParcel(parcel);
    }

    /** A field of an object (or of its base classes), as the object holds it. */
    @SuppressWarnings("unchecked")
    public static <T> T field(Object owner, String name) {
        // Walks from the runtime class up to Object, so a field declared in a subclass hides a
        // same-named one higher up.
        for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                // The cast is unchecked, so a wrong T only fails with ClassCastException where the
                // caller uses the value.
                return (T) field.get(owner);
            } catch (NoSuchFieldException e) {
                // declared higher up
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        // Reached only when no class in the chain declares the name.
        throw new IllegalArgumentException(name);
    }

    /** UserAction.Login; on success keeps the session as LoginActivity does. */
    protected LoginBack login(String mobile, String password) {
        // The callback writes the reply here; null means no reply yet, which is what waitFor
        // polls.
        final AtomicReference<LoginBack> reply = new AtomicReference<>();
        app.getUserAction().Login(app, mobile, password, "false", new ObjectCallBack<LoginBack>(LoginBack.class) {
            @Override
            public void onResponse(LoginBack response, int id) {
                reply.set(response);
            }
        });
        // If onResponse is never called, waitFor fails the test after ten seconds.
        waitFor(() -> reply.get() != null);
        // The session is stored only on success, so a refused login, as FindPasswordTest checks
        // with the old password, leaves the app's state unchanged.
        if (reply.get().IsSuccess()) {
            app.setLoginInfo(reply.get().getLoginInfo());
            app.setSchoolInfo(reply.get().getData());
            app.setClassList(reply.get().getClassData());
        }
        return reply.get();
    }

    protected void loginAs(String mobile) {
        LoginBack back = login(mobile, PASSWORD);
        // Stops the test here if the reply carries no login info, instead of later inside a
        // screen.
        assertNotNull(back.getLoginInfo());
    }
}
