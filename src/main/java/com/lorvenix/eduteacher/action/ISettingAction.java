package com.lorvenix.eduteacher.action;

import android.content.Context;

import com.lorvenix.eduteacher.Task.ObjectCallBack;

/**
 * 系统相关Action
 */
public interface ISettingAction {
    //检查版本更新
    void UpdateVersion(Context context, String code, ObjectCallBack objectCallBack);

    //发送信息
    void SendMore(Context context, String guids, String content, ObjectCallBack objectCallBack);

    //老师获取消息记录
    void GetNotesData(Context context, int page, ObjectCallBack objectCallBack);

    //获取未读消息数量
    void GetNotReadCount(Context context, ObjectCallBack objectCallBack);

    //添加反馈信息
    void AddFeedBack(Context context, String content, ObjectCallBack objectCallBack);

    //将消息改为已读
    void UpdateRead(Context context, String code, ObjectCallBack objectCallBack);


}
