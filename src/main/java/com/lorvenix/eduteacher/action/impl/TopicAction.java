/*
 * Sends the BBS requests as form POSTs to HttpsUtils.getBBSUrl() plus an endpoint name. Every
 * method includes the current login's access token and passes the reply to the given
 * ObjectCallBack. AddBBSNoteInfo is the one multipart call, attaching pictures next to the note
 * fields; every other method sends text fields only. Requests carry the passed Context as their
 * OkHttpUtils tag. The class keeps no state besides the token it reads from the SchoolTeacher
 * singleton.
 */
package com.lorvenix.eduteacher.action.impl;

import android.content.Context;

import com.lorvenix.eduteacher.Task.ObjectCallBack;
import com.lorvenix.eduteacher.action.ITopicAction;
import com.lorvenix.eduteacher.app.SchoolTeacher;
import com.lorvenix.eduteacher.units.HttpsUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.io.File;
import java.util.List;

public class TopicAction implements ITopicAction{
    /**
     * Plain key names, unlike the dot-separated names that follow.
     */
    public static final String RETURNGUID="returnGuid";

    public static final String TOPICGUID="topicGuid";

    public static final String DELETERETURN="com.lorvenix.teacher.DeleteBBSReturn";

    public static final String DELETEBBS="com.lorvenix.teacher.DeleteBBS";

    public static final String ADDBBS="com.lorvenix.teacher.AddBBS";

    public static final String ADDGOOD="com.lorvenix.teacher.AddGood";

    public static final String ADDRETURN="com.lorvenix.teacher.AddReturn";

    @Override
    public void GetClassList(Context context, ObjectCallBack objectCallBack) {
        OkHttpUtils.post().url(HttpsUtils.getBBSUrl()+"GetClassList").tag(context)
                .addParams("accesstoken",SchoolTeacher.getInstance().getLoginInfo().getCurrentAccessToken())
                .build().execute(objectCallBack);
    }

    /**
     * PageIndex and type go out as decimal text, and ClassGuid is sent as given.
     */
    @Override
    public void GetBBSNoteList(Context context, int PageIndex,
                               String ClassGuid, int type, ObjectCallBack objectCallBack) {
        OkHttpUtils.post().url(HttpsUtils.getBBSUrl()+"GetBBSNoteList").tag(context)
                .addParams("PageIndex",PageIndex+"")
                .addParams("ClassGuid",ClassGuid)
                .addParams("type",type+"")
                .addParams("accesstoken",SchoolTeacher.getInstance().getLoginInfo().getCurrentAccessToken())
                .build().execute(objectCallBack);
    }

    /**
     * Note fields and pictures go in one request. TopEnable is converted to text, so 1 becomes
     * "1".
     */
    @Override
    public void AddBBSNoteInfo(Context context, String classGuid, String NoteTitle, String NoteContent,
                               String BBSType, int TopEnable, List<File> fileList, List<String> filename,
                               ObjectCallBack objectCallBack) {
        PostFormBuilder postFormBuilder= OkHttpUtils.post().url(HttpsUtils.getBBSUrl()+"AddBBSNoteInfo").tag(context)
                .addParams("ClassGuid",classGuid)
                .addParams("TopEnable",TopEnable+"")
                .addParams("NoteTitle",NoteTitle)
                .addParams("NoteContent",NoteContent)
                .addParams("BBSType",BBSType)
                .addParams("accesstoken",SchoolTeacher.getInstance().getLoginInfo().getCurrentAccessToken());
        // In the signature fileList comes before filename. Attachments are added only when both
        // lists exist and match in length; otherwise the note is posted with no pictures and no
        // error reaches the caller from here.
        if (filename!=null && fileList!=null&&filename.size()==fileList.size()){
            // Pairs by index and skips a null file together with its name. Every part shares the
            // field name file, so three pictures produce three parts under that one name.
            for (int i=0;i<fileList.size();i++){
                if (fileList.get(i)!=null){
                    postFormBuilder.
                            addFile("file",filename.get(i),fileList.get(i));
                }
            }
        }
        // Runs even when no picture was attached.
        postFormBuilder.build().execute(objectCallBack);
    }

    /**
     * Combines a note id with a page index, and both travel as text.
     */
    @Override
    public void GetBBSInfo(Context context, String NoteGuid, int pageIndex, ObjectCallBack objectCallBack) {
        OkHttpUtils.post().url(HttpsUtils.getBBSUrl()+"GetBBSInfo").tag(context)
                .addParams("NoteGuid",NoteGuid)
                .addParams("pageIndex",pageIndex+"")
                .addParams("accesstoken",SchoolTeacher.getInstance().getLoginInfo().getCurrentAccessToken())
                .build().execute(objectCallBack);
    }

    @Override
    public void UpdateClickOrGoodCount(Context context, String NoteGuid, ObjectCallBack objectCallBack) {
        OkHttpUtils.post().url(HttpsUtils.getBBSUrl()+"UpdateClickOrGoodCount").tag(context)
                .addParams("NoteGuid",NoteGuid)
                .addParams("accesstoken",SchoolTeacher.getInstance().getLoginInfo().getCurrentAccessToken())
                .build().execute(objectCallBack);
    }

    /**
     * ReturnContent is posted verbatim, with no empty or length check on this side.
     */
    @Override
    public void AddBBSNoteReturn(Context context, String NoteGuid, String ReturnContent,
                                 ObjectCallBack objectCallBack) {
        OkHttpUtils.post().url(HttpsUtils.getBBSUrl()+"AddBBSNoteReturn").tag(context)
                .addParams("NoteGuid",NoteGuid)
                .addParams("ReturnContent",ReturnContent)
                .addParams("accesstoken",SchoolTeacher.getInstance().getLoginInfo().getCurrentAccessToken())
                .build().execute(objectCallBack);
    }

    @Override
    public void DeteleBBSNote(Context context, String NoteGuid, ObjectCallBack objectCallBack) {
        OkHttpUtils.post().url(HttpsUtils.getBBSUrl()+"DeteleBBSNote").tag(context)
                .addParams("NoteGuid",NoteGuid)
                .addParams("accesstoken",SchoolTeacher.getInstance().getLoginInfo().getCurrentAccessToken())
                .build().execute(objectCallBack);
    }

    /**
     * Removes one reply by its ReturnGuid alone; the NoteGuid of the note it belongs to is not
     * sent.
     */
    @Override
    public void DeteleBBSReturn(Context context, String ReturnGuid, ObjectCallBack objectCallBack) {
        OkHttpUtils.post().url(HttpsUtils.getBBSUrl()+"DeteleBBSReturn").tag(context)
                .addParams("ReturnGuid",ReturnGuid)
                .addParams("accesstoken",SchoolTeacher.getInstance().getLoginInfo().getCurrentAccessToken())
                .build().execute(objectCallBack);
    }
}
