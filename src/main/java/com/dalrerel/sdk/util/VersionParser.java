/*
 * Static helpers for text formats: one reads two hex fields of a version string as a dotted
 * number, the other writes a time in GMT+8 as ten hex digits.
 */
package com.dalrerel.sdk.util;

import java.util.Calendar;
import java.util.TimeZone;

public final class VersionParser {


    /**
     * Parses the version string
     *
     * @param version The version string
     * @return The parsed version string
     */
    public static String parseVersionString(String version) {
        try {
            // Characters 12–15 are read as two hex bytes, so "0A03" there gives "10.3"; a shorter
            // string or non-hex characters fall to the catch and yield "0.0".
            int first = Integer.parseInt(version.substring(12, 14), 16);
            int second = Integer.parseInt(version.substring(14, 16), 16);
            return first + "." + second;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0.0";
    }


    public static final TimeZone gmt8Zone = TimeZone.getTimeZone("GMT+08:00");

    public static String formatHexTimestamp(long ts) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(ts);
        // Setting the zone after the instant keeps that instant but makes the field reads below
        // use GMT+8.
        calendar.setTimeZone(gmt8Zone);
        int year = calendar.get(Calendar.YEAR);
        year = year%100;
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        // Values of 15 or less get a leading zero so each field is two hex digits, e.g. year 24
        // gives "18" and month 9 gives "09".
        return (year > 15 ? "" : "0") + Integer.toHexString(year)
                + (month > 15 ? "" : "0") + Integer.toHexString(month)
                + (day > 15 ? "" : "0") + Integer.toHexString(day)
                + (hour > 15 ? "" : "0") + Integer.toHexString(hour)
                + (minute > 15 ? "" : "0") + Integer.toHexString(minute);
    }
}
