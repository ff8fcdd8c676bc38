/*
 * Handles the audio or video call button in a chat input panel. A click checks the microphone
 * permission, the record check and the network, then either calls the peer directly or, for
 * accounts starting with "m", runs a chain of checks: the cached online state, a server query for
 * the peer's busy state, and a server query for billing and remaining time. That last query stores
 * mIsPay and mDuration, and getNetWork passes them into the outgoing call, so these fields only
 * hold real values once that query has succeeded. On a connection other than Wi-Fi, a confirm
 * dialog appears before the call starts.
 */
package com.ralnolio.yjkapp.nim.action;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import com.netease.nim.avchatkit.AVChatKit;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nim.uikit.common.util.sys.NetworkUtil;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.ralnolio.yjkapp.R;
import com.ralnolio.yjkapp.api.InterfaceAPI;
import com.ralnolio.yjkapp.model.McStateInfo;
import com.ralnolio.yjkapp.model.UsingTextServiceInfo;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.yjkapp.nim.event.OnlineState;
import com.ralnolio.yjkapp.nim.event.OnlineStateEventCache;
import com.ralnolio.yjkapp.ui.chatbusiness.PlaceOrderDialogActivity;
import com.ralnolio.yjkapp.utils.PermissionUtil;
import com.ralnolio.familyhealth.utils.ToastUtils;
import com.ralnolio.familyhealth.widget.dialog.TipsDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 音视频Action
 * <p/>
 */

public class AVChatAction extends BaseAction {
    /**
     * Set in the constructor; it picks the icon and label and is the call type passed to
     * AVChatKit.
     */
    private AVChatType avChatType;
    /**
     * Remaining time from the last successful billing query. It stays 0 until then and is not
     * reset when the service turns out to be free.
     */
    private int mDuration;
    /**
     * Whether the last billing query reported a billed service; it is passed into the call as
     * isFeeText.
     */
    boolean mIsPay = false;
    /**
     * Filled by getPermissionJudgeCanPass with the entries of permissions that are not yet
     * granted, and cleared at the start of each check.
     */
    List<String> mPermissionList = new ArrayList<>();
    /**
     * Only the microphone is checked before a call; this code does not check camera access.
     */
    String[] permissions = new String[]{Manifest.permission.RECORD_AUDIO};
    /**
     * Passed to requestPermissions so the permission result can be told apart from other requests.
     */
    private static final int AVCHAT_RECORD_PERMISSION_REQUEST_CODE = 123;

    public AVChatAction(AVChatType type) {
        // Audio gets the audio selector and label; every other type, including video, gets the
        // video ones.
        super(type == AVChatType.AUDIO ? R.drawable.message_plus_audio_chat_selector : R.drawable.message_plus_video_chat_selector,
                type == AVChatType.AUDIO ? R.string.input_panel_audio_call : R.string.input_panel_video_call);
        this.avChatType = type;
    }


