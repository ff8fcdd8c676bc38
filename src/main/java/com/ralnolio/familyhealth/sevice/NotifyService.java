/*
 * Forwards phone events to a bound bracelet through the SDK from BraceletManager. Notifications
 * posted by a few chat and SMS packages become app or SMS messages, and ringing calls become
 * incoming-call notices. Each path checks for a bound device, a live connection (otherwise
 * connect() is started and the event is dropped), a non-null BraceletSettingBean,
 * isOutsideQuietHours, and for notifications a per-source alert flag equal to 1. The call listener
 * is registered lazily by listenPhoneState, which is reached from both onStartCommand and
 * onListenerConnected, and kept in phoneStateListener so that it is registered once.
 */
package com.ralnolio.familyhealth.sevice;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.dalrerel.sdk.ResultCallback;
import com.ralnolio.familyhealth.mode.BraceletSettingBean;
import com.ralnolio.familyhealth.utils.SmartLog;
import com.ralnolio.familyhealth.utils.TimeUtils;
import com.ralnolio.familyhealth.utils.device.BraceletManager;

import java.util.Date;

@SuppressLint("OverrideAbstract")
public class NotifyService extends NotificationListenerService {

    /**
     * Non-null once listenPhoneState has registered it; that method uses this as its guard, so
     * whichever entry point runs second does not register another listener.
     */
    private PhoneStateListener phoneStateListener;
    /**
     * Pipe-joined package names tested with contains(), so a posted package equal to either entry
     * matches; smsPackages is tested the same way, while wechatPackage needs an exact equals().
     */
    private String qqPackages = "com.tencent.mobileqq|com.tencent.qqlite";//qq的包名
    private String wechatPackage = "com.tencent.mm";//微信的包名
    private String smsPackages = "com.android.mms|com.android.mms.service";//短信

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        SmartLog.info("onStartCommand");
        // Registering here as well as in onListenerConnected covers whichever entry point runs
        // first; the null guard in listenPhoneState makes the later call a no-op.
        listenPhoneState();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onListenerConnected() {
        listenPhoneState();
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        // Only logs; forwarding to the bracelet happens in the two-argument overload.
        SmartLog.info("单参数  onNotificationPosted   ID :" + sbn.getNotification().tickerText);
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn, RankingMap rankingMap) {
        super.onNotificationPosted(sbn, rankingMap);
        CharSequence tickerText = sbn.getNotification().tickerText;
        String packageName = sbn.getPackageName();
        // Notifications without ticker text are ignored, since tickerText is the body sent to the
        // bracelet.
        if (packageName != null && tickerText != null) {
            SmartLog.debug("多参数 收到数据: onNotificationPosted rankingMap   ID :" + sbn.getId() + "\t" + sbn.getNotification().tickerText + "\t" + sbn.getPackageName());
            BraceletManager braceletManager = BraceletManager.getInstance();
            //判断连接状态
            if (!braceletManager.hasBoundDevice()) {
                return;
            }
            // When the bound device is disconnected, a reconnect is started and this notification
            // is dropped rather than queued.
            if (!braceletManager.isConnected()) {
                braceletManager.connect();
                return;
            }
            BraceletSettingBean setting = braceletManager.getSetting();
            if (setting == null) {
                return;
            }
            //免扰时间内不要推送消息
            if (!isOutsideQuietHours(setting)) {
                SmartLog.debug("现在处于勿扰时间内，不推送消息");
                return;
            }
            // Branches are tried in order and the first match wins; a matching package whose alert
            // flag is not 1 falls through to the next test, and if none passes nothing is sent.
            if (qqPackages.contains(packageName) && setting.getQqAlert() == 1) {//调用qq
                sendAppMessage("QQ", tickerText.toString());
            } else if (packageName.equals(wechatPackage) && setting.getWechatAlert() == 1) { //微信
                sendAppMessage("WeChat", tickerText.toString());
            } else if (smsPackages.contains(packageName) && setting.getMsgAlert() == 1) {//短信

                SmartLog.error("收到短信：" + (tickerText == null ? "您有一条新短信" : tickerText.toString()));
                // Sent through the SMS call rather than sendAppMessage, with a fixed title and the
                // ticker text as body.
                BraceletManager.getSdk().sendAddSms("新短信", tickerText == null ? "您有一条新消息" : tickerText.toString(),
                        new ResultCallback() {
                            @Override
                            public void finished() {
                                SmartLog.debug("短信发送给手环成功！");
                            }

                            @Override
                            public void onError(Throwable throwable) {

                            }
                        });
            }
        }
    }

