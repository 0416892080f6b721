package com.rallarex.android.common.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具
 */
public class TimeUtil {
    /** DateTimeActivity 返回 / 提交给服务器的时间格式 */
    public static final String DATETIME = "yyyy-MM-dd HH:mm";
    /** 界面显示格式 */
    private static final String LABEL = "MM月dd日 HH:mm";

    public static String parseString(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /**
     * Parses a DATETIME string; null when it does not match.
     */
    public static Date parseDate(String dateTime) {
        try {
            return new SimpleDateFormat(DATETIME, Locale.CHINA).parse(dateTime);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * DATETIME string -> display label, e.g. "2016-05-01 09:30" -> "05月01日 09:30".
     */
    public static String parseString(String dateTime) {
        return parseString(LABEL, parseDate(dateTime));
    }
}
