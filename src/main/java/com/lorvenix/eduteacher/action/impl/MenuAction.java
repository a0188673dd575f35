/*
 * Sends the teacher app's menu, school, member, follow-up and visit requests to the server as form
 * POSTs and passes each reply to the caller's ObjectCallBack. Every method takes the same path:
 * start an OkHttpUtils post, join a base URL from HttpsUtils with an endpoint name, add its form
 * fields, add the current access token from the SchoolTeacher singleton, tag the request with the
 * Context, then execute it with the callback. The token is read fresh on each call, and the class
 * keeps no state between requests, so the methods can be called in any order.
 */
package com.lorvenix.eduteacher.action.impl;

import android.content.Context;

import com.lorvenix.eduteacher.Task.ObjectCallBack;
import com.lorvenix.eduteacher.action.IMenuAction;
import com.lorvenix.eduteacher.app.SchoolTeacher;
import com.lorvenix.eduteacher.units.HttpsUtils;
import com.zhy.http.okhttp.OkHttpUtils;

/**
 * Implements IMenuAction with no instance fields, so one instance can serve any number of screens
 * at once.
 */
public class MenuAction implements IMenuAction {
    /**
     * Public constants for other classes; nothing in this class reads them. Values starting with
     * com.lorvenix.teacher are action-style names, and the rest are short key strings.
     */
    public static final String CONFIRMACTIVITY="com.lorvenix.teacher.ConfirmActivity";
    public static final String ACTIVITYGUID="activityGuid";
    public static final String VISITTIME="visitTime";
    public static final String VISITCONTENT="visitContent";
    public static final String VISITGUID="visitGuid";
    public static final String MEMBERGUID="memberGuid";
    public static final String VISITTYPE="visitType";

    public static final String CONFIRMVISIT="com.lorvenix.teacher.ConfirmVisit";
    public static final String CONFIRMLISTEN="com.lorvenix.teacher.ConfirmListen";


    /**
     * Key strings; LISTENGUID's value starts with a capital letter, unlike the other keys, so any
     * code matching on it must use that exact case.
     */
    public static final String FOLLOWGUID="followGuid";
    public static final String NEXTFOLLOWTIME="nextFollowTime";
    public static final String FOLLOWTIME="followTime";
    public static final String LISTENGUID="ListenGuid";

    public static final String ADDFOLLOWUPDETAIL="com.lorvenix.teacher.AddFollowUpDetail";
    public static final String DELETEFOLLOW="com.lorvenix.teacher.DeleteFollow";
    public static final String SUREFOLLOW="com.lorvenix.teacher.SureFollow";

    public static final String ComfirmState="comfirmState";
    public static final String  ComfirmTime="comfirmTime";

    @Override
    public void getMenu(Context context, ObjectCallBack callBack) {
        // Uses the login base URL rather than the teacher one. It sends the token under the key
        // AccessToken with capitals, while the methods from selectSchool on send accesstoken in
        // lower case. Tagging with the context lets OkHttpUtils cancel all of one screen's
        // requests by that tag.
        OkHttpUtils.post()
                .url(HttpsUtils.getLoginUrl()+"GetMenu")
                .addParams("AccessToken", SchoolTeacher.getInstance().getLoginInfo().getCurrentAccessToken())
                .tag(context)
                .build().execute(callBack);
    }

    @Override
    public void getSearchData(Context context, String funtype, ObjectCallBack callBack) {
        // funtype is passed through unchanged as the only filter field.
        OkHttpUtils.post()
                .url(HttpsUtils.getTeacherUrl()+"GetSearchData")
                .addParams("funtype", funtype)
                .addParams("AccessToken", SchoolTeacher.getInstance().getLoginInfo().getCurrentAccessToken())
                .tag(context)
                .build().execute(callBack);
    }

    @Override
    public void getMemberData(Context context, int pageIndex, String type, String searchdata, String searchkey, ObjectCallBack callBack) {
        // Parameter names and form keys do not line up: type is sent as searchcode, searchdata as
        // memberstatus, and searchkey as searchdata. pageIndex is turned into text by string
        // concatenation, so 2 is sent as "2".
        OkHttpUtils.post()
                .url(HttpsUtils.getTeacherUrl()+"GetMemberData")
                .addParams("pageindex",pageIndex+"")
                .addParams("searchcode",type)
                .addParams("memberstatus",searchdata)
                .addParams("searchdata",searchkey)
                .addParams("AccessToken", SchoolTeacher.getInstance().getLoginInfo().getCurrentAccessToken())
                .tag(context)
                .build().execute(callBack);
    }

