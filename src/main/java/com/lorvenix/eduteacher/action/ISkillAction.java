package com.lorvenix.eduteacher.action;

import android.content.Context;

import com.lorvenix.eduteacher.Task.ObjectCallBack;

/**
 * skill相关Action
 */
public interface ISkillAction {

    //获取销售技巧列表/技巧回复/总数量
    void GetSalesTipsPageList(Context context,  int page, ObjectCallBack objectCallBack);

    //获取技巧回复
    void GetReturnPageList(Context context, String code, int page, ObjectCallBack objectCallBack);

    //提交技巧回复信息
    void AddSalesTipsReturn(Context context, String categoryType, String manageGuid, String rContent, String Lng, String Lat, ObjectCallBack objectCallBack);

    //获取Faq数据
    void getFaqData(Context context, String guid, ObjectCallBack objectCallBack);

    //获取Faq数据列表
    void getFaqPageList(Context context, int page, ObjectCallBack objectCallBack);

    //更新点赞或查看记录
    void UpdateClickOrGoodCount(Context context, String code, ObjectCallBack objectCallBack);

    //技巧点赞功能
    void UpdateGoodCount(Context context, String code, ObjectCallBack objectCallBack);

    //更新Faq点解次数
    void UpdateLookCount(Context context, String code, ObjectCallBack objectCallBack);

}
