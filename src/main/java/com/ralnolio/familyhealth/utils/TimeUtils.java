/*
 * Parses loosely formatted date strings by their digits, and formats millisecond times with fixed
 * patterns in Locale.CHINA. It also builds today and yesterday labels and reads hours and minutes
 * out of "HH:mm" text.
 */
package com.ralnolio.familyhealth.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期时间的解析与显示
 */
public class TimeUtils {

    /**
     * The longest digit layout accepted; a shorter input uses the prefix of this pattern that has
     * the same length.
     */
    private static final String DIGITS_PATTERN = "yyyyMMddHHmmss";

    private static String format(String pattern, long millis) {
        // Builds a new SimpleDateFormat on each call, because instances of that class are not
        // thread-safe.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /**
     * 解析"yyyy-MM-dd HH:mm:ss"、"yyyy-MM-dd HH:mm"、"yyyy-MM-dd"、"yyyyMMdd"等形式，只看其中的数字；无法解析时为1970-01-01
     */
    public static Date stringToDate(String text) {
        // "2020-01-31 08:05" keeps "202001310805" (12 digits) and parses with "yyyyMMddHHmm".
        // "2020-01-31 08:05:09.123" has 17 digits and is cut to 14, which drops the milliseconds.
        String digits = text == null ? "" : text.replaceAll("\\D", "");
        if (digits.length() > DIGITS_PATTERN.length()) {
            digits = digits.substring(0, DIGITS_PATTERN.length());
        }
        // Fewer than 8 digits, or values that strict parsing rejects such as month 13, fall
        // through to new Date(0).
        if (digits.length() >= 8) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat(DIGITS_PATTERN.substring(0, digits.length()), Locale.CHINA);
                sdf.setLenient(false);
                return sdf.parse(digits);
            } catch (ParseException ignored) {
            }
        }
        return new Date(0);
    }

    public static long toTimestamp(String date) {
        return stringToDate(date).getTime();
    }

    /** 接口请求用的日期，如20200131 */
    public static String formatDate(long millis) {
        return format("yyyyMMdd", millis);
    }

    public static String formatDateTime(long millis) {
        return format("yyyy-MM-dd HH:mm", millis);
    }

    public static String formatTime(long millis) {
        return format("HH:mm", millis);
    }

    /** 列表分组标题：今天、昨天或几月几日 */
    public static String formatDayTitle(long millis) {
        if (isToday(new Date(millis))) {
            return "今天";
        }
        // If this time plus one day falls on today, the time was yesterday.
        if (isToday(new Date(millis + 24L * 60 * 60 * 1000))) {
            return "昨天";
        }
        return format("M月d日", millis);
    }

    /** 图表横轴的副标签：今天或星期几 */
    public static String formatDayLabel(Date date) {
        // "EEE" in Locale.CHINA gives the Chinese weekday name.
        return isToday(date) ? "今天" : format("EEE", date.getTime());
    }

    public static boolean isToday(Date date) {
        if (date == null) {
            return false;
        }
        Calendar now = Calendar.getInstance();
        Calendar day = Calendar.getInstance();
        day.setTime(date);
        // Compares the calendar year and the day of year in the default time zone.
        return now.get(Calendar.YEAR) == day.get(Calendar.YEAR) && now.get(Calendar.DAY_OF_YEAR) == day.get(Calendar.DAY_OF_YEAR);
    }

    /** "HH:mm"中的小时 */
    public static int getHour(String time) {
        return timePart(time, 0);
    }

    /** "HH:mm"中的分钟 */
    public static int getMinute(String time) {
        return timePart(time, 1);
    }

    private static int timePart(String time, int index) {
        if (time == null) {
            return 0;
        }
        String[] parts = time.trim().split(":");
        try {
            // "8:30" gives hour 8 and minute 30. A missing part or non-numeric text gives 0, so
            // "08" has minute 0.
            return index < parts.length ? Integer.parseInt(parts[index].trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