    @Override
    public void getFollowData(Context context, int pageIndex, String type, ObjectCallBack callBack) {
        // Same paging and searchcode fields as getMemberData, but without the status and search
        // text.
        OkHttpUtils.post()
                .url(HttpsUtils.getTeacherUrl()+"GetFollowData")
                .addParams("pageindex",pageIndex+"")
                .addParams("searchcode", type)
                .addParams("AccessToken", SchoolTeacher.getInstance().getLoginInfo().getCurrentAccessToken())
                .tag(context)
                .build().execute(callBack);
    }

    @Override
    public void GetFollowInfo(Context context, String Guid, ObjectCallBack callBack) {
        // The Guid is sent as MemberFollowGuid.
        OkHttpUtils.post()
                .url(HttpsUtils.getTeacherUrl()+"GetFollowInfo")
                .addParams("MemberFollowGuid",Guid)
                .addParams("AccessToken", SchoolTeacher.getInstance().getLoginInfo().getCurrentAccessToken())
                .tag(context)
                .build().execute(callBack);
    }

    @Override
    public void GetVisitInfo(Context context, String Guid, ObjectCallBack callBack) {
        // The Guid is sent as membervisitGuid, with a lower-case m.
        OkHttpUtils.post()
                .url(HttpsUtils.getTeacherUrl()+"GetVisitInfo")
                .addParams("membervisitGuid",Guid)
                .addParams("AccessToken", SchoolTeacher.getInstance().getLoginInfo().getCurrentAccessToken())
                .tag(context)
                .build().execute(callBack);

    }

    @Override
    public void deleteFollowData(Context context, String Guid, String type, ObjectCallBack callBack) {
        // Sends the key memberfollowGuid in lower case. DeleteFollowData below posts to the same
        // endpoint with the key MemberFollowGuid, so the two differ only in that key's case and
        // the order of the builder calls.
        OkHttpUtils.post()
                .url(HttpsUtils.getTeacherUrl() + "DeleteFollowData")
                .addParams("memberfollowGuid", Guid)
                .addParams("searchcode", type)
                .addParams("AccessToken", SchoolTeacher.getInstance().getLoginInfo().getCurrentAccessToken())
                .tag(context)
                .build().execute(callBack);
    }

    @Override
    public void selectSchool(Context context, String Guid, String schoolName, String cloudName, String cloudGuid, ObjectCallBack callBack) {
        // Fields are mapped by position, not by name: schoolName fills maincompanyguid, cloudGuid
        // fills SoftwareType, and cloudName fills cloudShortCode. The login base URL is used. Tag
        // is set before the fields, and that builder order does not change the request.
        OkHttpUtils.post()
                .url(HttpsUtils.getLoginUrl() + "SelectSchool")
                .tag(context)
                .addParams("SchoolGuid", Guid)
                .addParams("maincompanyguid", schoolName)
                .addParams("SoftwareType", cloudGuid)
                .addParams("cloudShortCode", cloudName)
                .addParams("accesstoken", SchoolTeacher.getInstance().getLoginInfo().getCurrentAccessToken())
                .build()
                .execute(callBack);
    }

    @Override
    public void getUserSchoolList(Context context, ObjectCallBack callBack) {
        // Takes only the token and uses the login base URL.
        OkHttpUtils.post()
                .url(HttpsUtils.getLoginUrl() + "GetUserSchoolList")
                .tag(context)
                .addParams("accesstoken", SchoolTeacher.getInstance().getLoginInfo().getCurrentAccessToken())
                .build()
                .execute(callBack);
    }

    @Override
    public void GetCFollowCount(Context context, ObjectCallBack callBack) {
        // The type field is always the fixed text flash, and callers cannot change it.
        OkHttpUtils.post()
                .url(HttpsUtils.getTeacherUrl() + "GetCFollowCount")
                .tag(context)
                .addParams("type","flash")
                .addParams("accesstoken", SchoolTeacher.getInstance().getLoginInfo().getCurrentAccessToken())
                .build()
                .execute(callBack);
    }

    @Override
    public void GetMemberFollowData(Context context, int type, int pageIndex, String userGuid, ObjectCallBack callBack) {
        // The int type is sent as visitcode and userGuid as the date field, both as given.
        // pageIndex becomes text, so 1 is sent as "1".
        OkHttpUtils.post()
                .url(HttpsUtils.getTeacherUrl() + "GetMemberFollowData")
                .tag(context)
                .addParams("visitcode",type+"")
                .addParams("pageindex",pageIndex+"")
                .addParams("date",userGuid)
                .addParams("accesstoken", SchoolTeacher.getInstance().getLoginInfo().getCurrentAccessToken())
                .build()
                .execute(callBack);
    }

    @Override
    public void AddMember(Context context, String json, ObjectCallBack callBack) {
        // json goes into one form field, memberInfo, as a single string; it is neither parsed nor
        // checked here.
        OkHttpUtils.post()
                .url(HttpsUtils.getTeacherUrl() + "AddMember")
                .tag(context)
                .addParams("memberInfo",json)
                .addParams("accesstoken", SchoolTeacher.getInstance().getLoginInfo().getCurrentAccessToken())
                .build()
                .execute(callBack);
    }

