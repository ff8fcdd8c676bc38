/*
 * Turns a notification-click broadcast into a two-screen stack. MainActivity starts in a new task,
 * and the class carried in the class_to extra is placed above it with all of the broadcast's
 * extras.
 */
package com.ralnolio.yjkapp.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ralnolio.yjkapp.ui.MainActivity;

/**
 * 通知点击的广播接收器。先打开主页面，再打开目标页面
 */
public class NotificationReceiver extends BroadcastReceiver {
    /**
     * The value under this key must be a Class object put in as a Serializable extra.
     */
    public static final String CLASS_TO = "class_to";
    private static final String TAG = NotificationReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        Class<?> cls = (Class<?>) intent.getSerializableExtra(CLASS_TO);
        Bundle bundle = intent.getExtras();
        Intent[] intents = new Intent[2];
        Intent mainActivity = new Intent(context, MainActivity.class);
        // Starting activities from a receiver's context needs FLAG_ACTIVITY_NEW_TASK on the first
        // intent.
        mainActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Intent detail = new Intent(context, cls);
        if (bundle != null) {
            // The whole bundle is copied, class_to included.
            detail.putExtras(bundle);
        }
        intents[0] = mainActivity;
        intents[1] = detail;
        // The last intent ends up on top, so pressing back from the target returns to
        // MainActivity.
        context.startActivities(intents);
    }
}
