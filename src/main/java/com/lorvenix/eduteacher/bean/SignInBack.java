/*
 * Extends BaseResult with a list of SignInInfo entries, held by reference.
 */
package com.lorvenix.eduteacher.bean;

import java.util.List;

public class SignInBack extends BaseResult {
    private List<SignInInfo> data;

    public List<SignInInfo> getData() {
        return data;
    }

    public void setData(List<SignInInfo> data) {
        this.data = data;
    }
}
