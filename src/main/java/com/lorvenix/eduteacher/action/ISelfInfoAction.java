package com.lorvenix.eduteacher.action;

import com.lorvenix.eduteacher.bean.UserInfo;
import com.zhy.http.okhttp.callback.StringCallback;

/**
 * Sends updated user info and returns the raw response string to a StringCallback.
 */
public interface ISelfInfoAction {

    /**
     *更新用户信息
     * @param userInfoBean 用户信息
     * @param callBack   回掉数据
     */
    void SetUserInfo(UserInfo userInfoBean, StringCallback callBack);


}
