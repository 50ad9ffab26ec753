/*
 * Date helpers that build a China-locale SimpleDateFormat on each call, so no formatter instance
 * is shared between threads.
 */
package com.cyroza.core.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具
 */
public class TimeUtil {

    private static final String DAY = "yyyy-MM-dd";

    /**
     * 截止日期（yyyy-MM-dd 开头）早于今天即已过期，返回 true；空或无法解析返回 false
     */
    public static boolean compareDate(String date) {
        if (TextUtils.isEmpty(date) || date.length() < DAY.length()) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat(DAY, Locale.CHINA);
        try {
            // Only the first ten characters are parsed, so a trailing time part is ignored. Both
            // dates fall at midnight, so a deadline dated today is not yet expired.
            Date end = format.parse(date.substring(0, DAY.length()));
            // Formatting then reparsing drops the current time of day.
            Date today = format.parse(format.format(new Date()));
            return end.before(today);
        } catch (ParseException e) {
            return false;
        }
    }

    public static String getCurrentTimeStr() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }
}
