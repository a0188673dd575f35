/*
 * Holds static input helpers. One hides the soft keyboard for the window that owns a view, and the
 * others check mobile numbers and passwords against fully anchored regular expressions.
 */
package com.lorvenix.eduteacher.units;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.regex.Pattern;

public class CommonUtils {

    /**
     * 隐藏软键盘
     */
    public static void HideKeyBoard(Context ctx, View v) {
        InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * 手机号：1开头的11位数字
     */
    public static boolean IsMobile(String mobile) {
        if (mobile == null || mobile.length() == 0) {
            return false;
        }
        // The number needs a 1, then a digit from 3 to 9, then nine more digits. So 13800138000
        // passes, while 12800138000 and the 12-digit 138001380001 both fail.
        return Pattern.matches("^1[3-9]\\d{9}$", mobile);
    }

    /**
     * 密码为6-20位的字母和数字
     */
    public static boolean IsPswLegal(String psw) {
        if (psw == null) {
            return false;
        }
        // Only ASCII letters and digits count, so "abc12" (5 characters), any 21-character string,
        // or one with a space or underscore fails.
        return Pattern.matches("^[A-Za-z0-9]{6,20}$", psw);
    }
}
