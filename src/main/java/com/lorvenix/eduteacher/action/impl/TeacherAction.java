/*
 * Sends teacher-side operations to the server as form POSTs built with OkHttpUtils. Each method
 * appends an endpoint name to HttpsUtils.getTeacherUrl(), adds its arguments as string form fields
 * plus the access token of the current login, and runs the request with the caller's
 * ObjectCallBack, which receives the outcome. The class keeps no state of its own. The only shared
 * state is the login info held by the SchoolTeacher singleton, read at the moment each request is
 * built. Every request is tagged with the passed Context, so OkHttpUtils can cancel the requests
 * of one screen by that tag.
 */
package com.lorvenix.eduteacher.action.impl;

import android.content.Context;

import com.lorvenix.eduteacher.Task.ObjectCallBack;
import com.lorvenix.eduteacher.action.ITeacherAction;
import com.lorvenix.eduteacher.app.SchoolTeacher;
import com.lorvenix.eduteacher.units.HttpsUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.io.File;
import java.util.List;

/**
 * Holds no instance fields, so one instance can be shared between callers. Each method builds and
 * sends its own request, and there is no client-side ordering between them.
 */
public class TeacherAction implements ITeacherAction {
    /**
     * Dot-separated names kept public so that other classes can refer to them; the request methods
     * of this class don't read any of these constants.
     */
    public static final String BINDSCHOOL="com.lorvenix.teacher.BindSchool";

    /**
     * Plain key names, unlike the dot-separated names around them.
     */
    public static final String SCHOOLGUID="SchoolGuid";

    public static final String SCHOOLNAME="SchoolName";

    public static final String CHANGESCHOOL="com.lorvenix.teacher.ChangeSchool";

    public static final String CHANGEUSERINFO="com.lorvenix.change.userInfo";

    public static final String CHECK="com.lorvenix.teacher.Check";

    public static final String LEAVESURE="com.lorvenix.teacher.LeaveSure";

    public static final String ADDCOMMENTLIST = "com.lorvenix.eduteacher.AddComemntList";

    /**
     * Posts userdata as given and useCode as decimal text under the key userCode, so 7 becomes
     * "7". The key spelling differs from the parameter name.
     */
    @Override
    public void SetUserInfo(Context context, String userdata,int useCode, ObjectCallBack objectCallBack) {
        // The token is read from SchoolTeacher when this chain runs, so a token replaced after
        // login is picked up by the next call without any change here.
        OkHttpUtils.post().url(HttpsUtils.getTeacherUrl()+"SetUserInfo").tag(context)
                .addParams("userdata",userdata)
                .addParams("userCode",useCode+"")
                .addParams("accesstoken",SchoolTeacher.getInstance().getLoginInfo().getCurrentAccessToken())
                .build().execute(objectCallBack);
    }

    /**
     * Uploads one file as a multipart form. picType carries the type as text, and the file goes
     * under the field name file with filename as its declared part name, whatever the file is
     * called on disk.
     */
    @Override
    public void UploadPic(Context context, String filename, File file,int type,
                          ObjectCallBack objectCallBack) {
        OkHttpUtils.post().url(HttpsUtils.getTeacherUrl()+"UploadPic").tag(context)
                .addParams("picType",type+"")
                .addParams("accesstoken",SchoolTeacher.getInstance().getLoginInfo().getCurrentAccessToken())
                .addFile("file",filename,file)
                .build().execute(objectCallBack);
    }

    /**
     * Sends all pictures in one request to the same UploadPic endpoint as UploadPic, but without a
     * picType field.
     */
    @Override
    public void UploadPicList(Context context, List<String> filename,
                              List<File> file, ObjectCallBack objectCallBack) {
        PostFormBuilder postFormBuilder= OkHttpUtils.post().url(HttpsUtils.getTeacherUrl()+"UploadPic").tag(context)
                .addParams("accesstoken",SchoolTeacher.getInstance().getLoginInfo().getCurrentAccessToken());
        // Files are attached only when both lists exist and have equal length. Otherwise the
        // request still goes out carrying just the token: 2 names for 3 files uploads nothing, and
        // the callback still runs.
        if (filename!=null && file!=null&&filename.size()==file.size()){
            // Names pair with files by index, and every part shares the field name file. Example:
            // names [a, b, c] with files [f0, null, f2] adds two parts, a with f0 and c with f2;
            // the null at index 1 is skipped together with its name b.
            for (int i=0;i<file.size();i++){
                if (file.get(i)!=null){
                    postFormBuilder.
                            addFile("file",filename.get(i),file.get(i));
                }
            }
        }
        // Sent whether or not any file was attached.
        postFormBuilder.build().execute(objectCallBack);
    }

