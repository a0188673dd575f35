/*
 * Persists the login record, the school and class lists, the credentials and the selected school
 * in one private SharedPreferences file. Objects and lists are stored as fastjson strings and
 * parsed back on read. Every read goes through getString, whose default of "" for a missing key is
 * what the object getters turn into null. Writing null for an object or list stores "", so a later
 * read reports it as never saved. Writes use apply, so the in-memory values change at once and the
 * write to disk happens in the background.
 */
package com.lorvenix.eduteacher.units;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.lorvenix.eduteacher.bean.BBSClassList;
import com.lorvenix.eduteacher.bean.LoginInfo;
import com.lorvenix.eduteacher.bean.SchoolInfo;

import java.util.List;

/**
 * 本地保存的登录信息、学校和班级列表（对象以 fastjson 字符串保存）
 */
public class SharePreferenceHelper {

    /**
     * All keys below live in this one file; renaming it leaves values saved under the old name
     * unread.
     */
    private static final String PREFS_NAME = "eduteacher";

    private static final String KEY_LOGIN_INFO = "login_info";
    private static final String KEY_SCHOOL_INFO = "school_info";
    private static final String KEY_CLASS_INFO = "class_info";
    private static final String KEY_MOBILE = "mobile";
    private static final String KEY_PASSWORD = "password";
    private static final String KEY_CURRENT_SCHOOL = "current_school";
    private static final String KEY_CURRENT_SCHOOL_NAME = "current_school_name";

    private static SharedPreferences getPrefs(Context ctx) {
        return ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static String getString(Context ctx, String key) {
        // The "" default means callers cannot tell an absent key from a saved empty string.
        return getPrefs(ctx).getString(key, "");
    }

    private static void putString(Context ctx, String key, String value) {
        getPrefs(ctx).edit().putString(key, value).apply();
    }

    /** 没有保存过时返回 null */
    public static LoginInfo getLoginInfo(Context ctx) {
        String str = getString(ctx, KEY_LOGIN_INFO);
        // fastjson rebuilds a LoginInfo from the stored string; an empty string means nothing was
        // saved or the entry was cleared with null.
        return str.length() > 0 ? JSON.parseObject(str, LoginInfo.class) : null;
    }

    /**
     * Takes the info before the context, unlike the other setters; passing null clears the entry.
     */
    public static void setLogininfo(LoginInfo info, Context ctx) {
        putString(ctx, KEY_LOGIN_INFO, info == null ? "" : JSON.toJSONString(info));
    }

    /** 没有保存过时返回 null */
    public static List<SchoolInfo> getSchoolInfo(Context ctx) {
        String str = getString(ctx, KEY_SCHOOL_INFO);
        return str.length() > 0 ? JSON.parseArray(str, SchoolInfo.class) : null;
    }

    public static void setSchoolInfo(Context ctx, List<SchoolInfo> list) {
        putString(ctx, KEY_SCHOOL_INFO, list == null ? "" : JSON.toJSONString(list));
    }

    /** 没有保存过时返回 null */
    public static List<BBSClassList> getClassInfo(Context ctx) {
        String str = getString(ctx, KEY_CLASS_INFO);
        return str.length() > 0 ? JSON.parseArray(str, BBSClassList.class) : null;
    }

    public static void setClassInfo(Context ctx, List<BBSClassList> list) {
        putString(ctx, KEY_CLASS_INFO, list == null ? "" : JSON.toJSONString(list));
    }

    public static String getUserMobile(Context ctx) {
        return getString(ctx, KEY_MOBILE);
    }

    public static void setMobile(Context ctx, String mobile) {
        // Storing null through putString removes the key, so getUserMobile then returns "".
        putString(ctx, KEY_MOBILE, mobile);
    }

    public static String getPassWord(Context ctx) {
        return getString(ctx, KEY_PASSWORD);
    }

    public static void setPassWord(Context ctx, String password) {
        putString(ctx, KEY_PASSWORD, password);
    }

    public static String getCurrentSchool(Context ctx) {
        return getString(ctx, KEY_CURRENT_SCHOOL);
    }

    public static void setCurrentSchool(Context ctx, String schoolGuid) {
        putString(ctx, KEY_CURRENT_SCHOOL, schoolGuid);
    }

    public static void setCurrentSchoolName(Context ctx, String schoolName) {
        putString(ctx, KEY_CURRENT_SCHOOL_NAME, schoolName);
    }
}
