/*
 * Turns okhttp-utils responses into typed objects: the response body is read as text, parsed with
 * fastjson into the class given to the constructor, and logged. On failure it closes the shared
 * dialog and shows a toast.
 */
package com.lorvenix.eduteacher.Task;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.lorvenix.eduteacher.app.SchoolTeacher;
import com.lorvenix.eduteacher.units.DialogUtils;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class ObjectCallBack<T> extends Callback<T> {

    private Class<T> className;


    public ObjectCallBack(Class<T> object) {
        super();
        className = object;
    }

    /**
     * Only exception text containing "403" gets the log-in-again message; 400, 500 and every other
     * case get the same network-unavailable message.
     */
    @Override
    public void onError(Call call, Exception e, int id) {
        DialogUtils.dialogDismiss();

        String msg = e.toString();
        String message;
        if (msg != null) {
            if (msg.contains("403")) {
                message = "连接超时，请重新登录";
            } else if (msg.contains("400")) {
                message = "当前网络不可用，请稍后再试";
            } else if (msg.contains("500")) {
                message = "当前网络不可用，请稍后再试";
            } else {
                message = "当前网络不可用，请稍后再试";
            }
        } else {
            message = "当前网络不可用，请稍后再试";
        }
        SchoolTeacher.getInstance().showToast(message);
        Log.v("result", e.toString());
    }

    @Override
    public T parseNetworkResponse(Response response, int id) throws Exception {

        // The body can be read only once, so this one string serves both the parsing and the log.
        String str = response.body().string();
        T t = JSON.parseObject(str, className);
        Log.v("result", str);

        return t;
    }

}
