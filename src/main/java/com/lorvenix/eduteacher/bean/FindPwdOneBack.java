/*
 * Reply to the first password-recovery step. Test CheckToken for null before moving on, because
 * the token is what the following step sends. Mobile is the account's number as the server returns
 * it.
 */
package com.lorvenix.eduteacher.bean;

/**
 * FindPwd reply: the token for the next step (null on failure) and the account's mobile.
 */
public class FindPwdOneBack extends BaseResult {
    private String CheckToken;
    private String Mobile;

    public String getCheckToken() {
        return CheckToken;
    }

    public void setCheckToken(String checkToken) {
        CheckToken = checkToken;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }
}