    /**
     * Posts to the GetFaqData endpoint rather than one named after this method. date is sent as
     * given and day as decimal text.
     */
    @Override
    public void GetTeachCourse(Context context, String date, int day, ObjectCallBack objectCallBack) {
        OkHttpUtils.post().url(HttpsUtils.getTeacherUrl()+"GetFaqData").tag(context)
                .addParams("date",date)
                .addParams("day",day+"")
                .addParams("accesstoken",SchoolTeacher.getInstance().getLoginInfo().getCurrentAccessToken())
                .build().execute(objectCallBack);
    }

    /**
     * pageIndex is not checked, so zero or negative values reach the server as text unchanged.
     */
    @Override
    public void GetDoList(Context context, int pageIndex, ObjectCallBack objectCallBack) {
        OkHttpUtils.post().url(HttpsUtils.getTeacherUrl()+"GetDoList").tag(context)
                .addParams("pageIndex",pageIndex+"")
                .addParams("accesstoken",SchoolTeacher.getInstance().getLoginInfo().getCurrentAccessToken())
                .build().execute(objectCallBack);
    }

    /**
     * Form keys keep mixed case: DoGuid keeps its capitals while classGuids goes out as
     * classguids. Renaming either key changes what the endpoint receives.
     */
    @Override
    public void GetDoMemberInfoData(Context context, String DoGuid, String classGuids, ObjectCallBack objectCallBack) {
        OkHttpUtils.post().url(HttpsUtils.getTeacherUrl()+"GetDoMemberInfoData").tag(context)
                .addParams("DoGuid",DoGuid)
                .addParams("classguids",classGuids)
                .addParams("accesstoken",SchoolTeacher.getInstance().getLoginInfo().getCurrentAccessToken())
                .build().execute(objectCallBack);
    }

    @Override
    public void GetApplyLeaveList(Context context, int pageIndex, ObjectCallBack objectCallBack) {
        OkHttpUtils.post().url(HttpsUtils.getTeacherUrl()+"GetApplyLeaveList").tag(context)
                .addParams("pageIndex",pageIndex+"")
                .addParams("accesstoken",SchoolTeacher.getInstance().getLoginInfo().getCurrentAccessToken())
                .build().execute(objectCallBack);
    }

    /**
     * Forwards five strings unchanged under keys matching the parameter names. Lists of GUIDs
     * travel as single strings, so the caller does any joining and chooses the separator.
     */
    @Override
    public void ApplyLeaveMake(Context context, String ApplyLeaveGuidList, String doStatus, String type, String MemberGuids, String CourseGuids, ObjectCallBack objectCallBack) {
        OkHttpUtils.post().url(HttpsUtils.getTeacherUrl()+"ApplyLeaveMake").tag(context)
                .addParams("ApplyLeaveGuidList",ApplyLeaveGuidList)
                .addParams("doStatus",doStatus)
                .addParams("type",type)
                .addParams("MemberGuids",MemberGuids)
                .addParams("CourseGuids",CourseGuids)
                .addParams("accesstoken",SchoolTeacher.getInstance().getLoginInfo().getCurrentAccessToken())
                .build().execute(objectCallBack);
    }

    @Override
    public void CardSign(Context context, String memberGuid, ObjectCallBack objectCallBack) {
        OkHttpUtils.post().url(HttpsUtils.getTeacherUrl()+"CardSign").tag(context)
                .addParams("memberGuid",memberGuid)
                .addParams("accesstoken",SchoolTeacher.getInstance().getLoginInfo().getCurrentAccessToken())
                .build().execute(objectCallBack);
    }

    /**
     * Uses the capitalised key PageIndex, whereas GetDoList and GetApplyLeaveList send pageIndex
     * and GetFeedBackList sends pageindex.
     */
    @Override
    public void GetClassPhotoList(Context context, int PageIndex, ObjectCallBack objectCallBack) {
        OkHttpUtils.post().url(HttpsUtils.getTeacherUrl()+"GetClassPhotoList").tag(context)
                .addParams("PageIndex",PageIndex+"")
                .addParams("accesstoken",SchoolTeacher.getInstance().getLoginInfo().getCurrentAccessToken())
                .build().execute(objectCallBack);
    }

    @Override
    public void GetClassPhotoData(Context context, String ClassGuid, ObjectCallBack objectCallBack) {
        OkHttpUtils.post().url(HttpsUtils.getTeacherUrl()+"GetClassPhotoData").tag(context)
                .addParams("ClassGuid",ClassGuid)
                .addParams("accesstoken",SchoolTeacher.getInstance().getLoginInfo().getCurrentAccessToken())
                .build().execute(objectCallBack);
    }

