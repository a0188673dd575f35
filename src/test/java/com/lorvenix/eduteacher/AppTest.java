/*
 * Robolectric tests that use BackendTest's login helpers to check application startup and how
 * ObjectCallBack turns failed requests into toasts.
 */
package com.lorvenix.eduteacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lorvenix.eduteacher.Task.ObjectCallBack;
import com.lorvenix.eduteacher.bean.BaseResult;
import com.lorvenix.eduteacher.app.SchoolTeacher;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicBoolean;

public class AppTest extends BackendTest {

    @Test
    public void applicationFromTheManifestSetsUpHttpAndImages() {
        assertTrue(app instanceof SchoolTeacher);
        // SchoolTeacher.getInstance must return the application Robolectric built from the
        // manifest.
        assertEquals(app, SchoolTeacher.getInstance());
        // The shared OkHttp client must have a read timeout of 300000 ms, which is five minutes.
        assertEquals(300000, OkHttpUtils.getInstance().getOkHttpClient().readTimeoutMillis());
        assertTrue(ImageLoader.getInstance().isInited());
    }

    @Test
    public void unknownTokenAsksToLogInAgainOtherFailuresBlameTheNetwork() throws Exception {
        loginAs(TEACHER);
        // A made-up token must make the request end in the toast asking the user to log in again.
        app.getLoginInfo().setCurrentAccessToken("stale");
        final AtomicBoolean done = new AtomicBoolean();
        ObjectCallBack callBack = new ObjectCallBack(BaseResult.class) {
            @Override
            public void onResponse(Object response, int id) {
            }

            @Override
            public void onError(okhttp3.Call call, Exception e, int id) {
                // Calling super keeps ObjectCallBack's own toast, which the assertions read.
                super.onError(call, e, id);
                done.set(true);
            }
        };
        app.getUserAction().UpdatePwd(app, PASSWORD, "654321", callBack);
        // Requests complete asynchronously, so the test waits on the flag set in onError.
        waitFor(done::get);
        assertEquals("连接超时，请重新登录", ShadowToast.getTextOfLatestToast());

        // The flag is reset so the second wait covers only the next request.
        done.set(false);
        String token = login(TEACHER, PASSWORD).getLoginInfo().getCurrentAccessToken();
        // A freshly issued token sent to an endpoint that does not exist gets a 404, which must be
        // reported as a network problem rather than a login problem.
        OkHttpUtils.post().url(app.getString(R.string.server_address) + "api/Teacher/NoSuchCall")
                .addParams("accesstoken", token).build().execute(callBack); // 404
        waitFor(done::get);
        assertEquals("当前网络不可用，请稍后再试", ShadowToast.getTextOfLatestToast());
    }
}
