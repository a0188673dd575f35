/*
 * Turns epoch milliseconds into date strings. Every public overload passes its time and pattern to
 * format, which builds a new formatter for the China locale in the device's default time zone.
 */
package com.lorvenix.eduteacher.units;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    /**
     * 今天，格式 yyyy-MM-dd
     */
    public static String getCurrentDate() {
        return getCurrentDate(System.currentTimeMillis());
    }

    /**
     * 毫秒转 yyyy-MM-dd
     */
    public static String getCurrentDate(long millis) {
        return format(millis, "yyyy-MM-dd");
    }

    /**
     * 按给定格式格式化当前时间
     */
    public static String getCurrentDate(String pattern) {
        // The pattern must be valid SimpleDateFormat syntax, or the constructor in format throws
        // IllegalArgumentException.
        return format(System.currentTimeMillis(), pattern);
    }

    /**
     * 毫秒转 yyyy-MM-dd HH:mm
     */
    public static String getCurrentDateTime(long millis) {
        return format(millis, "yyyy-MM-dd HH:mm");
    }

    private static String format(long millis, String pattern) {
        // A new SimpleDateFormat on each call avoids sharing one between threads, since the class
        // is not thread-safe. For example, millis 0 with "yyyy-MM-dd HH:mm" gives "1970-01-01
        // 08:00" on a UTC+8 device.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }
}
