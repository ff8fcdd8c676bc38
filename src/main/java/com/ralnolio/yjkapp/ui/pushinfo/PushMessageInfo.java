/*
 * Turns a push payload (a JSON object with code, title, content and an attch object) into a system
 * notification that opens a screen chosen by the code. sortPushMessage maps each code to a target
 * activity class, an extras Bundle and a notification channel id and name read from string
 * resources. It may post an EventBus refresh event, then hands everything to showNotification.
 * showNotification builds the tap action: a broadcast to NotificationReceiver when a login token
 * is stored, otherwise the login screen. Codes 1410 and 1210 only post a to-do refresh event and
 * never show a notification.
 */
package com.ralnolio.yjkapp.ui.pushinfo;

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

import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.ralnolio.yjkapp.R;
import com.ralnolio.yjkapp.api.APIConfig;
import com.ralnolio.yjkapp.model.event.TaskListEvent;
import com.ralnolio.yjkapp.model.event.WxPaySucceed;
import com.ralnolio.yjkapp.nim.activity.MyP2PMessageActivity;
import com.ralnolio.yjkapp.receiver.NotificationReceiver;
import com.ralnolio.yjkapp.ui.MainActivity;
import com.ralnolio.yjkapp.ui.auth.LoginActivity;
import com.ralnolio.yjkapp.ui.base.WebViewActivity;
import com.ralnolio.yjkapp.ui.home.activity.DrugRemindActivity;
import com.ralnolio.yjkapp.ui.message.activity.LogisticsNoticeActivity;
import com.ralnolio.yjkapp.ui.message.activity.SystemNotificationActivity;
import com.ralnolio.yjkapp.ui.mine.activity.AssignedAuditFailedActivity;
import com.ralnolio.yjkapp.ui.mine.activity.BillDetailActivity;
import com.ralnolio.yjkapp.ui.mine.activity.ChatAuditFailedActivity;
import com.ralnolio.yjkapp.ui.mine.activity.ListenerServiceDetailsActivity;
import com.ralnolio.yjkapp.ui.mine.activity.MallOrderDetailsActivity;
import com.ralnolio.yjkapp.ui.mine.activity.MemberCenterActivity;
import com.ralnolio.yjkapp.ui.mine.activity.MemberGradeActivity;
import com.ralnolio.yjkapp.ui.mine.activity.MyAppointmentActivity;
import com.ralnolio.yjkapp.ui.order.activity.OrderDetailsActivity;
import com.ralnolio.yjkapp.ui.order.activity.OrderPayActivity;
import com.ralnolio.yjkapp.ui.personal.activity.PersonalPageActivity;
import com.ralnolio.familyhealth.utils.LogUtils;
import com.ralnolio.familyhealth.utils.PreUtils;
import com.ralnolio.familyhealth.utils.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class PushMessageInfo {
    /**
     * The single shared instance, created lazily by getInstance; volatile so a thread passing the
     * unlocked null check sees a fully constructed object.
     */
    private static volatile PushMessageInfo pushMessage;

    /**
     * Double-checked locking: the lock is taken only while the instance is still null, and the
     * second check inside it stops two racing threads from each creating one.
     */
    public static PushMessageInfo getInstance() {
        if (pushMessage == null) {
            synchronized (PushMessageInfo.class) {
                if (pushMessage == null) {
                    pushMessage = new PushMessageInfo();
                }
            }
        }
        return pushMessage;
    }


    /*点击后的跳转*/
    private void showNotification(Context context, String title, String content, Bundle bundle, Class aClass, String json_id, String json_name, boolean token_is_exist) {
        // Masks the clock to its low 28 bits, giving a non-negative request code from 0 to
        // 268435455. Since the code changes every millisecond, each notification gets its own
        // PendingIntent, and FLAG_UPDATE_CURRENT cannot overwrite the extras of an earlier one
        // that shares the same intent.
        final int requestCode = (int) (System.currentTimeMillis() & 0xfffffff);
        Intent intent;
        PendingIntent contentIntent;

        //非常重要：当接收到消息时需要判断客户端是否登录
        //当token为空时，提示登录，点击进入登录界面：操作时判断SharedReference中的token是否存在，为空是直接跳转到登录界面LoginActivity
        if (token_is_exist) {
            // With a token, the tap goes to NotificationReceiver rather than straight to the
            // screen. The target class travels as the Serializable extra "class_to", and the
            // per-code extras are copied beside it.
            intent = new Intent(context, NotificationReceiver.class);
            intent.putExtra("class_to", aClass);
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            contentIntent = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            // Without a token, every code opens LoginActivity; the chosen class and bundle are
            // dropped.
            intent = new Intent(context, LoginActivity.class);
            contentIntent = PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        // Android O and later requires a channel. Creating one whose id already exists does not
        // reset importance, lights or vibration the user has changed, so calling this on every
        // push is harmless. The id and name are always one of the resource strings set in
        // sortPushMessage, because every code that reaches this method assigns them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            String channelId = json_id;
            String channelName = json_name;
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            channel.enableVibration(true);
            notificationManager.createNotificationChannel(channel);

            Notification notification = new Notification.Builder(context, channelId)
                    .setContentTitle(title)
                    .setContentText(content)
                    .setSmallIcon(R.mipmap.icon_push_small)
                    .setAutoCancel(true)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                    .setContentIntent(contentIntent)
                    .build();
            // The notification id is the clock truncated to int, and may be negative. Each push
            // therefore stacks as a separate notification instead of replacing the last; two
            // pushes in the same millisecond would share an id, and the second would replace the
            // first.
            notificationManager.notify((int) System.currentTimeMillis(), notification);
        } else {
            // Before O there are no channels, so json_id and json_name go unused here. This path
            // uses the launcher icon as the small icon and sets a ticker.
            Notification.Builder mBuilder = new Notification.Builder(context)
                    .setContentTitle(title)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setTicker(content)
                    .setContentText(content)
                    .setContentIntent(contentIntent)
                    .setAutoCancel(true)
                    .setStyle(new Notification.BigTextStyle().bigText(content));

            // Wrapping the builder in a BigTextStyle and calling build on the style produces the
            // notification from mBuilder, so long content shows fully when expanded.
            Notification notification = new Notification.BigTextStyle(mBuilder)
                    .bigText(content)
                    .build();
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.notify((int) System.currentTimeMillis(), notification);
        }
    }

    /**
     * 1120关怀提醒
     * 1140会员中心
     * 1210交易提醒（线上开方待支付）
     * <p>
     * 1220（交易提醒）
     * 1230（交易提醒）未支付完成，跳转到订单详情页
     * 1240（交易提醒）-支付成功，跳转消息列表
     * 1250（交易提醒）-待送药
     * 1260（交易提醒）-送药中
     * 1270+1271+1272+1580+1590， 交易服务（非药品类）
     * 1270-已支付
     * 1271-申请中
     * 1272-申请已撤回/申请未通过
     * 1310-会员到期
     * 1320-会员服务提醒
     * 1330-会员服务提醒
     * 1340-预约提醒_咨询
     * 1350-预约提醒_加入待办
     * 1360-预约提醒_剩余24小时
     * 1370-预约提醒_剩余2小时
     * 1380-预约提醒_剩余半个小时
     * 1390-用药提醒
     * 1410新订单提醒
     * 1415+1420+1430+1440、1480+1490、1510、1600、1611 跳转单聊会话
     * 1417擅长审核未通过
     * 1510患者催单
     * 1520+1521交易提醒（物流），1521商城订单
     * 1530+1570审核未通过
     * 1590 发布服务审核
     * 2160+2170+2180 物流通知
     * 9999通知提醒
     */

    public void sortPushMessage(JSONObject jsonObject, Context context) {
        // Logs the whole raw payload under the "pushdev" tag.
        LogUtils.logInfo("pushdev", "object--->" + jsonObject.toString());
        Bundle bundle = null;
        // Defaults used by codes that do not pick a screen, such as 1520, which opens MainActivity
        // with no extras.
        Class aClass = MainActivity.class;
        String json_id = "";
        String json_name = "";
        // The token is read once here and only decides the tap route in showNotification; case
        // 9999 reads it again to build its URL.
        String token = PreUtils.getInstance().getString("token");
        boolean token_is_exist;
        if (!StringUtils.isNullOrEmpty(token))
            token_is_exist = true;
        else token_is_exist = false;
        try {
            // optInt returns 0 when "code" is missing or not numeric, which falls to the default
            // branch.
            int code = jsonObject.optInt("code");
            // optString yields "" for a missing title, so the app name is used instead.
            String title = jsonObject.optString("title");
            if (StringUtils.isNullOrEmpty(title)) {
                title = context.getString(R.string.app_name);
            }
            String content = jsonObject.optString("content");
            // optJSONObject returns null when "attch" is absent or not an object. A case that
            // reads from it then throws NullPointerException, which the catch below absorbs, so no
            // notification appears.
            JSONObject json_attch = jsonObject.optJSONObject("attch");
            //消息类型
            switch (code) {
                case 1120:
                    /*关怀提醒
                    ① 内部固定消息
                    1.配置某个人的关怀增加了
                    2.配置某个人的关怀减少了
                    3.服务健康咨询到期提醒
                    4.服药到期提醒
                    5、配置续服提醒
                    ② 用户自定义消息*/
                    aClass = MainActivity.class;
                    json_id = context.getString(R.string.care_to_remind_id);
                    json_name = context.getString(R.string.care_to_remind_name);
                    break;
                case 1140:
                    //会员中心
                    aClass = MemberCenterActivity.class;
                    json_id = context.getString(R.string.care_to_remind_id);
                    json_name = context.getString(R.string.care_to_remind_name);
                    break;
                case 1210:
                    //交易提醒（线上开方待支付）
                    int payId = json_attch.optInt("payId");
                    aClass = OrderPayActivity.class;
                    bundle = new Bundle();
                    bundle.putInt("orderId", payId);
                    bundle.putInt("type", 6);
                    json_id = context.getString(R.string.ransaction_logistics_reminder_id);
                    json_name = context.getString(R.string.ransaction_logistics_reminder_name);


                    break;
                case 1220:
                case 1240:
                    //1220（交易提醒）
                    //1240（交易提醒）-支付成功，跳转消息列表
                    aClass = SystemNotificationActivity.class;
                    bundle = new Bundle();
                    // Opens the system notification list with tag 1.
                    bundle.putInt("tag", 1);
                    json_id = context.getString(R.string.ransaction_logistics_reminder_id);
                    json_name = context.getString(R.string.ransaction_logistics_reminder_name);
                    break;
                case 1230:
                case 1250:
                case 1260:
                    /*1230（交易提醒）未支付完成，跳转到订单详情页
                    1250（交易提醒）-待送药
                    1260（交易提醒）-送药中
                     */
                    int orderId = json_attch.optInt("orderId");
                    aClass = OrderDetailsActivity.class;
                    bundle = new Bundle();
                    bundle.putInt("orderId", orderId);
                    json_id = context.getString(R.string.ransaction_logistics_reminder_id);
                    json_name = context.getString(R.string.ransaction_logistics_reminder_name);
                    break;
                case 1270:
                case 1271:
                case 1272:
                case 1580:
                case 1590:
                    /*
                    交易服务（非药品类）
                    1270-已支付
                    1271-申请中
                    1272-申请已撤回/申请未通过
                     */
                    String flowNo = json_attch.optString("flowNo");
                    int business_type = json_attch.optInt("businessType");
                    aClass = BillDetailActivity.class;
                    bundle = new Bundle();
                    bundle.putString("flow_no", flowNo);
                    bundle.putInt("business_type", business_type);
                    json_id = context.getString(R.string.services_to_remind_id);
                    json_name = context.getString(R.string.services_to_remind_name);

                    break;
                case 1310:
                    //会员服务提醒
                    aClass = MemberCenterActivity.class;
                    json_id = context.getString(R.string.services_to_remind_id);
                    json_name = context.getString(R.string.services_to_remind_name);
                    break;
                case 1320:
                    //会员服务提醒
                    aClass = MainActivity.class;
                    json_id = context.getString(R.string.services_to_remind_id);
                    json_name = context.getString(R.string.services_to_remind_name);
                    break;
                case 1330:
                    //会员服务提醒
                    aClass = MemberGradeActivity.class;
                    json_id = context.getString(R.string.services_to_remind_id);
                    json_name = context.getString(R.string.services_to_remind_name);
                    break;
                case 1340:
                case 1350:
                case 1360:
                case 1370:
                case 1380:
                    //预约提醒
                    aClass = MyAppointmentActivity.class;
                    json_id = context.getString(R.string.services_to_remind_id);
                    json_name = context.getString(R.string.services_to_remind_name);

                    break;
                case 1390:
                    //用药提醒
                    int planId = json_attch.optInt("planId");
                    int id = json_attch.optInt("taskId");
                    int taskState = json_attch.optInt("taskState");
                    aClass = DrugRemindActivity.class;
                    bundle = new Bundle();
                    bundle.putInt("orderId", planId);
                    bundle.putInt("id", id);
                    bundle.putInt("taskState", taskState);
                    json_id = context.getString(R.string.services_to_remind_id);
                    json_name = context.getString(R.string.services_to_remind_name);

                    break;

                case 1480:
                case 1490:
                    //单聊会话
                    aClass = MyP2PMessageActivity.class;
                    // This payload key is lowercase "consultid", unlike "mcId" and "userId" in the
                    // other chat cases. The value becomes the chat account, and every chat case
                    // also passes the shared session customization.
                    String consultId = json_attch.optString("consultid");
                    bundle = new Bundle();
                    bundle.putString("account", consultId);
                    bundle.putSerializable("customization", NimUIKitImpl.commonP2PSessionCustomization);
                    json_id = context.getString(R.string.services_to_remind_id);
                    json_name = context.getString(R.string.services_to_remind_name);
                    break;
                case 1530:
                case 1570:
                    //咨询审核，审核失败
                    aClass = ChatAuditFailedActivity.class;
                    bundle = new Bundle();
                    int auditDataId = json_attch.optInt("auditDataId");
                    bundle.putInt("auditDataId", auditDataId);
                    json_id = context.getString(R.string.services_to_remind_id);
                    json_name = context.getString(R.string.services_to_remind_name);

                    break;
                case 1417:
                    //擅长审核未通过
                    aClass = AssignedAuditFailedActivity.class;
                    int applyId = json_attch.optInt("applyId");
                    bundle = new Bundle();
                    // applyId is stored under "auditDataId", the same key the 1530 and 1570
                    // audit-failure case uses.
                    bundle.putInt("auditDataId", applyId);
                    json_id = context.getString(R.string.services_to_remind_id);
                    json_name = context.getString(R.string.services_to_remind_name);
                    break;
                case 1410:
                    //有新的订单
                    break;
                case 1415:
                case 1420:
                case 1430:
                case 1440:
                    //问诊不中断/分配订单超时未联系等，跳转单聊会话
                    String mcId = json_attch.optString("mcId");
                    aClass = MyP2PMessageActivity.class;
                    bundle = new Bundle();
                    bundle.putString("account", mcId);
                    bundle.putSerializable("customization", NimUIKitImpl.commonP2PSessionCustomization);
                    json_id = context.getString(R.string.services_to_remind_id);
                    json_name = context.getString(R.string.services_to_remind_name);
                    break;
                // Opens the listener service detail screen for the id in "mcServiceId", marked as
                // the user's own service.
                case 1421:

                    //订单退回提醒 擅长问题审核通过
                    int mcServiceId = json_attch.optInt("mcServiceId");
                    aClass = ListenerServiceDetailsActivity.class;
                    bundle = new Bundle();
                    bundle.putInt(ListenerServiceDetailsActivity.SERVICE_ID, mcServiceId);
                    bundle.putBoolean("isMyService", true);
                    json_id = context.getString(R.string.services_to_remind_id);
                    json_name = context.getString(R.string.services_to_remind_name);
                    break;
                case 1510:
                case 1600:
                case 1611:
                    //患者催单,继续聊天
                    aClass = MyP2PMessageActivity.class;
                    String userId = json_attch.optString("userId");
                    bundle = new Bundle();
                    bundle.putString("account", userId);
                    bundle.putSerializable("customization", NimUIKitImpl.commonP2PSessionCustomization);
                    json_id = context.getString(R.string.services_to_remind_id);
                    json_name = context.getString(R.string.services_to_remind_name);
                    break;
                case 1520:
                    //1520 交易提醒（物流）
                    json_id = context.getString(R.string.ransaction_logistics_reminder_id);
                    json_name = context.getString(R.string.ransaction_logistics_reminder_name);
                    break;
                case 1521:
                    //1521 商城订单物流
                    aClass = MallOrderDetailsActivity.class;
                    bundle = new Bundle();
                    int mallOrderId = json_attch.optInt("orderId");
                    bundle.putInt("orderId", mallOrderId);
                    json_id = context.getString(R.string.ransaction_logistics_reminder_id);
                    json_name = context.getString(R.string.ransaction_logistics_reminder_name);
                    break;
                case 1536:
                    //个人信息
                    aClass = PersonalPageActivity.class;
                    bundle = new Bundle();
                    // Opens the personal page with type 3; no attch data is read.
                    bundle.putInt("type", 3);
                    json_id = context.getString(R.string.services_to_remind_id);
                    json_name = context.getString(R.string.services_to_remind_name);

                    break;
                case 2160:
                case 2170:
                case 2180:
                    //物流通知
                    aClass = LogisticsNoticeActivity.class;
                    bundle = new Bundle();
                    // The attch "id" is passed under the same key "id".
                    int noticeId = json_attch.optInt("id");
                    bundle.putInt("id", noticeId);
                    json_id = context.getString(R.string.services_to_remind_id);
                    json_name = context.getString(R.string.services_to_remind_name);
                    break;
                case 9999:
                    // The bundle is always built. When the URL is empty, MainActivity opens and
                    // the "url" extra is just the empty string.
                    bundle = new Bundle();
                    String url = json_attch.optString("url");
                    if (StringUtils.isNullOrEmpty(url)) {
                        aClass = MainActivity.class;
                    } else {
                        aClass = WebViewActivity.class;
                    }
                    // Only URLs APIConfig recognises as its own host get the token. The query
                    // separator depends on whether a "?" is already present: a host URL ending in
                    // page?x=1 becomes page?x=1&token=T, and one ending in page becomes
                    // page?token=T. Other URLs pass unchanged.
                    if (APIConfig.isHostUrl(url) && url.contains("?")) {
                        url = url + "&token=" + PreUtils.getInstance().getString("token");
                    } else if (APIConfig.isHostUrl(url)) {
                        url = url + "?token=" + PreUtils.getInstance().getString("token");
                    }
                    bundle.putString("url", url);
                    bundle.putString("title", "");
                    json_id = context.getString(R.string.general_reminder_id);
                    json_name = context.getString(R.string.general_reminder_name);
                    break;
                default:
                    //未知类型的操作
                    aClass = MainActivity.class;
                    json_id = context.getString(R.string.general_reminder_id);
                    json_name = context.getString(R.string.general_reminder_name);
                    break;
            }
            /*待办（1410,1210）*/
            if (code == 1410 || code == 1210) {
                EventBus.getDefault().post(new TaskListEvent(0));
                return;
            } else if (code == 1220 || code == 1240 || code == 1310 || code == 1520 || code == 1521 || code == 1415
                    || code == 1271 || code == 1270) {
                // These codes post WxPaySucceed(0) so listening screens refresh their order lists;
                // unlike the branch above, they still go on to show a notification.
                EventBus.getDefault().post(new WxPaySucceed(0));
                //刷新订单列表
            }
            // Reached only when the switch and event posting threw nothing.
            showNotification(context, title, content, bundle, aClass, json_id, json_name, token_is_exist);
        } catch (Exception e) {
            // Any failure, such as a missing attch object, is printed and swallowed, so the push
            // is dropped without a notification.
            e.printStackTrace();
        }
    }
}
