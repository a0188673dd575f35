/*
 * Declares the teacher-side requests: profile edits, class members and courses, class photo posts
 * and uploads, to-do and leave lists, timetables, morning checks and sign-ins, scores and
 * feedback. Every method returns void, so a result reaches the caller only through the
 * ObjectCallBack passed last, whose error path closes the shared dialog and shows a toast.
 * ObjectCallBack is used here without a type argument, so each caller picks the result class when
 * it builds the callback, and the interface ties no method to a response type.
 */
package com.lorvenix.eduteacher.action;

import android.content.Context;

import com.lorvenix.eduteacher.Task.ObjectCallBack;

import java.io.File;
import java.util.List;

/**
 * Identifiers are strings such as guids and code, and paging is an int page. Status and type
 * values are mostly strings, though SetUserInfo takes sex as an int, GetTeachCourse takes type as
 * an int and UploadPic takes fromType as an int. UploadPic sends one File with one category, while
 * UploadPicList takes a list of categories beside a list of files. Many method names match
 * request-name constants in TaskTag.
 */
public interface ITeacherAction {

    //更改用户信息
    void SetUserInfo(Context context, String img, int sex, ObjectCallBack objectCallBack);

    //老师获取班级下属学员列表
    void GetClassMembers(Context context, ObjectCallBack objectCallBack);

    //老师获取课程信息----
    void GetCourseData(Context context, String guid, ObjectCallBack objectCallBack);

    //老师班级动态
    void GetClassPhotoData(Context context, String guid, ObjectCallBack objectCallBack);

    //添加发表----最多可发9张，最少发一张）
    void UploadPic(Context context, String categoryType, File file, int fromType, ObjectCallBack objectCallBack);

    //添加发表----分类上传，图片地址传递进行拼接
    void UploadPicList(Context context, List<String> categoryType, List<File> file, ObjectCallBack objectCallBack);

    //发表列表
    void GetClassPhotoList(Context context, int page, ObjectCallBack objectCallBack);

    //公用标准
    void AddCommentReply(Context context, String guids, String content, ObjectCallBack objectCallBack);

    //老师待办事项列表
    void GetDoList(Context context, int page, ObjectCallBack objectCallBack);

    //老师申请请假或添加意见
    void ApplyLeaveMake(Context context, String guids, String type, String startTide, String EndTime, String reason, ObjectCallBack objectCallBack);

    //老师课程表数据
    void GetTeachCourseList(Context context, String guids, String code, ObjectCallBack objectCallBack);

    //获取老师课程
    void GetTeachCourse(Context context, String code, int type, ObjectCallBack objectCallBack);

    //申请请假列表
    void GetApplyLeaveList(Context context, int page, ObjectCallBack objectCallBack);

    //确定or拒绝操作
    void LeaveOperate(Context context, String status, String content, String number, ObjectCallBack objectCallBack);

    //班级动态评论
    void GetDoMemberInfoData(Context context, String guids, String code, ObjectCallBack objectCallBack);

    //每日晨检列表数据
    void GetMemberMorningCheck(Context context, String content, String content1, ObjectCallBack objectCallBack);

    //老师获取当前课程信息
    void GetMemberCourse(Context context, String code, ObjectCallBack objectCallBack);

    //批量签到
    void BatchSignIn(Context context, String content, String problemSheet, String classHourGuid, ObjectCallBack objectCallBack);

    //每日晨检点击查询
    void JudgeMorningCheckCount(Context context, ObjectCallBack objectCallBack);

    //此刻到校共...人
    void AddMorningCheckCount(Context context, String content, String guids, ObjectCallBack objectCallBack);

    //每日晨检登记
    void AddMemberMorningCheck(Context context, String code, String content, String guids, ObjectCallBack objectCallBack);

    //刷卡签到
    void CardSign(Context context, String code, ObjectCallBack objectCallBack);

    //获取当前学号的所有课程基本属性
    void GetClassHourByMemberGuid(Context context, String code, ObjectCallBack objectCallBack);


    //根据课程 搜索 老师学员所属课程
    void GetMemberListByCourseGuid(Context context, String code, ObjectCallBack objectCallBack);

    //获取学员评分
    void GetScoreInfo(Context context, ObjectCallBack objectCallBack);

    //获取设置学员显示方式 星期及节点时间
    void WeekAndTimeNode(Context context, String code, ObjectCallBack objectCallBack);

    //获取学员反馈数据
    void GetFeedBackList(Context context, int page, ObjectCallBack objectCallBack);

    //更新学员反馈数据
    void UpdateFeedBackInfo(Context context, String code, ObjectCallBack objectCallBack);

    //获取学员反馈数据
    void GetFeedBackInfo(Context context, String code, ObjectCallBack objectCallBack);
}
