/*
 * Formats an epoch-millisecond instant, read in the default Calendar time zone, as a ten-character
 * hex string.
 */
package cn.dalrerel.sdk.hex;

import java.util.Calendar;

public final class TimestampHex {
    // Two hex digits each for year (two-digit), month, day, hour and minute.
    public static String toHexTimestamp(long millis) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(millis);
        int year = cal.get(Calendar.YEAR) % 100;
        // Calendar months count from 0, so January is stored as 1.
        int month = cal.get(Calendar.MONTH)+1;
        int day = cal.get(Calendar.DAY_OF_MONTH);
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int min = cal.get(Calendar.MINUTE);
        StringBuilder sb = new StringBuilder();
        // Values below 16 get a leading "0", and toHexString gives lowercase digits, so hour 9
        // becomes "09" and minute 30 becomes "1e"; the year is taken modulo 100, so it stays
        // within two digits.
        sb.append((year > 0xf) ? "" : "0").append(Integer.toHexString(year))
            .append((month > 0xf) ? "" : "0").append(Integer.toHexString(month))
            .append((day > 0xf) ? "" : "0").append(Integer.toHexString(day))
            .append((hour > 0xf) ? "" : "0").append(Integer.toHexString(hour))
            .append((min > 0xf) ? "" : "0").append(Integer.toHexString(min));
        return sb.toString();
    }
}