    @Override
    public void onClick() {
        // If a permission is missing, getPermissionJudgeCanPass has already asked for it and
        // returns false, so the click ends in the else branch and the user has to tap again after
        // granting.
        if (getPermissionJudgeCanPass()) {
            try {
                // PermissionUtil is bound to the current activity before its record check. Any
                // exception from here on shows only a generic init-failure toast.
                PermissionUtil.getInstance().with(getActivity());
                if (PermissionUtil.isHasRecordPermission(getActivity())) {
                    if (NetworkUtil.isNetAvailable(getActivity())) {
                        // Accounts whose id starts with "m" go through the online, busy and
                        // billing checks; all other accounts are called at once with no server
                        // query.
                        if (getAccount().startsWith("m", 0)) {//判断是否是易聊客服
                            startYyServiceCall();
                        } else {
                            startAudioVideoCall(avChatType);
                        }
                    } else {
                        Toast.makeText(getActivity(), R.string.network_is_not_available, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getActivity(), "为了程序正常运行请授权应用相关权限", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Toast.makeText(getActivity(), "初始化失败", Toast.LENGTH_SHORT).show();
            }
        } else {
            // Requests again the permissions collected by the check above.
            String[] strings = mPermissionList.toArray(new String[mPermissionList.size()]);
            ActivityCompat.requestPermissions(getActivity(), strings, AVCHAT_RECORD_PERMISSION_REQUEST_CODE);
        }


    }

    public void startAudioVideoCall(AVChatType type) {
        // Plain call with no time or billing data; the trailing 1 is passed as given.
        AVChatKit.outgoingCall(getActivity(), getAccount(), UserInfoHelper.getUserDisplayName(getAccount()), type.getValue(), 1);
    }

    public void startAudioVideoCall(AVChatType type, int textCallTime, boolean isFeeText) {
        // Same call, plus the remaining time and billing flag taken from getYyMcService.
        AVChatKit.outgoingCall(getActivity(), getAccount(), UserInfoHelper.getUserDisplayName(getAccount()), type.getValue(), 1, textCallTime, isFeeText);
    }

    private void getNetWork() {
        // On Wi-Fi the call starts at once. Otherwise a two-button dialog asks first, and cancel
        // just closes it.
        if (com.ralnolio.familyhealth.utils.NetworkUtil.checkWifiConnect(getActivity())) {//如果不是wifi连接弹出提示
            startAudioVideoCall(avChatType, mDuration, mIsPay);
        } else {
            TipsDialog.createTwoButton(getActivity(), "", getActivity().getString(R.string.isWifi), "继续", "取消", new TipsDialog.onDialogListener() {
                @Override
                public void onOkClick() {
                    startAudioVideoCall(avChatType, mDuration, mIsPay);
                }

                @Override
                public void onCancelClick() {

                }
            }).show();

        }
    }

    /**
     * 获取文字咨询剩余时间
     */
    private void getYyMcService() {
        // Asynchronous: mIsPay and mDuration change only when onReqSuccess runs, and a failed
        // request leaves them as they were.
        InterfaceAPI.getInstance().getYyMcService(getAccount(), new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                UsingTextServiceInfo info = jsonResponse.getData(UsingTextServiceInfo.class);
                mIsPay = info.isIsfee();
                if (mIsPay) {//判断时间存在显示时间，不存在跳转
                    mDuration = info.getSurplus();
                    // Example: billed with surplus 0 shows the order dialog; surplus 30 calls with
                    // textCallTime 30 and isFeeText true; a negative surplus matches neither
                    // branch, so nothing happens.
                    if (mDuration == 0) {//判断剩余时间是否为0
                        TipsDialog.createTwoButton(getActivity(), "", getActivity().getString(R.string.order_now_open_chat), getActivity().getString(R.string.immediately_order), getActivity().getString(R.string.cancel), new TipsDialog.onDialogListener() {
                            @Override
                            public void onOkClick() {
                                // Opens the order screen and passes this peer's account as mcId.
                                Intent intent = new Intent(getActivity(), PlaceOrderDialogActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("mcId", getAccount());
                                intent.putExtras(bundle);
                                getActivity().startActivity(intent);
                            }

                            @Override
                            public void onCancelClick() {

                            }
                        }).show();
                    } else if (mDuration > 0) {//判断获取剩余时间成功拨打语音
                        getNetWork();
                    }

                } else {//监测到是否计费为0，直接拨打语音不计费
                    // Free service: the call goes ahead without reading surplus, so mDuration
                    // keeps its earlier value (0 on first use).
                    getNetWork();
                }


            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
                // A failed request only shows the server message; no call is made.
                ToastUtils.showToast(errorMsg);
            }
        });
    }

    /**
     * 调用咨询/接口判断是否在线
     */
    private void startYyServiceCall() {
        // Reads a local cache, not the server. A missing entry is treated the same as offline.
        OnlineState onlineState = OnlineStateEventCache.getOnlineState(getAccount());
        if (onlineState != null) {
            switch (onlineState.getOnlineState()) {
                case Online:
                    getMcState();
                    break;
                case Offline:
                    offLineOrBusyDialog();
                    break;
                // Any other state ends here with no call and no dialog.
                default:
                    break;

            }
        } else {
            offLineOrBusyDialog();
        }
    }

    /**
     * 忙碌或下线提示弹框
     */
    private void offLineOrBusyDialog() {
        TipsDialog.createOneButton(getActivity(), "", getActivity().getString(R.string.busy_or_offline), getActivity().getString(R.string.i_see), new TipsDialog.onDialogListener() {
            @Override
            public void onOkClick() {

            }

            @Override
            public void onCancelClick() {

            }
        }).show();
    }

    /**
     * 当前解忧师是否正在服务中
     */
    private void getMcState() {
        // Second step, reached only when the cache says the peer is online.
        InterfaceAPI.getInstance().getMcState(getAccount(), new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                McStateInfo mcStateInfo = jsonResponse.getData(McStateInfo.class);
                //当前解忧师工作状态；0：空闲（可服务），1：忙碌
                int state = mcStateInfo.getState();
                // State values other than 0 and 1 do nothing.
                switch (state) {
                    case 0://空闲（可服务）调取易语音接口
                        getYyMcService();
                        break;
                    case 1://忙碌
                        offLineOrBusyDialog();
                        break;
                }
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
                ToastUtils.showToast(errorMsg);
            }
        });
    }

    /**
     * Returns true only when every entry in permissions is granted. Otherwise it starts the system
     * request itself and then returns false.
     */
    private boolean getPermissionJudgeCanPass() {
        mPermissionList.clear();
        //判断单个权限是否被允许，若没有加入未允许权限列表
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(getActivity(), permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(permissions[i]);
            }
        }
        //判断是否有未允许的权限
        if (mPermissionList.isEmpty()) {
            return true;
        } else {
            String[] strings = mPermissionList.toArray(new String[mPermissionList.size()]);
            ActivityCompat.requestPermissions(getActivity(), strings, AVCHAT_RECORD_PERMISSION_REQUEST_CODE);
            return false;
        }
    }

}
