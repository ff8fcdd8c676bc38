/*
 * Thin static wrappers that pass a tag and a message straight to android.util.Log at the verbose,
 * debug, info and warn levels.
 */
package cn.dalrerel.sdk;

import android.util.Log;

/**
 * SDK 日志
 */
public final class SdkLog {

    public static void verbose(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }
}