    /**
     * 当前时间是否在勿扰时间之外
     */
    private boolean isOutsideQuietHours(BraceletSettingBean setting) {
        // A notAlert value of 0 turns quiet hours off, so every time counts as outside them.
        if (setting.getNotAlert() == 0) {
            return true;
        }
        Date date = new Date();
        int hour = date.getHours();//小时
        int minute = date.getMinutes();//分钟
        int startH = TimeUtils.getHour(setting.getNotAlertStart());
        int startM = TimeUtils.getMinute(setting.getNotAlertStart());

        int endH = TimeUtils.getHour(setting.getNotAlertEnd());
        int endM = TimeUtils.getMinute(setting.getNotAlertEnd());
        // Times become minutes since midnight, e.g. 22:30 gives 22*60+30 = 1350.
        int start = startH * 60 + startM;
        int end = endH * 60 + endM;
        int current = hour * 60 + minute;

        boolean isQuietTime = false;
        // A start after the end means the window wraps past midnight: with start 22:00 (1320) and
        // end 07:00 (420), 23:30 (1410) and 06:00 (360) are quiet and 12:00 (720) is not. Both
        // bounds are exclusive, so exactly 22:00 is not quiet, and equal start and end leave no
        // quiet time at all.
        if (start > end) {//结束时间比开始时间小
            if (current < end || current > start) {
                isQuietTime = true;
            }
        } else if (start < end) {
            // Same-day window, e.g. 12:00 to 14:00 (720 to 840): 13:00 (780) is quiet, while 12:00
            // and 14:00 themselves are not.
            if (start < current && current < end) {
                isQuietTime = true;
            }
        }
        // Inverted because callers want true when sending is allowed.
        if (isQuietTime) {
            return false;
        } else {
            return true;
        }
    }

    private void sendAppMessage(String type, String message) {
        // type is the label sent with the message, and message is the notification's ticker text.
        BraceletManager.getSdk().sendAddAppMsg(type, message, new ResultCallback() {
            @Override
            public void finished() {
                SmartLog.debug("发送消息成功:" + message);
            }

            @Override
            public void onError(Throwable throwable) {
            }
        });
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn, RankingMap rankingMap) {
        SmartLog.info("onNotificationRemoved rankingMap");
        super.onNotificationRemoved(sbn, rankingMap);
        Log.d("AAA", "多参数  onNotificationPosted   ID :" + sbn.getId() + "\t" + sbn.getNotification().tickerText + "\t" + sbn.getPackageName());
    }

    private void listenPhoneState() {
        if (phoneStateListener != null) {
            return;
        }
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        phoneStateListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                // Only CALL_STATE_RINGING is handled; idle and off-hook changes pass through the
                // switch with no action.
                switch (state) {
                    case TelephonyManager.CALL_STATE_RINGING://来电
                        SmartLog.debug("收到电话:" + incomingNumber);
                        BraceletManager braceletManager = BraceletManager.getInstance();
                        BraceletSettingBean setting = BraceletManager.getInstance().getSetting();
                        // Unlike the notification path, settings and quiet hours are checked here
                        // before the bound-device test.
                        if (setting == null) {
                            return;
                        }
                        //免扰时间内不要推送消息
                        if (!isOutsideQuietHours(setting)) {
                            return;
                        }
                        // An empty incoming number skips the notice; the number is passed as both
                        // text arguments of the SDK call.
                        if (!TextUtils.isEmpty(incomingNumber) && braceletManager.hasBoundDevice()) {
                            if (!braceletManager.isConnected()) {
                                braceletManager.connect();
                                SmartLog.debug("没有连接，正在尝试连接");
                                return;
                            }
                            SmartLog.debug("推送电话通知");
                            BraceletManager.getSdk().sendAddIncomingCallNotify(incomingNumber,
                                    incomingNumber, new ResultCallback() {
                                        @Override
                                        public void finished() {

                                        }

                                        @Override
                                        public void onError(Throwable throwable) {
                                        }
                                    });
                        }
                        break;
                }
            }
        };
        //开启监听
        telephonyManager.listen(phoneStateListener,
                PhoneStateListener.LISTEN_CALL_STATE);
    }

    @Override
    public void onDestroy() {
        SmartLog.debug("onDestroy");
        // Below API 26 the service asks to be started again while it is being destroyed; from API
        // 26 on it just shuts down.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            startService(new Intent(this, NotifyService.class));
        }
        super.onDestroy();
    }

}
