/*
 * Wraps teacher-side server endpoints as asynchronous form POSTs, one method per endpoint, each
 * sent to the teacher base URL from HttpsUtils plus the endpoint's own name. Every request carries
 * the caller's fields and the current access token. The token is read from the SchoolTeacher
 * singleton's login info at call time, so a login must exist before any method runs. Nothing is
 * returned; the response, or the failure, goes to the supplied ObjectCallBack. The class also
 * holds the broadcast action and extra key names that screens use to pass apply-state changes to
 * each other.
 */
package com.lorvenix.eduteacher.action.impl;

import android.content.Context;

import com.lorvenix.eduteacher.Task.ObjectCallBack;
import com.lorvenix.eduteacher.action.IYJManageAction;
import com.lorvenix.eduteacher.app.SchoolTeacher;
import com.lorvenix.eduteacher.units.HttpsUtils;
import com.zhy.http.okhttp.OkHttpUtils;

/**
 * Holds no state besides its constants, so one instance can serve many requests; each method
 * returns once the request is queued, before any reply.
 */
public class YJManageActioin implements IYJManageAction {
    /**
     * Local broadcast action for an application state change; ActivityInfoActivity listens for it
     * and reads the guid and state from the two extra keys below.
     */
    public final static String ACTION_APPLY_DOMAKE = "com.lorvenix.eduteacher.ACTION_APPLY_DOMAKE";
    /**
     * Extra key for the new state; receivers treat the value "1" as the case that moves the
     * applicant into the done list.
     */
    public final static String DO_STATE = "doState";
    /**
     * Extra key for the guid that receivers match against each applicant's ApplyDoGuid.
     */
    public final static String DO_APPLYGUID = "applyGuid";

    /**
     * Broadcast action name; match on this constant rather than retyping the string, since its
     * value is spelled differently from the field name.
     */
    public final static String ACTION_COMMENT_FINISH = "com.lorvenix.eduteacher.ACTIOIN_COMMENT_FINISH";


    /**
     * Posts ApplyDoMembers and the activity guid doGuid to ApplyDoInvalid; the member string goes
     * out unchanged, so its format is whatever the caller built.
     */
    @Override
    public void ApplyDoInvalid(Context context, String ApplyDoMembers, String doGuid, ObjectCallBack callBack) {
        // tag(context) ties the request to the calling screen so it can be cancelled by that tag
        // through OkHttpUtils; because the token is read per call, a renewed token is used by the
        // next request.
        OkHttpUtils
                .post()
                .url(HttpsUtils.getTeacherUrl() + "ApplyDoInvalid")
                .tag(context)
                .addParams("ApplyDoMembers", ApplyDoMembers)
                .addParams("doGuid", doGuid)
                .addParams("accesstoken", SchoolTeacher.getInstance().getLoginInfo().getCurrentAccessToken())
                .build()
                .execute(callBack);
    }

    //删除申请记录
    @Override
    public void ApplyDoDelete(Context context, String ApplyDoMembers, ObjectCallBack callBack) {
        // Sends only ApplyDoMembers and the token; no activity guid is part of this request.
        OkHttpUtils
                .post()
                .url(HttpsUtils.getTeacherUrl() + "ApplyDoDelete")
                .tag(context)
                .addParams("ApplyDoMembers", ApplyDoMembers)
                .addParams("accesstoken", SchoolTeacher.getInstance().getLoginInfo().getCurrentAccessToken())
                .build()
                .execute(callBack);
    }

    //同意学生参加活动
    @Override
    public void ApplyDoMake(Context context, String ApplyDoMembers, String doGuid, ObjectCallBack callBack) {
        // Uses the same field names as ApplyDoInvalid, so the two requests differ only by
        // endpoint.
        OkHttpUtils
                .post()
                .url(HttpsUtils.getTeacherUrl() + "ApplyDoMake")
                .tag(context)
                .addParams("ApplyDoMembers", ApplyDoMembers)
                .addParams("doGuid", doGuid)
                .addParams("accesstoken", SchoolTeacher.getInstance().getLoginInfo().getCurrentAccessToken())
                .build()
                .execute(callBack);
    }

