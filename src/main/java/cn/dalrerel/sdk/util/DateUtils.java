/*
 * Returns the calendar year for the default time zone and locale.
 */
package cn.dalrerel.sdk.util;

import java.util.Calendar;

public final class DateUtils {

    public static int getCurrentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }
}
