/*
 * Shows toasts with a custom layout centred on screen, reusing one Toast object for every message.
 * showToast must run on a thread with a Looper, normally the main thread. postToast forwards to
 * showToast through a main-looper handler, so it can be called from any thread.
 */
package com.ralnolio.yjkapp.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ralnolio.yjkapp.R;
import com.ralnolio.yjkapp.ui.base.BaseApplication;

/**
 * Toast工具
 */
public class ToastUtils {
    /**
     * Created on first use and reused afterwards; every showToast call gives it a freshly inflated
     * view.
     */
    public static Toast mToast;
    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void showToast(String msg) {
        showToast(msg, Toast.LENGTH_SHORT);
    }


    public static void showToast(String msg, int duration) {
        if (mToast == null) {
            mToast = new Toast(getContext());
        }
        mToast.setGravity(Gravity.CENTER, 0, 0);
        // A new view is inflated on every call, with no parent, because the toast supplies its own
        // window.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.custom_toast, null);
        TextView tvToast = (TextView) view.findViewById(R.id.tvToast);
        tvToast.setText(msg);
        mToast.setView(view);
        mToast.show();
    }

    public static Context getContext() {
        // Uses the application context, so neither the toast nor its view keeps an activity alive.
        return BaseApplication.context.getApplicationContext();
    }

    public static void postToast(final String msg) {
        postToast(msg, Toast.LENGTH_SHORT);
    }

    public static void postToast(final String msg, final int duration) {
        // Posting defers the toast to the main thread, so callers on worker threads can use it.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                showToast(msg, duration);
            }
        });
    }
}
