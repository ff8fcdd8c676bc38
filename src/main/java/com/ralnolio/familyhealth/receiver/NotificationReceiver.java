/*
 * Turns a notification tap into a two-screen launch: NewMainActivity underneath and, on top, the
 * activity class carried in the intent, which gets all of the incoming extras.
 */
package com.ralnolio.familyhealth.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ralnolio.familyhealth.ui.NewMainActivity;

/**
 * 一个通知的接收的广播
 */
public class NotificationReceiver extends BroadcastReceiver {

    public static final String EXTRA_CLASS_TO = "class_to";
    private final static String TAG = "NotificationReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        // The target screen is passed as a Class object stored as a Serializable extra under
        // EXTRA_CLASS_TO.
        Class classTo = (Class) intent.getSerializableExtra(NotificationReceiver.EXTRA_CLASS_TO);
        Bundle bundle = intent.getExtras();
        Intent intent1 = new Intent(context, NewMainActivity.class);
        // A receiver's context is not an activity, so the new-task flag is needed to start
        // activities from it.
        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Intent intent2 = new Intent(context, classTo);
        if (bundle != null) {
            intent2.putExtras(bundle);
        }
        // Launching both at once builds a back stack, so pressing back on the target screen
        // returns to NewMainActivity.
        context.startActivities(new Intent[]{intent1, intent2});
    }

}
