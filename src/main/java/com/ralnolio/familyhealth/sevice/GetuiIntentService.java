/*
 * Receives callbacks from the push SDK and handles two of them. A pass-through payload is decoded
 * to a string, parsed as JSON and handed to the PushMessageInfo singleton. A newly assigned client
 * id is saved in preferences and, only when a login token is already stored, uploaded to the
 * server with device details through InterfaceAPI. The service-pid, online-state, command-result
 * and notification callbacks do nothing.
 */
package com.ralnolio.familyhealth.sevice;

import android.content.Context;
import android.util.Log;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.ralnolio.familyhealth.api.InterfaceAPI;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.familyhealth.ui.pushinfo.PushMessageInfo;
import com.ralnolio.familyhealth.utils.AppUtils;
import com.ralnolio.familyhealth.utils.PreUtils;
import com.ralnolio.familyhealth.utils.SmartLog;
import com.ralnolio.familyhealth.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 继承 GTIntentService 接收来自个推的消息<br>
 * onReceiveMessageData 处理透传消息<br>
 * onReceiveClientId 接收 cid <br>
 * onReceiveOnlineState cid 离线上线通知 <br>
 * onReceiveCommandResult 各种事件处理回执 <br>
 */
public class GetuiIntentService extends GTIntentService {

    /**
     * Only set inside onReceiveClientId, so it stays null until the SDK has delivered a client id.
     */
    protected PreUtils preUtils;

    public GetuiIntentService() {

    }

    @Override
    public void onReceiveServicePid(Context context, int pid) {
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        String appid = msg.getAppid();
        String taskid = msg.getTaskId();
        String messageid = msg.getMessageId();
        byte[] payload = msg.getPayload();
        String pkg = msg.getPkgName();
        String cid = msg.getClientId();

        // A message without a payload is only logged and goes no further.
        if (payload == null) {
            Log.d("GTIntentService", "receiver payload = null");
        } else {
            // Decoded with the platform default charset.
            String data = new String(payload);
            Log.d("GTIntentService", "receiver payload = " + data);
            handlePayload(data, context);
        }
    }

    private void handlePayload(String payload, Context context) {
        try {
            JSONObject obj = new JSONObject(payload);
            PushMessageInfo.getInstance().handlePushMessage(obj, context);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        //这里是个推后台返回的 clientId，通过此 clientId 可以实现针对性推送功能。
        preUtils = PreUtils.getInstance();
        // Saved under "clientid" whether or not a user is logged in.
        preUtils.putString2("clientid", clientid);
        SmartLog.info("Push CID:" + clientid);
        // Without a stored "token" the client id is not uploaded here.
        if (!StringUtils.isNullOrEmpty(preUtils.getString("token"))) {
            registerClientId(context, clientid);
        }
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {
    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {
    }

    private void registerClientId(final Context context, String clientId) {
        // Stays empty if reading the device id throws, and the upload then goes ahead with it.
        String deviceID = "";
        try {
            deviceID = AppUtils.getDeviceId2(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String pureVersion = AppUtils.getAppVersionName(context);
        String osVersion = AppUtils.getOsVersion();
        String deviceModel = AppUtils.getDeviceModel();
        // Both callbacks are empty, so the outcome of the upload is ignored and a failure is not
        // retried.
        InterfaceAPI.getInstance().uploadLogInfo(deviceID, deviceModel, clientId, pureVersion, osVersion, new ReqCallBack<String>() {

            @Override
            public void onReqSuccess(JsonResponse result) {

            }

            @Override
            public void onReqFailed(JsonResponse errorResponse, String errorMsg) {

            }

        });
    }

}