    /**
     * mfdata is posted verbatim; any encoding of the payload is left to the caller.
     */
    @Override
    public void UpdateFeedBackInfo(Context context, String mfdata, ObjectCallBack objectCallBack) {
        OkHttpUtils.post().url(HttpsUtils.getTeacherUrl()+"UpdateFeedBackInfo").tag(context)
                .addParams("mfdata",mfdata)
                .addParams("accesstoken",SchoolTeacher.getInstance().getLoginInfo().getCurrentAccessToken())
                .build().execute(objectCallBack);
    }

    @Override
    public void GetFeedBackInfo(Context context, String membercourseGuid, ObjectCallBack objectCallBack) {
        OkHttpUtils.post().url(HttpsUtils.getTeacherUrl()+"GetFeedBackInfo").tag(context)
                .addParams("membercourseGuid",membercourseGuid)
                .addParams("accesstoken",SchoolTeacher.getInstance().getLoginInfo().getCurrentAccessToken())
                .build().execute(objectCallBack);
    }

    @Override
    public void GetScoreInfo(Context context, ObjectCallBack objectCallBack) {
        OkHttpUtils.post().url(HttpsUtils.getTeacherUrl()+"GetScoreInfo").tag(context)
                .addParams("accesstoken",SchoolTeacher.getInstance().getLoginInfo().getCurrentAccessToken())
                .build().execute(objectCallBack);
    }

    /**
     * replycontent is sent as given. No trimming or empty check happens here, so an empty reply
     * still makes a request.
     */
    @Override
    public void AddCommentReply(Context context, String membercourseGuid, String replycontent, ObjectCallBack objectCallBack) {
        OkHttpUtils.post().url(HttpsUtils.getTeacherUrl()+"AddCommentReply").tag(context)
                .addParams("membercourseGuid",membercourseGuid)
                .addParams("replycontent",replycontent)
                .addParams("accesstoken",SchoolTeacher.getInstance().getLoginInfo().getCurrentAccessToken())
                .build().execute(objectCallBack);
    }

    @Override
    public void GetMemberCourse(Context context, String courseGuid, ObjectCallBack objectCallBack) {
        OkHttpUtils.post().url(HttpsUtils.getTeacherUrl()+"GetMemberCourse").tag(context)
                .addParams("courseGuid",courseGuid)
                .addParams("accesstoken",SchoolTeacher.getInstance().getLoginInfo().getCurrentAccessToken())
                .build().execute(objectCallBack);
    }

    @Override
    public void GetFeedBackList(Context context, int pageindex, ObjectCallBack objectCallBack) {
        OkHttpUtils.post().url(HttpsUtils.getTeacherUrl()+"GetFeedBackList").tag(context)
                .addParams("pageindex",pageindex+"")
                .addParams("accesstoken",SchoolTeacher.getInstance().getLoginInfo().getCurrentAccessToken())
                .build().execute(objectCallBack);
    }

    /**
     * year is a string and is passed through without parsing.
     */
    @Override
    public void WeekAndTimeNode(Context context, String year, ObjectCallBack objectCallBack) {
        OkHttpUtils.post().url(HttpsUtils.getTeacherUrl()+"WeekAndTimeNode").tag(context)
                .addParams("year",year)
                .addParams("accesstoken",SchoolTeacher.getInstance().getLoginInfo().getCurrentAccessToken())
                .build().execute(objectCallBack);
    }

    @Override
    public void GetCourseData(Context context, String startdate, ObjectCallBack objectCallBack) {
        OkHttpUtils.post().url(HttpsUtils.getTeacherUrl()+"GetCourseData").tag(context)
                .addParams("startdate",startdate)
                .addParams("accesstoken",SchoolTeacher.getInstance().getLoginInfo().getCurrentAccessToken())
                .build().execute(objectCallBack);
    }

    /**
     * teacherguid is sent explicitly as a field, separate from the account behind the access
     * token.
     */
    @Override
    public void GetTeachCourseList(Context context, String areatime, String teacherguid, ObjectCallBack objectCallBack) {
        OkHttpUtils.post().url(HttpsUtils.getTeacherUrl()+"GetTeachCourseList").tag(context)
                .addParams("areatime",areatime)
                .addParams("teacherguid",teacherguid)
                .addParams("accesstoken",SchoolTeacher.getInstance().getLoginInfo().getCurrentAccessToken())
                .build().execute(objectCallBack);
    }

    @Override
    public void GetMemberListByCourseGuid(Context context, String courseguid, ObjectCallBack objectCallBack) {
        OkHttpUtils.post().url(HttpsUtils.getTeacherUrl()+"GetMemberListByCourseGuid").tag(context)
                .addParams("courseguid",courseguid)
                .addParams("accesstoken",SchoolTeacher.getInstance().getLoginInfo().getCurrentAccessToken())
                .build().execute(objectCallBack);
    }

