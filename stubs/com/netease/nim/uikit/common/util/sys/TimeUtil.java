// Stand-in for NetEase IM UI kit (com.netease.nim.uikit): chat-style time labels.
package com.netease.nim.uikit.common.util.sys;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    private static boolean sameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    public static String getTimeShowString(long milliseconds, boolean abbreviate) {
        Date date = new Date(milliseconds);
        Calendar time = Calendar.getInstance();
        time.setTime(date);
        Calendar day = Calendar.getInstance();
        String clock = format("HH:mm", date);
        if (sameDay(time, day)) {
            return clock;
        }
        day.add(Calendar.DAY_OF_YEAR, -1);
        String dayText;
        if (sameDay(time, day)) {
            dayText = "昨天";
        } else if (time.get(Calendar.YEAR) == day.get(Calendar.YEAR)) {
            dayText = format("M月d日", date);
        } else {
            dayText = format("yyyy/M/d", date);
        }
        return abbreviate ? dayText : dayText + " " + clock;
    }
}
