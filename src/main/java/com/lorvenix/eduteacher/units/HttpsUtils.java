/*
 * Builds the base URLs of the API groups by adding fixed path parts to the server_address string.
 * That string is read from the application instance on every call.
 */
package com.lorvenix.eduteacher.units;

import com.lorvenix.eduteacher.R;
import com.lorvenix.eduteacher.app.SchoolTeacher;

/**
 * 接口地址：都由 R.string.server_address 拼出，以 "/" 结尾，调用方直接拼方法名
 */
public class HttpsUtils {

    private static String getServer() {
        // The application instance must already exist. Plain joining adds no "/", so each path
        // part is written straight after the resource value, e.g. <address>api/Login/.
        return SchoolTeacher.getInstance().getString(R.string.server_address);
    }

    public static String getLoginUrl() {
        return getServer() + "api/Login/";
    }

    public static String getTeacherUrl() {
        return getServer() + "api/Teacher/";
    }

    public static String getBBSUrl() {
        return getServer() + "api/BBS/";
    }

    public static String getSystem() {
        return getServer() + "api/System/";
    }
}
