/*
 * Shows one toast at a time and can be called from any thread. Calls off the main thread are
 * re-posted to the main looper. On the main thread, any earlier toast is cancelled before the new
 * one is made, and the latest is kept in a static field.
 */
package com.ralnolio.familyhealth.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.ralnolio.familyhealth.ui.base.BaseApplication;

/**
 * Toast工具：可在任意线程调用，空消息不提示
 */
public class ToastUtils {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static Toast toast;

    public static Context getContext() {
        return BaseApplication.getAppContext();
    }

    public static void show(String msg) {
        showToast(msg, Toast.LENGTH_SHORT);
    }

    public static void showToast(String msg) {
        showToast(msg, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, String msg) {
        // Uses the application context, so the kept toast holds no activity.
        show(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
    }

    public static void showMessage(String msg) {
        showToast(msg, Toast.LENGTH_SHORT);
    }

    public static void showNotice(String msg) {
        // The only variant that uses LENGTH_LONG.
        showToast(msg, Toast.LENGTH_LONG);
    }

    public static void showError(String msg) {
        showToast(msg, Toast.LENGTH_SHORT);
    }

    public static void showToast(String msg, int duration) {
        show(getContext(), msg, duration);
    }

    private static void show(final Context context, final String msg, final int duration) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        // Re-posts the whole call, so the cancel, the make and the show all run on the main
        // thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    show(context, msg, duration);
                }
            });
            return;
        }
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context, msg, duration);
        toast.show();
    }
}
