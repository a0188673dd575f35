/*
 * Fetches FAQ entries and sales-tip posts, records reads and likes, and posts replies, each as a
 * form POST whose reply goes to the caller's ObjectCallBack. The two FAQ calls go to the teacher
 * base URL, and every sales-tip call goes to the BBS base URL from HttpsUtils. Each method adds
 * its fields and the current access token from SchoolTeacher, tags the request with the Context,
 * and executes it with the callback. No state is kept between calls, so the calls can be made in
 * any order.
 */
package com.lorvenix.eduteacher.action.impl;

import android.content.Context;

import com.lorvenix.eduteacher.Task.ObjectCallBack;
import com.lorvenix.eduteacher.action.ISkillAction;
import com.lorvenix.eduteacher.app.SchoolTeacher;
import com.lorvenix.eduteacher.units.HttpsUtils;
import com.zhy.http.okhttp.OkHttpUtils;

public class SkillAction implements ISkillAction {
    /**
     * Action-style names for use by other classes; nothing in this class reads them. ADDCOMMENT's
     * value repeats the word COMMENT, so matching code should use the constant rather than retype
     * the text.
     */
    public final static String ADDREAD="com.lorvenix.eduteacher.SkillAddRead";
    public final static String ADDGOOD="com.lorvenix.eduteacher.SkillAddGood";
    public final static String ADDCOMMENT="com.lorvenix.eduteacher.SkillAddCOMMENTComment";

    @Override
    public void getFaqPageList(Context context, int type, ObjectCallBack callBack) {
        // The int named type is the page index, sent as text, so 3 is sent as "3".
        OkHttpUtils.post()
                .url(HttpsUtils.getTeacherUrl() + "GetFaqPageList")
                .tag(context)
                .addParams("pageIndex", type + "")
                .addParams("accesstoken", SchoolTeacher.getInstance().getLoginInfo().getCurrentAccessToken())
                .build()
                .execute(callBack);
    }

    @Override
    public void getFaqData(Context context, String SkillGuid, ObjectCallBack callBack) {
        // SkillGuid is sent as faqGuid.
        OkHttpUtils.post()
                .url(HttpsUtils.getTeacherUrl() + "GetFaqData")
                .tag(context)
                .addParams("faqGuid", SkillGuid)
                .addParams("accesstoken", SchoolTeacher.getInstance().getLoginInfo().getCurrentAccessToken())
                .build()
                .execute(callBack);
    }

    @Override
    public void UpdateGoodCount(Context context, String SkillGuid, ObjectCallBack callBack) {
        // SkillGuid is sent as SalesTipsGuid. Every BBS call in this class except the paged tip
        // list sends that field.
        OkHttpUtils.post()
                .url(HttpsUtils.getBBSUrl() + "UpdateGoodCount")
                .tag(context)
                .addParams("SalesTipsGuid", SkillGuid)
                .addParams("accesstoken", SchoolTeacher.getInstance().getLoginInfo().getCurrentAccessToken())
                .build()
                .execute(callBack);
    }

    @Override
    public void GetSalesTipsPageList(Context context, int PageIndex, ObjectCallBack callBack) {
        // The key PageIndex starts with a capital P here, while GetReturnPageList sends pageIndex.
        OkHttpUtils.post()
                .url(HttpsUtils.getBBSUrl() + "GetSalesTipsPageList")
                .tag(context)
                .addParams("PageIndex", PageIndex + "")
                .addParams("accesstoken", SchoolTeacher.getInstance().getLoginInfo().getCurrentAccessToken())
                .build()
                .execute(callBack);
    }

    @Override
    public void GetReturnPageList(Context context, String SalesTipsGuid, int PageIndex, ObjectCallBack callBack) {
        // Pages the replies for one tip, sending the tip's GUID plus the page number as text.
        OkHttpUtils.post()
                .url(HttpsUtils.getBBSUrl() + "GetReturnPageList")
                .tag(context)
                .addParams("SalesTipsGuid", SalesTipsGuid)
                .addParams("pageIndex", PageIndex + "")
                .addParams("accesstoken", SchoolTeacher.getInstance().getLoginInfo().getCurrentAccessToken())
                .build()
                .execute(callBack);
    }

    @Override
    public void UpdateClickOrGoodCount(Context context, String SkillGuid, ObjectCallBack callBack) {
        // Sends the same single field as UpdateGoodCount and UpdateLookCount; only the endpoint
        // differs.
        OkHttpUtils.post()
                .url(HttpsUtils.getBBSUrl() + "UpdateClickOrGoodCount")
                .tag(context)
                .addParams("SalesTipsGuid", SkillGuid)
                .addParams("accesstoken", SchoolTeacher.getInstance().getLoginInfo().getCurrentAccessToken())
                .build()
                .execute(callBack);
    }

    @Override
    public void AddSalesTipsReturn(Context context, String SkillGuid, String ReturnContent, String ParentGuid, String UserGuid, String UserName,ObjectCallBack callBack) {
        // UserGuid and UserName are sent as ReturnUserGuid and ReturnUserName, and ParentGuid is
        // passed through as given.
        OkHttpUtils.post()
                .url(HttpsUtils.getBBSUrl() + "AddSalesTipsReturn")
                .tag(context)
                .addParams("SalesTipsGuid", SkillGuid)
                .addParams("ReturnContent", ReturnContent)
                .addParams("ParentGuid",ParentGuid)
                .addParams("ReturnUserGuid", UserGuid)
                .addParams("ReturnUserName", UserName)
                .addParams("accesstoken", SchoolTeacher.getInstance().getLoginInfo().getCurrentAccessToken())
                .build()
                .execute(callBack);
    }

    @Override
    public void UpdateLookCount(Context context, String SkillGuid, ObjectCallBack callBack) {
        OkHttpUtils.post()
                .url(HttpsUtils.getBBSUrl() + "UpdateLookCount")
                .tag(context)
                .addParams("SalesTipsGuid", SkillGuid)
                .addParams("accesstoken", SchoolTeacher.getInstance().getLoginInfo().getCurrentAccessToken())
                .build()
                .execute(callBack);
    }
}