    /**
     * The date string is sent as given, so the caller must format it the way the server reads it.
     */
    @Override
    public void GetClassMemberByAttend(Context context, String classGuid, String date, ObjectCallBack callBack) {
        OkHttpUtils
                .post()
                .url(HttpsUtils.getTeacherUrl() + "GetClassMemberByAttend")
                .tag(context)
                .addParams("classGuid", classGuid)
                .addParams("date", date)
                .addParams("accesstoken", SchoolTeacher.getInstance().getLoginInfo().getCurrentAccessToken())
                .build()
                .execute(callBack);
    }

    /**
     * Every value is a plain string, so a numeric status must be turned into text by the caller.
     */
    @Override
    public void AddAttendData(Context context, String classGuid, String memberguid, String status, ObjectCallBack callBack) {
        OkHttpUtils
                .post()
                .url(HttpsUtils.getTeacherUrl() + "AddAttendData")
                .tag(context)
                .addParams("classGuid", classGuid)
                .addParams("memberguid", memberguid)
                .addParams("status", status)
                .addParams("accesstoken", SchoolTeacher.getInstance().getLoginInfo().getCurrentAccessToken())
                .build()
                .execute(callBack);
    }

    /**
     * Unlike AddAttendData, no class guid is sent, only the AttendGuid.
     */
    @Override
    public void DeleteAttendData(Context context, String AttendGuid, ObjectCallBack callBack) {
        OkHttpUtils
                .post()
                .url(HttpsUtils.getTeacherUrl() + "DeleteAttendData")
                .tag(context)
                .addParams("AttendGuid", AttendGuid)
                .addParams("accesstoken", SchoolTeacher.getInstance().getLoginInfo().getCurrentAccessToken())
                .build()
                .execute(callBack);
    }

    /**
     * The field is the lower-case classguid here, not classGuid as in the attendance calls; the
     * server reads fields by exact name.
     */
    @Override
    public void GetExamineList(Context context, String termweek, String classguid, ObjectCallBack callBack) {
        OkHttpUtils
                .post()
                .url(HttpsUtils.getTeacherUrl() + "GetExamineList")
                .tag(context)
                .addParams("termweek", termweek)
                .addParams("classguid", classguid)
                .addParams("accesstoken", SchoolTeacher.getInstance().getLoginInfo().getCurrentAccessToken())
                .build()
                .execute(callBack);
    }

    /**
     * Carries no fields besides the access token.
     */
    @Override
    public void GetTermList(Context context, ObjectCallBack callBack) {
        OkHttpUtils
                .post()
                .url(HttpsUtils.getTeacherUrl() + "GetTermList")
                .tag(context)
                .addParams("accesstoken", SchoolTeacher.getInstance().getLoginInfo().getCurrentAccessToken())
                .build()
                .execute(callBack);
    }

    @Override
    public void GetExamineDetail(Context context, String MemberExamineGuid, String type, ObjectCallBack callBack) {
        OkHttpUtils
                .post()
                .url(HttpsUtils.getTeacherUrl() + "GetExamineDetail")
                .tag(context)
                .addParams("MemberExamineGuid", MemberExamineGuid)
                .addParams("type", type)
                .addParams("accesstoken", SchoolTeacher.getInstance().getLoginInfo().getCurrentAccessToken())
                .build()
                .execute(callBack);
    }

    /**
     * data travels as one form field, so any structured payload must already be text.
     */
    @Override
    public void AddExamine(Context context, String data, String type, ObjectCallBack callBack) {
        OkHttpUtils
                .post()
                .url(HttpsUtils.getTeacherUrl() + "AddExamine")
                .tag(context)
                .addParams("data", data)
                .addParams("type", type)
                .addParams("accesstoken", SchoolTeacher.getInstance().getLoginInfo().getCurrentAccessToken())
                .build()
                .execute(callBack);
    }