    @Override
    public void UpdateMember(Context context, String json, ObjectCallBack callBack) {
        // Same fields as AddMember; only the endpoint differs.
        OkHttpUtils.post()
                .url(HttpsUtils.getTeacherUrl() + "UpdateMember")
                .tag(context)
                .addParams("memberInfo",json)
                .addParams("accesstoken", SchoolTeacher.getInstance().getLoginInfo().getCurrentAccessToken())
                .build()
                .execute(callBack);
    }

    @Override
    public void GetMemberTypeString(Context context, String memberType, ObjectCallBack callBack) {
        // memberType is sent under the key type.
        OkHttpUtils.post()
                .url(HttpsUtils.getTeacherUrl() + "GetMemberTypeString")
                .tag(context)
                .addParams("type", memberType)
                .addParams("accesstoken", SchoolTeacher.getInstance().getLoginInfo().getCurrentAccessToken())
                .build()
                .execute(callBack);
    }

    @Override
    public void GetFollowType(Context context, ObjectCallBack callBack) {
        // Sends the token only.
        OkHttpUtils.post()
                .url(HttpsUtils.getTeacherUrl() + "GetFollowType")
                .tag(context)
                .addParams("accesstoken", SchoolTeacher.getInstance().getLoginInfo().getCurrentAccessToken())
                .build()
                .execute(callBack);
    }

    @Override
    public void AddFollowData(Context context, String MemberGuid, String followTypeGuid, String content, String visitWay, String visitDate, String courseGuid, String doGuid, String notes, String NextFollowTime, ObjectCallBack callBack) {
        // followTypeGuid is sent twice, as followtypeGuid and as FollowType. The other eight
        // arguments each fill one field in the order given, with visitDate going under the key
        // Visitdate.
        OkHttpUtils.post()
                .url(HttpsUtils.getTeacherUrl()+"AddFollowData")
                .tag(context)
                .addParams("memberGuid", MemberGuid)
                .addParams("followtypeGuid", followTypeGuid)
                .addParams("content", content)
                .addParams("visitway", visitWay)
                .addParams("Visitdate", visitDate)
                .addParams("courseGuid", courseGuid)
                .addParams("doGuid", doGuid)
                .addParams("notes", notes)
                .addParams("NextFollowTime", NextFollowTime)
                .addParams("FollowType", followTypeGuid)
                .addParams("accesstoken", SchoolTeacher.getInstance().getLoginInfo().getCurrentAccessToken())
                .build()
                .execute(callBack);
    }

    @Override
    public void GetTeachCourse(Context context, String date, ObjectCallBack callBack) {
        // The endpoint name differs from the method name: it posts to GetTeachCourseDataByDays
        // with date as its only field.
        OkHttpUtils.post()
                .url(HttpsUtils.getTeacherUrl()+"GetTeachCourseDataByDays")
                .tag(context)
                .addParams("date",date)
                .addParams("accesstoken", SchoolTeacher.getInstance().getLoginInfo().getCurrentAccessToken())
                .build()
                .execute(callBack);
    }

    @Override
    public void GetDoData(Context context, String type, ObjectCallBack callBack) {
        // The argument named type is sent under the key date.
        OkHttpUtils.post()
                .url(HttpsUtils.getTeacherUrl()+"GetDoData")
                .tag(context)
                .addParams("date",type)
                .addParams("accesstoken", SchoolTeacher.getInstance().getLoginInfo().getCurrentAccessToken())
                .build()
                .execute(callBack);
    }

    @Override
    public void GetMemberInfo(Context context, String Guid, ObjectCallBack callBack) {
        // The Guid is sent as memberGuid.
        OkHttpUtils.post()
                .url(HttpsUtils.getTeacherUrl()+"GetMemberInfo")
                .tag(context)
                .addParams("memberGuid",Guid)
                .addParams("accesstoken", SchoolTeacher.getInstance().getLoginInfo().getCurrentAccessToken())
                .build()
                .execute(callBack);
    }

    @Override
    public void GetVisitByMemberData(Context context, String Guid, int pageindex, ObjectCallBack callBack) {
        // Uses the key pageIndex with a capital I, unlike pageindex in getMemberData.
        // GetFollowByMemberData below sends the same two fields to its own endpoint.
        OkHttpUtils.post()
                .url(HttpsUtils.getTeacherUrl()+"GetVisitByMemberData")
                .tag(context)
                .addParams("pageIndex",pageindex+"")
                .addParams("memberGuid", Guid)
                .addParams("accesstoken", SchoolTeacher.getInstance().getLoginInfo().getCurrentAccessToken())
                .build()
                .execute(callBack);
    }

