package com.lorvenix.eduteacher.action;

import android.content.Context;

import com.lorvenix.eduteacher.Task.ObjectCallBack;

/**
 * Account requests: login, registration, verification code, password and company binding.
 */
public interface IUserAction {
    /**
     * 找回密码接口
     *
     * @param phoneNum 手机号
     * @param code     验证码
     * @param password     密码
     * @param verPassword  确认密码
     * @param objectCallBack 回掉数据
     */
    void FindPwd(Context context, String phoneNum, String code, String password, String verPassword, int phoneType, ObjectCallBack objectCallBack);

    /**
     * 获取注册验证码
     *
     * @param phoneNum 手机号
     * @param type     1.注册 2.找回密码 3.绑定手机 4.修改手机 5.身份验证 6.第三方登录绑定手机
     * @param objectCallBack      回调
     */
    void getCode(Context context, String phoneNum, String type, ObjectCallBack objectCallBack);

    /**
     * 注册接口
     *
     * @param phoneNum 手机号
     * @param code     验证码
     * @param objectCallBack      回调
     */
    void Register(Context context, String phoneNum, String code, ObjectCallBack objectCallBack);

    /**
     * 登陆接口
     *
     * @param phoneNum 手机号
     * @param code     验证码
     * @param phoneType
     * @param objectCallBack      回调
     */
    void Login(Context context, String phoneNum, String code, String phoneType, ObjectCallBack objectCallBack);

    /**
     * 修改用户密码
     *
     * @param oldPwd   旧密码
     * @param newPwd   新密码
     * @param callBack 回掉数据
     */
    void UpdatePwd(Context context, String oldPwd, String newPwd, ObjectCallBack callBack);

    /**
     * 验证码绑定接口
     *
     * @param id       Id号
     * @param code     绑定码号
     * @param callBack 回掉数据
     */
    void BindCompany(Context context, String id, String code, ObjectCallBack callBack);
}
