/*
 * Formats server timestamps for display and supplies small string helpers: name lists for pickers,
 * a random numeric code, an e-mail check and an empty-Guid test. Time conversion runs TimeToTime,
 * then parse, then parseWith, trying patterns in a fixed order and falling back to the input
 * string instead of throwing. getTypeString reads the app-wide SchoolTeacher instance, so its
 * output depends on which kind of school is active.
 */
package com.lorvenix.eduteacher.units;

import com.lorvenix.eduteacher.app.SchoolTeacher;
import com.lorvenix.eduteacher.bean.MemberType;
import com.lorvenix.eduteacher.bean.Staff;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.regex.Pattern;

public class StringUtil {

    /** 服务器时间格式，例如 "1900-01-01T00:00:00" */
    private static final String SERVER_PATTERN = "yyyy-MM-dd'T'HH:mm:ss";
    /** 服务器格式解析不了时依次尝试 */
    private static final String[] OTHER_PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};

    private static final String EMPTY_GUID = "00000000-0000-0000-0000-000000000000";

    private static final Random random = new Random();

    /**
     * s 为 null 或空串时返回 def
     */
    public static String getText(String s, String def) {
        return s == null || s.length() == 0 ? def : s;
    }

    /**
     * 把服务器时间转换成 outPattern 格式
     */
    public static String TimeToTime(String src, String outPattern) {
        return TimeToTime(src, null, outPattern);
    }

    /**
     * 时间格式转换。inPattern 为 null 或解析不了时用服务器格式，也接受 yyyy-MM-dd HH:mm:ss /
     * yyyy-MM-dd HH:mm / yyyy-MM-dd。src 为空返回 ""，都解析不了返回 src，不抛异常
     */
    public static String TimeToTime(String src, String inPattern, String outPattern) {
        if (src == null || src.length() == 0) {
            return "";
        }
        Date date = parse(src, inPattern);
        if (date == null) {
            return src;
        }
        // Output uses Locale.CHINA, so any month or weekday names in outPattern come out in
        // Chinese.
        return new SimpleDateFormat(outPattern, Locale.CHINA).format(date);
    }

    /**
     * 为空或是 1900 年（表示“没有”）时返回 ""，否则转成 yyyy年MM月dd日 HH:mm；解析不了原样返回
     */
    public static String CheckTime(String src) {
        return CheckTime(src, "yyyy年MM月dd日 HH:mm");
    }

    public static String CheckTime(String src, String outPattern) {
        // Any string containing "1900" anywhere, not only in the year, is treated as "none".
        if (src == null || src.length() == 0 || src.contains("1900")) {
            return "";
        }
        return TimeToTime(src, outPattern);
    }

    /**
     * 先用 inPattern（可为 null），再依次试服务器格式和其他常见格式；都不行返回 null
     */
    private static Date parse(String src, String inPattern) {
        Date date = null;
        if (inPattern != null) {
            date = parseWith(src, inPattern);
        }
        if (date == null) {
            date = parseWith(src, SERVER_PATTERN);
        }
        for (int i = 0; date == null && i < OTHER_PATTERNS.length; i++) {
            date = parseWith(src, OTHER_PATTERNS[i]);
        }
        return date;
    }

    /**
     * 从开头解析，后面多出的部分（如毫秒 ".123"）忽略；解析不了返回 null
     */
    private static Date parseWith(String src, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        // Non-lenient parsing rejects out-of-range fields, such as a month of 13, instead of
        // rolling them over into the next year.
        format.setLenient(false);
        // This overload returns null on failure instead of throwing ParseException, which is what
        // lets parse fall through to the next pattern.
        return format.parse(src, new ParsePosition(0));
    }

    public static List<String> getStaffString(List<Staff> list) {
        List<String> names = new ArrayList<>();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                // Keeps the list order, so positions in the returned names match positions in the
                // input list.
                names.add(list.get(i).getStaffName());
            }
        }
        return names;
    }

    /**
     * 早教用 ParamName，其他（培训）用 MemberTypeName，和各页面选中时的取值一致
     */
    public static List<String> getTypeString(List<MemberType> list) {
        List<String> names = new ArrayList<>();
        if (list != null) {
            // Read once before the loop, so every name in one result comes from the same field.
            boolean zaoJiao = SchoolTeacher.getInstance().isZaoJiao();
            for (int i = 0; i < list.size(); i++) {
                names.add(zaoJiao ? list.get(i).getParamName() : list.get(i).getMemberTypeName());
            }
        }
        return names;
    }

    /**
     * 6位数字验证码
     */
    public static String getCode() {
        // nextInt(900000) gives 0 to 899999, so the result is 100000 to 999999: always six digits,
        // never a leading zero.
        return String.valueOf(100000 + random.nextInt(900000));
    }

    public static boolean isMail(String mail) {
        if (mail == null) {
            return false;
        }
        // Requires at least one character before "@", a dot in the domain, and a final part of two
        // or more letters.
        return Pattern.matches("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$", mail);
    }

    /**
     * null、空串或全 0 的 Guid 视为空
     */
    public static boolean GuidIsNull(String guid) {
        return guid == null || guid.length() == 0 || EMPTY_GUID.equals(guid);
    }
}
