/*
 * Declares the requests for class attendance, notices and their replies, leave requests and leave
 * types, read status of the home news list, and finishing, voiding or deleting tasks. Each method
 * takes a Context first and an ObjectCallBack last and returns void, so results arrive only
 * through that callback.
 */
package com.lorvenix.eduteacher.action;

import android.content.Context;

import com.lorvenix.eduteacher.Task.ObjectCallBack;

/**
 * Most arguments are strings, including the status and type in AddAttendData and CheckLeave and
 * the start and end times in AddLeaveList; only GetNewsList takes a page number. IsRead,
 * GetTermList and GetLeaveType take nothing beyond the Context and the callback.
 */
public interface IYJManageAction {

    //获取右上角下拉列表数据
    void GetTermList(Context context, ObjectCallBack objectCallBack);

    //班级动态内成员
    void GetClassMember(Context context, String guids, ObjectCallBack objectCallBack);

    //添加班级成员考勤数据
    void AddAttendData(Context context, String status, String type, String guids, ObjectCallBack objectCallBack);

    //班级动态内成--删除考勤
    void DeleteAttendData(Context context, String classGuid, ObjectCallBack objectCallBack);

    //通知返复
    //获取通知列表
    void GetExamineList(Context context, String classGuids, String content, ObjectCallBack objectCallBack);

    //获取返复详情
    void GetExamineDetail(Context context, String guids, String content, ObjectCallBack objectCallBack);

    //新增返复
    void AddExamine(Context context, String guids, String content, ObjectCallBack objectCallBack);

    //获取请假详情----餐勤请假内详情
    void GetAppLeaveData(Context context, String guid, ObjectCallBack objectCallBack);


    //老师班级获取--班内学员
    void GetClassMemberByAttend(Context context, String guids, String content, ObjectCallBack objectCallBack);

    //成员添加请假信息
    void AddLeaveList(Context context, String guids, String type, String startTide, String EndTime, String Reason, ObjectCallBack objectCallBack);


    //首页数据更新----已读未读
    void IsRead(Context context, ObjectCallBack objectCallBack);

    //教务数据主视图
    void GetNewsList(Context context, int page, ObjectCallBack objectCallBack);

    //---更新主页已读未读 专员未处理问题用----
    void UpdateNewRead(Context context, String guids, ObjectCallBack objectCallBack);


    //专员审核请假
    void CheckLeave(Context context, String status, String classGuid, ObjectCallBack objectCallBack);

    //获取请假类型
    void GetLeaveType(Context context, ObjectCallBack objectCallBack);

    //作废任务
    void ApplyDoInvalid(Context context, String guid, String invalidResult, ObjectCallBack objectCallBack);

    //完成任务
    void ApplyDoMake(Context context, String guid, String reason, ObjectCallBack objectCallBack);

    //删除会员
    void ApplyDoDelete(Context context, String guid, ObjectCallBack objectCallBack);
}
