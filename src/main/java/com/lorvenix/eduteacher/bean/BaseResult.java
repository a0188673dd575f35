/*
 * Holds the three envelope fields behind getters and setters. Reply classes extend it and add
 * their own payload, so every reply can be checked the same way through IsSuccess, Tips and Code.
 */
package com.lorvenix.eduteacher.bean;

/**
 * Common reply envelope {"IsSuccess":..,"Tips":..,"Code":..}. Concrete, because BaseResult.class
 * itself is parsed for replies without payload. Tips is the server message (for UploadPic it holds
 * the new avatar URL).
 */
public class BaseResult {
    private boolean IsSuccess;
    private String Tips;
    /**
     * 1004 on Login means the account is not bound to a school.
     */
    private int Code;

    /**
     * Capitalised on purpose: callers use IsSuccess(), there is no isSuccess().
     */
    public boolean IsSuccess() {
        return IsSuccess;
    }

    public void setIsSuccess(boolean isSuccess) {
        IsSuccess = isSuccess;
    }

    public String getTips() {
        return Tips;
    }

    public void setTips(String tips) {
        Tips = tips;
    }

    public int getCode() {
        return Code;
    }

    public void setCode(int code) {
        Code = code;
    }
}
