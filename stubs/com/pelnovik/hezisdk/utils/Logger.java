// Stand-in for the hezisdk ad SDK (com.pelnovik.hezisdk): its log, written only in debug mode.
package com.pelnovik.hezisdk.utils;

import android.util.Log;

public class Logger {

    public static boolean debug;

    public static void log(String tag, String message) {
        if (debug) {
            Log.d(tag, message);
        }
    }
}
