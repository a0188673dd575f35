/*
 * Sends feedback, bulk messages, note reads, note pages and a version check as form POSTs, and
 * passes each reply to the caller's ObjectCallBack. Each method builds its request the same way: a
 * base URL plus the endpoint name, its fields, the current access token from SchoolTeacher, a
 * Context tag, then execute with the callback. All methods except UpdateVersion use the teacher
 * base URL.
 */
package com.lorvenix.eduteacher.action.impl;

import android.content.Context;

import com.lorvenix.eduteacher.Task.ObjectCallBack;
import com.lorvenix.eduteacher.action.ISettingAction;
import com.lorvenix.eduteacher.app.SchoolTeacher;
import com.lorvenix.eduteacher.units.HttpsUtils;
import com.zhy.http.okhttp.OkHttpUtils;

public class SettingAction implements ISettingAction{
    /**
     * Action-style names for use by other classes; nothing in this class reads them.
     */
    public static final String EXITAPP="com.lorvenix.eduteacher.exitapp";

    public static final String EXITTOLOGIN="com.lorvenix.eduteacher.exittologin";

    @Override
    public void AddFeedBack(Context context, String content, ObjectCallBack callBack) {
        OkHttpUtils.post()
                .url(HttpsUtils.getTeacherUrl()+"AddFeedBack")
                .tag(context)
                .addParams("content", content)
                .addParams("accesstoken", SchoolTeacher.getInstance().getLoginInfo().getCurrentAccessToken())
                .build()
                .execute(callBack);
    }

    @Override
    public void SendMore(Context context, String content, String type, ObjectCallBack callBack) {
        // Parameter names and fields are crossed: content is sent as mobiles, and type is sent as
        // content.
        OkHttpUtils.post()
                .url(HttpsUtils.getTeacherUrl()+"SendMore")
                .tag(context)
                .addParams("mobiles",content)
                .addParams("content",type)
                .addParams("accesstoken", SchoolTeacher.getInstance().getLoginInfo().getCurrentAccessToken())
                .build()
                .execute(callBack);
    }

    /**
     * Sends the token only; the count comes back through callBack.
     */
    @Override
    public void GetNotReadCount(Context context, ObjectCallBack callBack) {
        OkHttpUtils.post()
                .url(HttpsUtils.getTeacherUrl()+"GetNotReadCount")
                .tag(context)
                .addParams("accesstoken", SchoolTeacher.getInstance().getLoginInfo().getCurrentAccessToken())
                .build()
                .execute(callBack);
    }

    @Override
    public void UpdateRead(Context context, String type, ObjectCallBack callBack) {
        // The argument named type is sent as NotesGuid.
        OkHttpUtils.post()
                .url(HttpsUtils.getTeacherUrl()+"UpdateRead")
                .tag(context)
                .addParams("NotesGuid",type)
                .addParams("accesstoken", SchoolTeacher.getInstance().getLoginInfo().getCurrentAccessToken())
                .build()
                .execute(callBack);
    }

    @Override
    public void GetNotesData(Context context, int type, ObjectCallBack callBack) {
        // The int named type is the page index, sent as text, so 2 is sent as "2".
        OkHttpUtils.post()
                .url(HttpsUtils.getTeacherUrl()+"GetNotesData")
                .tag(context)
                .addParams("pageIndex",type+"")
                .addParams("accesstoken", SchoolTeacher.getInstance().getLoginInfo().getCurrentAccessToken())
                .build()
                .execute(callBack);
    }

    @Override
    public void UpdateVersion(Context context, String version, ObjectCallBack callBack) {
        // Uses HttpsUtils.getSystem() as its base, the only method here that does. version is sent
        // as versionCode.
        OkHttpUtils.post()
                .url(HttpsUtils.getSystem()+"UpdateVersion")
                .tag(context)
                .addParams("versionCode",version)
                .addParams("accesstoken", SchoolTeacher.getInstance().getLoginInfo().getCurrentAccessToken())
                .build()
                .execute(callBack);
    }
}
