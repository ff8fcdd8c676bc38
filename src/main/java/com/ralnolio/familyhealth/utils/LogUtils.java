/*
 * Gates android.util.Log by level: verbose to error are 0 to 4, and a message is written only when
 * its level is above logThreshold, so -1 lets all five through and 2 would keep only warn and
 * error.
 */
package com.ralnolio.familyhealth.utils;

import android.util.Log;

public class LogUtils {
    private static int levelVerbose = 0;

    private static int levelDebug = 1;
    private static int levelInfo = 2;
    private static int levelWarn = 3;
    private static int levelError = 4;

    private static int logThreshold = -1;

    public static void logVerbose(String tag, String text) {
        if (levelVerbose > logThreshold) {
            // Appending "" turns a null text into the string "null" before it reaches Log.
            Log.v(tag, text + "");
        }
    }

    public static void logDebug(String tag, String text) {
        if (levelDebug > logThreshold) {
            Log.d(tag, text + "");
        }
    }

    public static void logInfo(String tag, String text) {
        if (levelInfo > logThreshold) {
            Log.i(tag, text + "");
        }
    }

    public static void logWarn(String tag, String text) {
        if (levelWarn > logThreshold) {
            Log.w(tag, text + "");
        }
    }

    public static void logError(String tag, String text) {
        if (levelError > logThreshold) {
            Log.e(tag, text + "");
        }
    }
}
