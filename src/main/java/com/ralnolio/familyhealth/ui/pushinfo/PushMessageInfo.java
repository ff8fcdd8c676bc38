/*
 * Turns a push payload into either an event-bus refresh or a system notification.
 * handlePushMessage reads code, title, content and attach from the JSON, picks the target screen
 * and channel strings by code, then either posts RefreshSystemMsgNum (codes 1001 and 1002) or
 * calls showNotification. showNotification routes the tap through NotificationReceiver when a
 * login token is stored, carrying the target class and bundle as extras, and to LoginActivity
 * otherwise. One lazily created instance is shared through getInstance and holds no other state.
 */
package com.ralnolio.familyhealth.ui.pushinfo;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;

import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.mode.event.RefreshSystemMsgNum;
import com.ralnolio.familyhealth.receiver.NotificationReceiver;
import com.ralnolio.familyhealth.ui.NewMainActivity;
import com.ralnolio.familyhealth.ui.auth.LoginActivity;
import com.ralnolio.familyhealth.ui.base.BaseWebViewActivity;
import com.ralnolio.familyhealth.ui.mine.NotificationListActivity;
import com.ralnolio.familyhealth.utils.LogUtils;
import com.ralnolio.familyhealth.utils.PreUtils;
import com.ralnolio.familyhealth.utils.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * description: show push message information
 */

public class PushMessageInfo {

    //获取推送消息类的实例
    private static volatile PushMessageInfo instance;

    /**
     * Double-checked locking: the volatile field makes the instance written inside the lock
     * visible to threads that skip the lock on the first null check, and the second check stops
     * two threads that both saw null from each creating one.
     */
    public static PushMessageInfo getInstance() {
        if (instance == null) {
            synchronized (PushMessageInfo.class) {
                if (instance == null)
                    instance = new PushMessageInfo();
            }
        }

        return instance;
    }

    private void showNotification(Context context, String title, String content, Bundle bundle, Class activity, String groupSendingId, String groupSendingName, boolean isLogin) {
        Intent intentReceiver;

        // Masking with 0xfffffffL keeps the low 28 bits of the clock, so the cast gives a
        // non-negative int that changes every millisecond. A distinct request code keeps this
        // PendingIntent from matching an earlier one, so FLAG_UPDATE_CURRENT does not overwrite
        // the extras of a notification still on screen.
        int requestCode = (int) (System.currentTimeMillis() & 0xfffffffL);
        PendingIntent pendingIntent = null;
        if (isLogin) {
            // When logged in, the tap is sent as a broadcast to NotificationReceiver, with the
            // destination activity class under class_to and the bundle's keys (url, channelName,
            // PUSH_CODE and isNeedToken for codes 666 and 999) merged in.
            intentReceiver = new Intent(context, NotificationReceiver.class);
            intentReceiver.putExtra("class_to", activity);
            if (bundle != null) {
                intentReceiver.putExtras(bundle);
            }
            pendingIntent = PendingIntent.getBroadcast(context, requestCode, intentReceiver,
                    PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            // Without a token the tap only opens the login screen; the bundle and target class are
            // dropped.
            Intent intent = new Intent(context, LoginActivity.class);
            pendingIntent = PendingIntent.getActivity(context, requestCode, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
        }
        Notification notification = null;
        // From Android O a notification must name a channel, so the channel is registered on every
        // call; registering an id that already exists keeps the user's settings for it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel notificationChannel = new NotificationChannel(groupSendingId, groupSendingName, NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.enableVibration(true);
            notificationManager.createNotificationChannel(notificationChannel);

            Notification.Builder builder = new Notification.Builder(context, groupSendingId);
            builder.setContentTitle(title) //设置通知栏标题
                    .setContentText(content)
                    .setSmallIcon(R.mipmap.icon_push_small)
                    .setAutoCancel(true) //设置通知被点击一次是否自动取消
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                    .setContentIntent(pendingIntent);
            notification = builder.build();
            // The id is the clock cast to int, so each push gets its own entry instead of
            // replacing the previous one, unless two arrive in the same millisecond.
            notificationManager.notify((int) System.currentTimeMillis(), notification);
        } else {
            Notification.Builder builder = new Notification.Builder(context)
                    .setContentTitle(title)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setTicker(content)
                    .setContentText(content)
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true)
                    .setStyle(new Notification.BigTextStyle().bigText(content));
            // Older platforms have no channels; the text is wrapped in BigTextStyle so long
            // content can expand rather than being cut to one line.
            notification = new Notification.BigTextStyle(builder)
                    .bigText(content).build();
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.notify((int) System.currentTimeMillis(), notification);
        }
    }

    //处理推送过来的消息
    public void handlePushMessage(JSONObject object, Context context){

        Bundle bundle = null;
        Class activity = null;
        String groupSendingId = "";
        String groupSendingName = "";
        LogUtils.logInfo("push", "object--->" + object.toString());
        // Login state is judged only by a non-empty token stored in preferences.
        boolean isLogin = !StringUtils.isNullOrEmpty(PreUtils.getInstance().getString("token"));
        try {
            // optInt returns 0 for a missing or non-numeric code, which falls to the default
            // branch and shows a notification that opens NewMainActivity.
            int code = object.optInt("code");
            String title = object.optString("title");
            // optString gives an empty string for a missing title, which is replaced by the app
            // name so the notification has a heading.
            if (StringUtils.isNullOrEmpty(title)){
                title = context.getString(R.string.app_name);
            }
            String content = object.optString("content");

            JSONObject attach = object.optJSONObject("attach");
            switch (code){
                case 666:
                case 999:
                    bundle = new Bundle();
                    // The web page URL comes from the attach object; isNeedToken and PUSH_CODE
                    // travel in the same bundle to whatever the receiver opens.
                    bundle.putString("url", attach.optString("url"));
                    bundle.putString("channelName", title);
                    bundle.putInt("PUSH_CODE", code);
                    bundle.putBoolean("isNeedToken", true);
                    groupSendingId = context.getString(R.string.group_sending_id);
                    groupSendingName = context.getString(R.string.group_sending_name);
                    activity = BaseWebViewActivity.class;
                    break;
                case 5001:
                case 5002:
                case 5003:
                case 5004:
                    //跳转至系统消息列表--我的消息--通知消息
                    groupSendingId = context.getString(R.string.group_sending_id);
                    groupSendingName = context.getString(R.string.group_sending_name);
                    activity = NotificationListActivity.class;
                    break;
                // Codes 1001 and 1002 also land here, but their activity and channel values go
                // unused because those codes never reach showNotification.
                default:
                    groupSendingId = context.getString(R.string.group_sending_id);
                    groupSendingName = context.getString(R.string.group_sending_name);
                    activity = NewMainActivity.class;
                    break;
            }

            // codes 1001 and 1002 only refresh the system message count
            if (code == 1001 || code == 1002){
                EventBus.getDefault().post(new RefreshSystemMsgNum());
            }else {
                showNotification(context, title, content, bundle, activity, groupSendingId, groupSendingName, isLogin);
            }

        } catch (Exception e) {
            // Any exception thrown while reading the payload or posting is printed and dropped, so
            // that push yields no notification and no event.
            e.printStackTrace();
        }
    }
}
