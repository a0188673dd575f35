/*
 * Declares the class topic requests: listing topics, reading one, adding and deleting topics and
 * their comments, fetching the teacher's classes and updating click or like counts. Each request
 * is answered through the ObjectCallBack passed last.
 */
package com.lorvenix.eduteacher.action;

import android.content.Context;

import com.lorvenix.eduteacher.Task.ObjectCallBack;

import java.io.File;
import java.util.List;

/**
 * AddBBSNoteInfo alone takes files, as a List<File> beside the string list classname1; the list
 * and detail calls take page sizes as ints.
 */
public interface ITopicAction {
    //班级话题
    void GetBBSNoteList(Context context, int size, String guids, int page, ObjectCallBack objectCallBack);

    //获取老师班级  -- BBS模块公共接口
    void GetClassList(Context context, ObjectCallBack objectCallBack);

    //添加话题
    void AddBBSNoteInfo(Context context, String title, String content, String classGuids, String fromType, int page, List<File> file, List<String> classname1, ObjectCallBack objectCallBack);

    //话题详情
    void GetBBSInfo(Context context, String code, int size, ObjectCallBack objectCallBack);

    //删除话题
    void DeteleBBSNote(Context context, String code, ObjectCallBack objectCallBack);

    //删除班级-话题评论
    void DeteleBBSReturn(Context context, String code, ObjectCallBack objectCallBack);

    //添加班级-话题评论
    void AddBBSNoteReturn(Context context, String code, String content, ObjectCallBack objectCallBack);

    //更新点赞或查看记录
    void UpdateClickOrGoodCount(Context context, String code, ObjectCallBack objectCallBack);



}
