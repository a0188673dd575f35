/*
 * Sends account requests as form POSTs to HttpsUtils.getLoginUrl() plus an endpoint name,
 * delivering each reply to the caller's ObjectCallBack. The requests cover login, registration,
 * password recovery and change, verification codes and binding by short code. Unlike the other
 * request classes, most of these calls carry no access token, so they do not depend on the stored
 * login. UpdatePwd is the only one that reads the token from the SchoolTeacher singleton.
 */
package com.lorvenix.eduteacher.action.impl;

import android.content.Context;

import com.lorvenix.eduteacher.Task.ObjectCallBack;
import com.lorvenix.eduteacher.action.IUserAction;
import com.lorvenix.eduteacher.app.SchoolTeacher;
import com.lorvenix.eduteacher.comment.CommonHelper;
import com.lorvenix.eduteacher.units.HttpsUtils;
import com.zhy.http.okhttp.OkHttpUtils;

/**
 * description: 用户逻辑处理接口实现类
 *
 */
public class UserAction implements IUserAction {

    /**
     * username is sent under the key mobile and password under Pwd. The demo flag goes as given,
     * and version comes from CommonHelper.getversionStr().
     */
    @Override
    public void Login(Context context, String username, String password, String demo, ObjectCallBack objectCallBack) {
        OkHttpUtils.post().url(HttpsUtils.getLoginUrl()+"login").tag(context)
                .addParams("demo",demo)
                .addParams("mobile", username)
                .addParams("Pwd", password)
                .addParams("version",CommonHelper.getversionStr())
                .build()
                .execute(objectCallBack);
    }

    /**
     * UserName and Email are always sent as empty strings; only mobile and password carry values.
     */
    @Override
    public void Register(Context context, String mobile, String password, ObjectCallBack objectCallBack) {
        OkHttpUtils.post().url(HttpsUtils.getLoginUrl()+"Register").tag(context)
                .addParams("UserName", "")
                .addParams("Pwd", password)
                .addParams("Email", "")
                .addParams("Mobile", mobile)
                .build()
                .execute(objectCallBack);
    }

    /**
     * One endpoint handles three steps chosen by step. Step 1 sends the mobile only, step 2 adds
     * VCode and CheckToken, and step 3 also adds NewPwd. Any other step value sends nothing and
     * the callback is never called.
     */
    @Override
    public void FindPwd(Context context, String mobile, String VCode, String NewPwd, String CheckToken, int step,
                        ObjectCallBack objectCallBack) {
        if (step==1){
            OkHttpUtils.post().url(HttpsUtils.getLoginUrl()+"FindPwd").tag(context)
                    .addParams("mobile", mobile)
                    .addParams("step", "1")
                    .build()
                    .execute(objectCallBack);
        }else if (step ==2){
            // Arguments the chosen step does not use are ignored, so NewPwd is not read for step
            // 2.
            OkHttpUtils.post().url(HttpsUtils.getLoginUrl()+"FindPwd").tag(context)
                    .addParams("mobile", mobile)
                    .addParams("step", "2")
                    .addParams("VCode", VCode)
                    .addParams("CheckToken", CheckToken)
                    .build()
                    .execute(objectCallBack);
        }else if (step ==3){
            OkHttpUtils.post().url(HttpsUtils.getLoginUrl()+"FindPwd").tag(context)
                    .addParams("mobile", mobile)
                    .addParams("step", "3")
                    .addParams("VCode", VCode)
                    .addParams("CheckToken", CheckToken)
                    .addParams("NewPwd", NewPwd)
                    .build()
                    .execute(objectCallBack);
        }

    }

    /**
     * Keys are lower-camel oldPwd and newPwd, unlike the parameter names.
     */
    @Override
    public void UpdatePwd(Context context, String OldPwd, String NewPwd, ObjectCallBack objectCallBack) {
        OkHttpUtils.post().url(HttpsUtils.getLoginUrl()+"UpdatePwd").tag(context)
                .addParams("oldPwd",OldPwd)
                .addParams("newPwd",NewPwd)
                .addParams("accesstoken",SchoolTeacher.getInstance().getLoginInfo().getCurrentAccessToken())
                .build()
                .execute(objectCallBack);
    }

    @Override
    public void getCode(Context context, String code, String Mobile,
                        ObjectCallBack objectCallBack) {
        // The code parameter is sent under vcode, and no token is included.
        OkHttpUtils.post().url(HttpsUtils.getLoginUrl()+"SendVCode").tag(context)
                .addParams("Mobile",Mobile)
                .addParams("vcode",code)
                .build()
                .execute(objectCallBack);
    }

    @Override
    public void BindCompany(Context context, String code,
                            String mobile, ObjectCallBack objectCallBack) {
        // code is sent under the key ShortCode, together with the mobile number.
        OkHttpUtils.post().url(HttpsUtils.getLoginUrl()+"BindCompany").tag(context)
                .addParams("ShortCode",code)
                .addParams("Mobile",mobile)
                .build()
                .execute(objectCallBack);
    }
}