    @Override
    public void GetFollowByMemberData(Context context, String Guid, int pageindex, ObjectCallBack callBack) {
        // Same fields as GetVisitByMemberData; only the endpoint differs.
        OkHttpUtils.post()
                .url(HttpsUtils.getTeacherUrl()+"GetFollowByMemberData")
                .tag(context)
                .addParams("pageIndex",pageindex+"")
                .addParams("memberGuid", Guid)
                .addParams("accesstoken", SchoolTeacher.getInstance().getLoginInfo().getCurrentAccessToken())
                .build()
                .execute(callBack);
    }

    @Override
    public void GetReManagers(Context context, ObjectCallBack callBack) {
        // Sends the token only.
        OkHttpUtils.post()
                .url(HttpsUtils.getTeacherUrl() + "GetReManagers")
                .tag(context)
                .addParams("accesstoken", SchoolTeacher.getInstance().getLoginInfo().getCurrentAccessToken())
                .build()
                .execute(callBack);
    }

    @Override
    public void GetMemberType(Context context, String memberGuid,ObjectCallBack callBack) {
        // The argument named memberGuid is sent under the key type.
        OkHttpUtils.post()
                .url(HttpsUtils.getTeacherUrl() + "GetMemberType")
                .tag(context)
                .addParams("type",memberGuid)
                .addParams("accesstoken", SchoolTeacher.getInstance().getLoginInfo().getCurrentAccessToken())
                .build()
                .execute(callBack);
    }

    @Override
    public void ConfirmVisitData(Context context, String Guid, String confirmTime, int comfirmState,String VisitContent, String ReceptionistNaGuid, String MemberGuid, String MemberTypeGuid, String MemberDoCourseGuid, String MemberCourseGuid ,String visitWay,
                                 ObjectCallBack callBack) {
        // Ten values fill eleven form fields besides the token. MemberTypeGuid is sent both as
        // MemberTypeGuid and as memberstatus. The int comfirmState becomes the DoStatus text, so 1
        // is sent as "1". ReceptionistNaGuid goes out as ReceptionistGuid.
        OkHttpUtils.post()
                .url(HttpsUtils.getTeacherUrl() + "ConfirmVisitData")
                .tag(context)
                .addParams("membervisitGuid", Guid)
                .addParams("ConfirmVisitTime", confirmTime)
                .addParams("DoStatus", comfirmState+"")
                .addParams("VisitContent", VisitContent)
                .addParams("ReceptionistGuid",ReceptionistNaGuid)
                .addParams("MemberGuid",MemberGuid)
                .addParams("MemberTypeGuid",MemberTypeGuid)
                .addParams("memberstatus",MemberTypeGuid)
                .addParams("MemberDoCourseGuid",MemberDoCourseGuid)
                .addParams("MemberCourseGuid",MemberCourseGuid)
                .addParams("visitWay",visitWay)
                .addParams("accesstoken", SchoolTeacher.getInstance().getLoginInfo().getCurrentAccessToken())
                .build()
                .execute(callBack);
    }

    @Override
    public void ConfirmFollowData(Context context, String Guid, ObjectCallBack callBack) {
        // The Guid is sent as MemberFollowGuid, with no other field besides the token.
        OkHttpUtils.post()
                .url(HttpsUtils.getTeacherUrl() + "ConfirmFollowData")
                .tag(context)
                .addParams("MemberFollowGuid", Guid)
                .addParams("accesstoken", SchoolTeacher.getInstance().getLoginInfo().getCurrentAccessToken())
                .build()
                .execute(callBack);
    }

    /**
     * Posts to DeleteFollowData like deleteFollowData above, with the searchcode.
     */
    @Override
    public void DeleteFollowData(Context context, String Guid,String type, ObjectCallBack callBack) {
        // The key here is MemberFollowGuid with a capital M, where deleteFollowData uses
        // memberfollowGuid.
        OkHttpUtils.post()
                .url(HttpsUtils.getTeacherUrl() + "DeleteFollowData")
                .tag(context)
                .addParams("MemberFollowGuid", Guid)
                .addParams("searchcode",type)
                .addParams("accesstoken", SchoolTeacher.getInstance().getLoginInfo().getCurrentAccessToken())
                .build()
                .execute(callBack);
    }

    @Override
    public void GetVisitDoMemberInfo(Context context, String Guid, ObjectCallBack callBack) {
        // The Guid is sent as MemberVisitGuid.
        OkHttpUtils.post()
                .url(HttpsUtils.getTeacherUrl() + "GetVisitDoMemberInfo")
                .tag(context)
                .addParams("MemberVisitGuid", Guid)
                .addParams("accesstoken", SchoolTeacher.getInstance().getLoginInfo().getCurrentAccessToken())
                .build()
                .execute(callBack);
    }


}