    @Override
    public void GetAppLeaveData(Context context, String classGuid, ObjectCallBack callBack) {
        OkHttpUtils
                .post()
                .url(HttpsUtils.getTeacherUrl() + "GetAppLeaveData")
                .tag(context)
                .addParams("classGuid", classGuid)
                .addParams("accesstoken", SchoolTeacher.getInstance().getLoginInfo().getCurrentAccessToken())
                .build()
                .execute(callBack);
    }

    /**
     * The single leaveGuid argument goes out under the plural field name LeaveGuids, with the type
     * string beside it.
     */
    @Override
    public void CheckLeave(Context context, String leaveGuid, String type, ObjectCallBack callBack) {
        OkHttpUtils
                .post()
                .url(HttpsUtils.getTeacherUrl() + "CheckLeave")
                .tag(context)
                .addParams("LeaveGuids", leaveGuid)
                .addParams("type", type)
                .addParams("accesstoken", SchoolTeacher.getInstance().getLoginInfo().getCurrentAccessToken())
                .build()
                .execute(callBack);
    }

    /**
     * Token-only request, like GetTermList and GetLeaveType.
     */
    @Override
    public void IsRead(Context context, ObjectCallBack callBack) {
        OkHttpUtils
                .post()
                .url(HttpsUtils.getTeacherUrl() + "IsRead")
                .tag(context)
                .addParams("accesstoken", SchoolTeacher.getInstance().getLoginInfo().getCurrentAccessToken())
                .build()
                .execute(callBack);
    }

    @Override
    public void UpdateNewRead(Context context,String NewsGuid,ObjectCallBack callBack){
        OkHttpUtils
                .post()
                .url(HttpsUtils.getTeacherUrl() + "UpdateNewRead")
                .tag(context)
                .addParams("NewsGuid", NewsGuid)
                .addParams("accesstoken", SchoolTeacher.getInstance().getLoginInfo().getCurrentAccessToken())
                .build()
                .execute(callBack);
    }

    /**
     * The int page index becomes text by concatenation, e.g. pageindex 3 is sent as "3".
     */
    @Override
    public void GetNewsList(Context context, int pageindex, ObjectCallBack callBack) {
        OkHttpUtils
                .post()
                .url(HttpsUtils.getTeacherUrl() + "GetNewsList")
                .tag(context)
                .addParams("pageindex", "" + pageindex)
                .addParams("accesstoken", SchoolTeacher.getInstance().getLoginInfo().getCurrentAccessToken())
                .build()
                .execute(callBack);
    }

    /**
     * Concatenating with "" means a null classGuid is sent as the text "null" rather than left
     * out.
     */
    @Override
    public void GetClassMember(Context context, String classGuid, ObjectCallBack callBack) {
        OkHttpUtils
                .post()
                .url(HttpsUtils.getTeacherUrl() + "GetClassMember")
                .tag(context)
                .addParams("classGuid", "" + classGuid)
                .addParams("accesstoken", SchoolTeacher.getInstance().getLoginInfo().getCurrentAccessToken())
                .build()
                .execute(callBack);
    }

    @Override
    public void GetLeaveType(Context context, ObjectCallBack callBack) {
        OkHttpUtils
                .post()
                .url(HttpsUtils.getTeacherUrl() + "GetLeaveType")
                .tag(context)
                .addParams("accesstoken", SchoolTeacher.getInstance().getLoginInfo().getCurrentAccessToken())
                .build()
                .execute(callBack);
    }

    /**
     * All five values are strings, so dates and any list of member guids must be formatted by the
     * caller before this call.
     */
    @Override
    public void AddLeaveList(Context context, String MemberGuids, String start, String end, String LeaveTypeGuid, String content, ObjectCallBack callBack) {
        OkHttpUtils
                .post()
                .url(HttpsUtils.getTeacherUrl() + "AddLeaveList")
                .tag(context)
                .addParams("MemberGuids", MemberGuids)
                .addParams("start", start)
                .addParams("end", end)
                .addParams("LeaveTypeGuid", LeaveTypeGuid)
                .addParams("content", content)
                .addParams("accesstoken", SchoolTeacher.getInstance().getLoginInfo().getCurrentAccessToken())
                .build()
                .execute(callBack);
    }
}