    /**
     * Many members travel in the single memberguids string, with one dostatus value sent alongside
     * them in the same request.
     */
    @Override
    public void BatchSignIn(Context context, String courseguid, String memberguids, String dostatus, ObjectCallBack objectCallBack) {
        OkHttpUtils.post().url(HttpsUtils.getTeacherUrl()+"BatchSignIn").tag(context)
                .addParams("courseguid",courseguid)
                .addParams("memberguids",memberguids)
                .addParams("dostatus",dostatus)
                .addParams("accesstoken",SchoolTeacher.getInstance().getLoginInfo().getCurrentAccessToken())
                .build().execute(objectCallBack);
    }

    /**
     * The key is Memberguid with a capital M, unlike the parameter name.
     */
    @Override
    public void GetClassHourByMemberGuid(Context context, String memberguid, ObjectCallBack objectCallBack) {
        OkHttpUtils.post().url(HttpsUtils.getTeacherUrl()+"GetClassHourByMemberGuid").tag(context)
                .addParams("Memberguid",memberguid)
                .addParams("accesstoken",SchoolTeacher.getInstance().getLoginInfo().getCurrentAccessToken())
                .build().execute(objectCallBack);
    }

    /**
     * reason and reduce are both strings. reduce is sent as given, with no numeric parsing or
     * range check here.
     */
    @Override
    public void LeaveOperate(Context context, String membercourseguid, String reason, String reduce, ObjectCallBack objectCallBack) {
        OkHttpUtils.post().url(HttpsUtils.getTeacherUrl()+"LeaveOperate").tag(context)
                .addParams("membercourseguid",membercourseguid)
                .addParams("reason",reason)
                .addParams("reduce",reduce)
                .addParams("accesstoken",SchoolTeacher.getInstance().getLoginInfo().getCurrentAccessToken())
                .build().execute(objectCallBack);
    }

    @Override
    public void GetClassMembers(Context context, ObjectCallBack objectCallBack) {
        OkHttpUtils.post().url(HttpsUtils.getTeacherUrl()+"GetClassMembers").tag(context)
                .addParams("accesstoken",SchoolTeacher.getInstance().getLoginInfo().getCurrentAccessToken())
                .build().execute(objectCallBack);
    }

    /**
     * memberGuids packs several members into one string, and time is passed through unformatted.
     */
    @Override
    public void GetMemberMorningCheck(Context context, String memberGuids, String time, ObjectCallBack objectCallBack) {
        OkHttpUtils.post().url(HttpsUtils.getTeacherUrl()+"GetMemberMorningCheck").tag(context)
                .addParams("memberGuids",memberGuids)
                .addParams("time",time)
                .addParams("accesstoken",SchoolTeacher.getInstance().getLoginInfo().getCurrentAccessToken())
                .build().execute(objectCallBack);
    }

    /**
     * The parameter data is sent under the key data, next to memberGuid and className.
     */
    @Override
    public void AddMemberMorningCheck(Context context, String memberGuid, String data,
                                      String className, ObjectCallBack objectCallBack) {
        OkHttpUtils.post().url(HttpsUtils.getTeacherUrl()+"AddMemberMorningCheck").tag(context)
                .addParams("memberGuid",memberGuid)
                .addParams("data",data)
                .addParams("className",className)
                .addParams("accesstoken",SchoolTeacher.getInstance().getLoginInfo().getCurrentAccessToken())
                .build().execute(objectCallBack);
    }

    @Override
    public void JudgeMorningCheckCount(Context context, ObjectCallBack objectCallBack) {
        OkHttpUtils.post().url(HttpsUtils.getTeacherUrl()+"JudgeMorningCheckCount").tag(context)
                .addParams("accesstoken",SchoolTeacher.getInstance().getLoginInfo().getCurrentAccessToken())
                .build().execute(objectCallBack);
    }

    /**
     * checkCount and campusMemberCount arrive as strings, so the caller formats the numbers.
     * Nothing here compares the two values.
     */
    @Override
    public void AddMorningCheckCount(Context context, String checkCount,
                                     String campusMemberCount, ObjectCallBack objectCallBack) {
        OkHttpUtils.post().url(HttpsUtils.getTeacherUrl()+"AddMorningCheckCount").tag(context)
                .addParams("checkCount",checkCount)
                .addParams("campusMemberCount",campusMemberCount)
                .addParams("accesstoken",SchoolTeacher.getInstance().getLoginInfo().getCurrentAccessToken())
                .build().execute(objectCallBack);
    }
}
