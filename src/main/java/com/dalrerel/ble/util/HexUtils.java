/*
 * Formats epoch milliseconds as a full date and time in the default time zone.
 */
package com.dalrerel.ble.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class HexUtils {

    public static String formatTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date(millis));
    }
}
