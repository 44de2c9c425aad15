/*
 * Formats times as text in the default locale and builds Calendar values shifted by whole years.
 * getYearsTime builds on getYearsAgoTime and then zeroes the time of day.
 */
package com.dorreno.lib_base.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具
 */
public class DateUtils {

    /** 按 pattern 格式化当前时间 */
    public static String getNowDate(String pattern) {
        // A new SimpleDateFormat is built on every call, so no formatter is shared between
        // threads.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }

    /** 按 pattern 格式化毫秒时间 */
    public static String dateToString(String pattern, long millis) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /** 距今 years 年的今天（负数为以前） */
    public static Calendar getYearsAgoTime(int years) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.YEAR, years);
        return calendar;
    }

    /** 距今 years 年的当天零点（负数为以前），用作选择范围的边界 */
    public static Calendar getYearsTime(int years) {
        // Example: years = -18 gives local midnight of today's month and day eighteen years back.
        // Calendar.add turns 29 February into 28 February when the target year has no leap day.
        Calendar calendar = getYearsAgoTime(years);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }
}
