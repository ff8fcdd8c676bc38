/*
 * Static helpers that write to Android Logcat only while the shared enabled flag is set. They
 * differ mainly in how the tag is chosen: from the calling frame (class, method and line), from an
 * object's simple class name, from a class's full name, or from a string passed in. The
 * caller-based variants read the current stack, so the number of calls between the caller and that
 * stack read decides which frame is reported. formatWithCaller prefixes messages with the thread
 * id and the caller under defaultTag. writeToFile writes timestamped text to app-specific external
 * storage and does not check the flag.
 */
package com.ralnolio.familyhealth.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SmartLog {

    /**
     * Global switch read by every Logcat method here; it is false by default, so nothing reaches
     * Logcat until it is set. writeToFile ignores it.
     */
    public static boolean enabled = false;
    /**
     * Tag used by the logInfo family, and by the Object-tag overloads when the object passed is
     * null.
     */
    public static String defaultTag = "yjk";

    /**
     * Null or empty messages are dropped, as in every message method here; callerTag must be
     * called directly from this method for its fixed frame index to land on the caller.
     */
    public static void info(String msg) {
        if (enabled && !TextUtils.isEmpty(msg)) {
            Log.i(callerTag(), msg);
        }
    }

    public static void debug(String msg) {
        if (enabled && !TextUtils.isEmpty(msg)) {
            Log.d(callerTag(), msg);
        }
    }

    public static void error(String msg) {
        if (enabled && !TextUtils.isEmpty(msg)) {
            Log.e(callerTag(), msg);
        }
    }

    /**
     * Logs the whole stack trace of e as one error entry tagged with the caller; a null throwable
     * is skipped.
     */
    public static void printThrowable(Throwable e) {
        if (enabled && e != null) {
            Log.e(callerTag(), Log.getStackTraceString(e));
        }
    }

    public static void verbose(String msg) {
        if (enabled && !TextUtils.isEmpty(msg)) {
            Log.v(callerTag(), msg);
        }
    }

    public static void warn(String msg) {
        if (enabled && !TextUtils.isEmpty(msg)) {
            Log.w(callerTag(), msg);
        }
    }


    /**
     * The tag is the runtime simple class name of the object passed, so an activity instance gives
     * its class name without the package; null falls back to defaultTag.
     */
    public static void info(Object tag, String msg) {
        if (enabled && !TextUtils.isEmpty(msg)) {
            Log.i(tag == null ? defaultTag : tag.getClass().getSimpleName(), msg);
        }
    }

    public static void debug(Object tag, String msg) {
        if (enabled && !TextUtils.isEmpty(msg)) {
            Log.d(tag == null ? defaultTag : tag.getClass().getSimpleName(), msg);
        }
    }

    public static void error(Object tag, String msg) {
        if (enabled && !TextUtils.isEmpty(msg)) {
            Log.e(tag == null ? defaultTag : tag.getClass().getSimpleName(), msg);
        }
    }

    public static void warn(Object tag, String msg) {
        if (enabled && !TextUtils.isEmpty(msg)) {
            Log.w(tag == null ? defaultTag : tag.getClass().getSimpleName(), msg);
        }
    }


    public static void verbose(Object tag, String msg) {
        if (enabled && !TextUtils.isEmpty(msg)) {
            Log.v(tag == null ? defaultTag : tag.getClass().getSimpleName(), msg);
        }
    }


    /**
     * Uses the fully qualified class name as the tag, so it includes the package, unlike the
     * Object overloads.
     */
    public static void info(Class<?> clazz, String msg) {
        if (enabled && !TextUtils.isEmpty(msg)) {
            Log.i(clazz.getName(), msg);
        }
    }

    public static void debug(Class<?> clazz, String msg) {
        if (enabled && !TextUtils.isEmpty(msg)) {
            Log.d(clazz.getName(), msg);
        }
    }

    public static void error(Class<?> clazz, String msg) {
        if (enabled && !TextUtils.isEmpty(msg)) {
            Log.e(clazz.getName(), msg);
        }
    }

    public static void verbose(Class<?> clazz, String msg) {
        if (enabled && !TextUtils.isEmpty(msg)) {
            Log.v(clazz.getName(), msg);
        }
    }

    /**
     * The tag is passed through unchanged.
     */
    public static void infoWithTag(String tag, String msg) {
        if (enabled && !TextUtils.isEmpty(msg)) {
            Log.i(tag, msg);
        }
    }

    public static void infoWithTag2(String tag, String msg) {
        if (enabled && !TextUtils.isEmpty(msg)) {
            Log.i(tag, msg);
        }
    }

    public static void infoWithTag3(String tag, String msg) {
        if (enabled && !TextUtils.isEmpty(msg)) {
            Log.i(tag, msg);
        }
    }

    public static void infoWithTag4(String tag, String msg) {
        if (enabled && !TextUtils.isEmpty(msg)) {
            Log.i(tag, msg);
        }
    }

    public static void logInfo(String msg) {
        logInfoWithCaller(msg);
    }

    public final static void logInfoWithCaller(String msg) {
        if (enabled && !TextUtils.isEmpty(msg)) {
            // Passing msg as the argument of "%s" keeps any percent signs in it from being read as
            // format specifiers.
            Log.i(defaultTag, formatWithCaller("%s", msg));
        }
    }

    /**
     * Goes through logInfo, so the enabled and empty-message checks there also apply to the
     * stack-trace text.
     */
    public final static void logThrowable(Throwable e) {
        String msg = Log.getStackTraceString(e);
        logInfo(msg);
    }

    /**
     * Formats args into strformat, then prefixes the thread id and the first caller frame outside
     * SmartLog, e.g. "[1] MainActivity.onCreate: hello"; a call with no extra arguments passes an
     * empty array, not null, so String.format still runs.
     */
    public static String formatWithCaller(String strformat, Object... args) {
        String res = null;
        if (args != null) {
            res = String.format(Locale.US, strformat, args);
        } else {
            res = strformat;
        }
        StackTraceElement[] stackTraceElements = new Throwable().fillInStackTrace().getStackTrace();
        // Stays "<unknown>" if every frame from index 2 on belongs to SmartLog.
        String callerClass = "<unknown>";
        // first frame outside this class is the caller
        for (int i = 2; i < stackTraceElements.length; i++) {
            if (!stackTraceElements[i].getClassName().equals(SmartLog.class.getName())) {
                callerClass = stackTraceElements[i].getClassName();
                // Keeps only the text after the last dot, so a nested class shows as Outer$Inner.
                callerClass = callerClass.substring(callerClass.lastIndexOf('.') + 1);
                callerClass = callerClass + "." + stackTraceElements[i].getMethodName();
                break;
            }
        }
        res = String.format(Locale.US, "[%d] %s: %s", Thread.currentThread().getId(), callerClass, res);
        return res;
    }

    /**
     * Frame 0 is this method, frame 1 the public SmartLog method that called it, and frame 2 that
     * method's caller; an extra helper in between would shift the result. Example result:
     * MainActivity.onCreate(L:42).
     */
    private static String callerTag() {
        StackTraceElement caller = new Throwable().getStackTrace()[2];

        String tag = caller.getClassName();
        String callerClazzName = tag.substring(tag.lastIndexOf(".") + 1);
        tag = String.format("%s.%s(L:%d)", callerClazzName, caller.getMethodName(), caller.getLineNumber());

        return tag;
    }

    /**
     * The first frame listed is printStack itself, and each frame becomes a class>>method:line
     * line; both log calls are attributed to printStack's caller because formatWithCaller skips
     * SmartLog frames.
     */
    public static void printStack() {
        StackTraceElement[] s = new Throwable().getStackTrace();
        if (s != null) {
            logInfoWithCaller("=============printStack=============");
            StringBuilder sbu = new StringBuilder();
            for (int i = 0; i < s.length; i++) {
                sbu.append((s[i].getClassName() + ">>" + s[i].getMethodName() + ":" + s[i].getLineNumber()) + "\n");
            }
            logInfoWithCaller(sbu.toString());
        }
    }

    /**
     * Writes to log/log.log under the app-specific external files directory; isAppend false
     * replaces the file and true adds to it. Each entry is a timestamp header line followed by
     * info, encoded as UTF-8.
     */
    public static void writeToFile(Context mContext, boolean isAppend, String info) {
        try {
            File file = mContext.getExternalFilesDir("log");
            file.mkdirs();
            File file1 = new File(file.getAbsolutePath(), "log.log");
            if (!file1.exists()) {
                file1.createNewFile();
            }
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            FileOutputStream fos = new FileOutputStream(file1, isAppend);
            StringBuffer buffer = new StringBuffer().append("-----------" + sdf.format(new Date()) + "------------\n").append(info + "\n");
            fos.write(buffer.toString().getBytes("utf-8"));
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
