/*
 * Receives Getui push callbacks. A new client id is always saved to preferences. If a login token
 * is also stored, the id is uploaded together with device details, and a successful upload posts a
 * TaskListEvent(0) on the default EventBus. Pass-through payloads are decoded, parsed as JSON and
 * routed through PushMessageInfo.sortPushMessage, while payloads that are not JSON are only
 * printed. The remaining callbacks do nothing.
 */
package com.ralnolio.yjkapp.sevice;

import android.content.Context;
import android.util.Log;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.ralnolio.yjkapp.api.InterfaceAPI;
import com.ralnolio.yjkapp.model.event.TaskListEvent;
import com.ralnolio.yjkapp.net.bean.JsonResponse;
import com.ralnolio.yjkapp.net.requestCallback.ReqCallBack;
import com.ralnolio.yjkapp.ui.pushinfo.PushMessageInfo;
import com.ralnolio.yjkapp.utils.AppUtils;
import com.ralnolio.yjkapp.utils.PreUtils;
import com.ralnolio.yjkapp.utils.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 继承 GTIntentService 接收来自个推的消息
 */

public class GetuiIntentService extends GTIntentService {

    /**
     * This field stays null until onReceiveClientId first runs.
     */
    protected PreUtils spHelper;

    @Override
    public void onReceiveServicePid(Context context, int pid) {

    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        spHelper = PreUtils.getInstance();
        // The client id is saved whether or not a token exists, and the upload below runs only
        // when "token" is non-empty.
        spHelper.putString("clientid", clientid);

        //已登录时将clientid上传给后台
        if (!StringUtils.isNullOrEmpty(spHelper.getString("token"))) {
            getSaveClientId(context,clientid);
        }
    }

    /**
     * 接收透传消息
     *
     * @param context
     * @param msg     传送的json数据
     */
    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        String appid = msg.getAppid();
        String taskid = msg.getTaskId();
        String messageid = msg.getMessageId();
        byte[] payload = msg.getPayload();
        String pkg = msg.getPkgName();
        String cid = msg.getClientId();
        // A null payload is only logged and never reaches the parser.
        if (payload == null) {
            Log.d("GTIntentService", "receiver payload = null");
        } else {
            // The bytes are decoded with the platform default charset, which is UTF-8 on Android.
            String data = new String(payload);
            Log.d("GTIntentService", "receiver payload = " + data);
            sendMessage(data, context);
        }
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean b) {

    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage gtCmdMessage) {

    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage gtNotificationMessage) {

    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage gtNotificationMessage) {

    }

    /**
     * 解析推送的json数据并交给PushMessageInfo处理
     *
     * @param data
     * @param context
     */
    private void sendMessage(String data, Context context) {
        try {
            // If the data is not a JSON object, the JSONException is printed and the message is
            // dropped without being routed.
            JSONObject json = new JSONObject(data);
            PushMessageInfo.getInstance().sortPushMessage(json, context);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void getSaveClientId(Context context,String clientid) {
        // deviceId defaults to an empty string, so if reading the unique id throws, the upload
        // still goes ahead without it.
        String deviceId ="";
        try {
            deviceId = AppUtils.getDeviceUniqueId(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String versionName = AppUtils.getAppVersionName(context);
        // The OS release and device model are sent along with the app version name.
        String sdkVersion = AppUtils.getOsRelease();
        String brandModel = AppUtils.getDeviceModel();
        InterfaceAPI.getInstance().getSaveClientId(deviceId, clientid, versionName, sdkVersion, brandModel, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                // A successful upload notifies TaskListEvent subscribers, and the event carries
                // the value 0.
                EventBus.getDefault().post(new TaskListEvent(0));
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
            }
        });
    }
}
