package com.lorvenix.eduteacher.action;

import android.content.Context;

import com.lorvenix.eduteacher.Task.ObjectCallBack;

/**
 * 关于专员任务的所有接口
 * <p/>
 */

public interface IMenuAction {

    //获取主版导航菜单
    void getMenu(Context mContext, ObjectCallBack objectCallBack);

    //获取用户学校
    void getUserSchoolList(Context mContext, ObjectCallBack objectCallBack);

    //选择默认学校
    void selectSchool(Context mContext, String phoneNum, String userName, String id, String schoolName, ObjectCallBack objectCallBack);

    //获取老师端搜索结果
    void getSearchData(Context mContext, String name, ObjectCallBack objectCallBack);

    //获取会员数据
    void getMemberData(Context mContext, int page, String classGuid, String schoolGuid, String code, ObjectCallBack objectCallBack);

    //获取回访/邀约数据
    void getFollowData(Context mContext, int page, String guid, ObjectCallBack objectCallBack);

    //获取专员任务数据
    void GetDoData(Context mContext, String content, ObjectCallBack objectCallBack);

    //获取回访/邀约数量
    void GetCFollowCount(Context mContext, ObjectCallBack objectCallBack);

    //获取回访/邀约转介绍码
    void GetReManagers(Context mContext, ObjectCallBack objectCallBack);

    //获取回访类型
    void GetFollowType(Context mContext, ObjectCallBack objectCallBack);

    //获取回访/邀约信息
    void GetVisitInfo(Context mContext, String code, ObjectCallBack objectCallBack);

    //根据会员id获取会员课程信息
    void GetTeachCourse(Context mContext, String code, ObjectCallBack objectCallBack);

    //获取回访/邀约基本属性
    void GetFollowInfo(Context mContext, String code, ObjectCallBack objectCallBack);

    //获取会员基本属性
    void GetMemberInfo(Context mContext, String code, ObjectCallBack objectCallBack);

    //根据会员id获取所有回访内容
    void GetVisitDoMemberInfo(Context mContext, String code, ObjectCallBack objectCallBack);

    //获取专员任务内会员回访内容
    void GetMemberFollowData(Context mContext, int page, int pageSize, String code, ObjectCallBack objectCallBack);

    //获取专员任务内会员邀约内容
    void GetVisitByMemberData(Context mContext, String code, int page, ObjectCallBack objectCallBack);

    //根据会员ID获取对应回访内容
    void GetFollowByMemberData(Context mContext, String code, int page, ObjectCallBack objectCallBack);

    //获取会员类型
    void GetMemberType(Context mContext,String id, ObjectCallBack objectCallBack);

    //获取会员类型
    void GetMemberTypeString(Context mContext,String id, ObjectCallBack objectCallBack);

    //确定回访
    void ConfirmFollowData(Context mContext, String code, ObjectCallBack objectCallBack);

    //确定邀约
    void ConfirmVisitData(Context mContext, String followGuid, String memberGuid, int type, String visitDate, String visitContent,
                          String visitAddress, String nextDate, String remark, String status, String manager, ObjectCallBack objectCallBack);

    //删除老师端-回访/邀约记录
    void deleteFollowData(Context mContext, String code, String manager, ObjectCallBack objectCallBack);
    //添加回访邀约
    void AddFollowData(Context mContext,String memberGuid,String nextDate,String content,String attente,String journal,String videts,String remark,String status,String guid,ObjectCallBack objectCallBack);

    //删除回访邀约
    void DeleteFollowData(Context mContext,String memberGuid ,String manager ,ObjectCallBack objectCallBack);

    //添加班内成员
    void AddMember(Context mContext,String guids,ObjectCallBack objectCallBack);
   //提交班内成员信息
    void UpdateMember(Context mContext,String member,ObjectCallBack objectCallBack);

}
