/*
 * Runs a one-to-one chat screen on top of the UI kit's message activity, adding a custom header
 * with the peer's profile, a follow toggle, paid text and voice service state, a phone button and
 * a red-packet button. onCreate reads the local role type and the peer's cached role type, then
 * registers a broadcast receiver, EventBus, and the user-info, contact, custom-notification and
 * online-state observers; onDestroy unregisters the same set. Each resume schedules
 * getConsultantInfo 500 ms later, and its response sets mIsPay and mRoleType, redraws the header
 * and starts the service checks that set the input panel's hint and send button. A voice call
 * passes through permission, online-state, busy-state and remaining-minute checks before AVChatKit
 * places it. The fields isDialog, canRedEnvelopeClick and mTimer gate repeated actions across
 * these asynchronous callbacks.
 */
package com.ralnolio.yjkapp.nim.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.design.widget.AppBarLayout;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.netease.nim.avchatkit.AVChatKit;
import com.netease.nim.avchatkit.activity.AVChatActivity;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.contact.ContactChangedObserver;
import com.netease.nim.uikit.api.model.main.OnlineStateChangeObserver;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.api.model.session.SessionEventListener;
import com.netease.nim.uikit.api.model.user.UserInfoObserver;
import com.netease.nim.uikit.api.wrapper.NimToolBarOptions;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.business.session.activity.BaseMessageActivity;
import com.netease.nim.uikit.business.session.fragment.MessageFragment;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nim.uikit.common.activity.ToolBarOptions;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nim.uikit.support.permission.MPermission;
import com.netease.nim.uikit.support.permission.annotation.OnMPermissionDenied;
import com.netease.nim.uikit.support.permission.annotation.OnMPermissionGranted;
import com.netease.nim.uikit.support.permission.annotation.OnMPermissionNeverAskAgain;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.ralnolio.yjkapp.R;
import com.ralnolio.yjkapp.api.InterfaceAPI;
import com.ralnolio.yjkapp.model.IsOnServiceInfo;
import com.ralnolio.yjkapp.model.McStateInfo;
import com.ralnolio.yjkapp.model.NimChatInfo;
import com.ralnolio.yjkapp.model.RedEnvelopeInfo;
import com.ralnolio.yjkapp.model.RedEnvelopeResult;
import com.ralnolio.yjkapp.model.UsingTextServiceInfo;
import com.ralnolio.yjkapp.model.event.AttentionEvent;
import com.ralnolio.yjkapp.model.event.AudioClickEvent;
import com.ralnolio.yjkapp.model.event.OrderEvent;
import com.ralnolio.yjkapp.model.event.SelfPayEvent;
import com.ralnolio.yjkapp.model.event.StartTextServiceClickEvent;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.yjkapp.nim.action.AVChatAction;
import com.ralnolio.yjkapp.nim.action.PayAction;
import com.ralnolio.yjkapp.nim.event.OnlineState;
import com.ralnolio.yjkapp.nim.event.OnlineStateEventCache;
import com.ralnolio.yjkapp.nim.extension.DepositPaymentMsgAttachment;
import com.ralnolio.yjkapp.nim.extension.OrderMsgAttachment;
import com.ralnolio.yjkapp.ui.chatbusiness.PlaceOrderDialogActivity;
import com.ralnolio.yjkapp.ui.dialog.PacketEmptyDialogFragment2;
import com.ralnolio.yjkapp.ui.dialog.PacketResultDialogFragment;
import com.ralnolio.yjkapp.ui.mine.activity.ListenerServiceDetailsActivity;
import com.ralnolio.yjkapp.ui.mine.activity.MyServiceListActivity;
import com.ralnolio.yjkapp.ui.personal.activity.PersonalPageActivity;
import com.ralnolio.familyhealth.utils.LogUtils;
import com.ralnolio.familyhealth.utils.NetworkUtil;
import com.ralnolio.yjkapp.utils.PermissionUtil;
import com.ralnolio.familyhealth.utils.PreUtils;
import com.ralnolio.familyhealth.utils.StringUtils;
import com.ralnolio.familyhealth.utils.ToastUtils;
import com.ralnolio.familyhealth.widget.TagLayout;
import com.ralnolio.familyhealth.widget.CircleImageView;
import com.ralnolio.familyhealth.widget.dialog.TipsDialog;
import com.ralnolio.familyhealth.widget.toolbar.Eyes;
import com.ralnolio.familyhealth.widget.toolbar.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Activity for a P2P session whose peer account is the inherited sessionId; it also handles header
 * clicks through View.OnClickListener.
 */
public class MyP2PMessageActivity extends BaseMessageActivity implements View.OnClickListener {
    //角色类型
    private String mCurrentRoleType;//app当前角色类型
    /**
     * Peer's role code, first taken from the cached user extension map and then overwritten by
     * refreshView with the server value; it drives the role switches in onResume, onTaskEvent,
     * getConsultantInfo and displayOnlineState.
     */
    private int mRoleType;//app聊天角色类型
    /**
     * Copy of the peer role code set in refreshView; onClick uses it to pick which profile page
     * the header avatar opens.
     */
    private int type;
    /**
     * Service package id from the chat info; 0 means none, which hides the client header and makes
     * the rl_service click do nothing.
     */
    private int serviceId;

    /**
     * Remaining voice minutes from the last getYyMcService response; it is passed to the paid
     * outgoing call in getNetWork.
     */
    private int mDuration;//剩余时长

    private TagLayout tagLayout;
    private LinearLayout llRemainingTime;
    private TextView rightContentTv;
    private CircleImageView ivNimHead;
    private TextView tvServiceNum;
    private TextView tvNimPractitionersYears;
    private TextView tvNimFans;
    private TextView tvNimFavorableRate;
    /**
     * True between onResume and onStop; showCommandMessage drops custom notifications while it is
     * false.
     */
    private boolean isResume = false;
    private TextView tvNimFollow;
    private TextView tvImmediatelyOrder;
    /**
     * Follow state of the peer, 0 or 1, set from the chat info and after each successful follow
     * request; onClick sends its opposite.
     */
    private int attention;
    private TextView tvRemainingTime;
    private TextView backTv;

    private TextView titleTv;
    private TextView subTitleTv;
    private RelativeLayout headRv;
    private LinearLayout clientHeadLl;
    private ImageView clientPortraitIv;
    private RelativeLayout serviceRl;
    private TextView comboNameTv;
    private TextView periodOfValidityTv;
    private TextView totalTimeTv;
    private TextView remainingTimeTv;
    private RelativeLayout moreServiceRl;

    private IntentFilter intentFilter;

    /**
     * At most one text-service countdown lives here; textServiceCountdown cancels the previous one
     * before making a new one, and onStop cancels it.
     */
    private CountDownTimer mTimer;
    /**
     * Guards the voice-call chain: onRecordPermissionSuccess proceeds only while it is true and
     * clears it, and the end branches of the chain (dialogs, failures, call start) set it back so
     * a later tap can retry.
     */
    private boolean isDialog = true;
    /**
     * Cleared while a red-packet claim request is in flight and set again in both of its
     * callbacks, so repeated taps send only one request at a time.
     */
    private boolean canRedEnvelopeClick = true;

    /**
     * Null until isGetRedEnvelope answers; the claim click is ignored while it is null because its
     * id is needed for the request.
     */
    private RedEnvelopeInfo mRedEnvelopeInfo;//红包信息

    // 标签父布局、出诊标签、出诊级别
    private RelativeLayout rlPractitionersYears, rlTags;

    private TextView tvTag;
    /**
     * Registered in onCreate for the action "com.ralnolio.yjkapp.callagree"; only a NIM_CALL extra
     * equal to CALLEE_ACK_AGREE triggers the daily score request, and a missing extra reads as 0.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int nimCall = intent.getIntExtra(AVChatActivity.NIM_CALL, 0);
            intent.getStringExtra(AVChatActivity.NIM_ID);
            intent.getStringExtra(AVChatActivity.NICK_NAME);
            intent.getIntExtra(AVChatActivity.MC_TYPE, -1);
            if (nimCall == AVChatActivity.CALLEE_ACK_AGREE) {//增加聊天亲密度
                getChatScoreDailyrise();
            }
        }
    };

    /**
     * Stays false until the first getConsultantInfo response, so the paid branch in the first
     * onResume does nothing and the delayed fetch performs those checks instead.
     */
    private boolean mIsPay = false;//是否收费

    /**
     * 基本权限管理
     */

    private static final int BASIC_PERMISSION_REQUEST_CODE = 100;
    /**
     * The two request codes differ so MPermission can route each result to the annotated methods
     * with the matching code.
     */
    private static final int RECORD_PERMISSION_REQUEST_CODE = 101;

    /**
     * 启动聊天
     *
     * @param context       上下文
     * @param id            对方帐号
     * @param customization 定制化信息
     * @param anchor        锚点消息（将显示在消息列表的顶部）
     */
    public static void start(Context context, String id, SessionCustomization customization, IMMessage anchor) {
        // Builds the launch intent; fragment() later hands these same extras to MessageFragment.
        Intent intent = new Intent();
        intent.putExtra("account", id);
        intent.putExtra("customization", customization);
        // The anchor extra is optional and is left out entirely when null.
        if (anchor != null) {
            intent.putExtra("anchor", anchor);
        }
        intent.setClass(context, MyP2PMessageActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP reuses an instance already in the task and finishes the
        // activities above it instead of stacking a second chat screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must run first: sessionId, customization and messageFragment are inherited and are read
        // by the steps below.
        super.onCreate(savedInstanceState);
        //当前图文角色类型
        mCurrentRoleType = PreUtils.getInstance().getString("roleType");
        //获取本地缓存用户聊天角色类型
        NimUserInfo userInfo = (NimUserInfo) NimUIKit.getUserInfoProvider().getUserInfo(sessionId);
        // The extension map value under "roleType" is cast to Integer; a missing key unboxes null
        // and a non-Integer value fails the cast, and both exceptions are swallowed, leaving
        // mRoleType unchanged (0 on a fresh start).
        if (userInfo != null && userInfo.getExtensionMap() != null) {
            try {
                //聊天对象角色类型
                mRoleType = (Integer) (userInfo.getExtensionMap().get("roleType"));
            } catch (Exception e) {
            }
        }
        // The receiver registered here is removed in onDestroy; registering it a second time
        // without unregistering would duplicate the score requests.
        intentFilter = new IntentFilter("com.ralnolio.yjkapp.callagree");
        registerReceiver(receiver, intentFilter);//注册广播,用于接收增加聊天亲密度

        // Runs before the fragment builds its input panel from customization, so the audio action
        // it may add appears there; it also starts an async refresh of the peer's user info.
        getUpdateSet();

        requestBasicPermission();//申请相机、录音权限

        Eyes.setStatusBarColor(this, getResources().getColor(R.color.white));
        StatusBarUtil.setLightStatusBar(getWindow());
        // Paired with unregister in onDestroy; until this call the @Subscribe methods below
        // receive no events.
        EventBus.getDefault().register(this);//事件总线注册   点击语音聊天事件的回调
        // initView must come before requestBuddyInfo and displayOnlineState, which write to the
        // header views it binds.
        initView();
        requestBuddyInfo();
        displayOnlineState();
        // Registers the user-info, custom-notification and contact observers together; onDestroy
        // passes false to remove the same set.
        registerObservers(true);
        registerOnlineStateChangeListener(true);
        // Only sessions whose ids start with "c" but not "cs" make a request here; others leave
        // the red-packet button as the layout defines it.
        getRedEnvelope();
    }


    private final String[] RECORD_PERMISSIONS = new String[]{
            Manifest.permission.RECORD_AUDIO,
    };

    private final String[] BASIC_PERMISSIONS = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO
    };

    /**
     * Second step of the voice-call chain. A null cache entry is handled like Offline, and only
     * Online continues, to getMcState(true), which checks whether the peer is busy.
     */
    private void startYyServiceCall() {
        OnlineState onlineState = OnlineStateEventCache.getOnlineState(sessionId);
        if (onlineState != null) {
            switch (onlineState.getOnlineState()) {
                case Online:
                    // 查询是否在线
                    getMcState(true);
                    break;
                case Offline:
                    offLineOrBusyDialog();//医生通话不在线
                    // Reset here because no later callback in the chain will run to release the
                    // guard.
                    isDialog = true;
                    break;
            }
        } else {
            offLineOrBusyDialog();//医生通话不在线
            isDialog = true;
        }
    }

    //获取音频时长
    private void getYyMcService(boolean isVoiceCall) {
        // Fetches the remaining voice minutes for this peer; with isVoiceCall false it only
        // refreshes the label, with true it also decides whether the call may start.
        InterfaceAPI.getInstance().getYyMcService(sessionId, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                UsingTextServiceInfo usingTextServiceInfo = jsonResponse.getData(UsingTextServiceInfo.class);
                mDuration = usingTextServiceInfo.getSurplus();//获得时长(分钟)
                // Pads single-digit minutes so the label reads as mm:00; for example 5 becomes
                // "05:00" and 12 becomes "12:00".
                if (mDuration < 10) {
                    tvRemainingTime.setText(getString(R.string.remaining_duration) + "0" + mDuration + ":00");
                } else {
                    tvRemainingTime.setText(getString(R.string.remaining_duration) + mDuration + ":00");
                }
                //如果是语音电话
                if (isVoiceCall) {
                    // Zero minutes left offers the order screen instead of calling; both dialog
                    // buttons release isDialog.
                    if (mDuration == 0) {//剩余时长为0
                        TipsDialog.createTwoButton(MyP2PMessageActivity.this, "",
                                getString(R.string.order_now_open_chat),//即刻下单才可开启聊天
                                getString(R.string.immediately_order), getString(R.string.cancel),//即刻下单, 取消
                                new TipsDialog.onDialogListener() {
                                    @Override
                                    public void onOkClick() {//即刻下单
                                        isDialog = true;
                                        Intent intent = new Intent(MyP2PMessageActivity.this, PlaceOrderDialogActivity.class);
                                        Bundle mBundle = new Bundle();
                                        mBundle.putString("mcId", sessionId);
                                        intent.putExtras(mBundle);
                                        startActivity(intent);
                                    }

                                    @Override
                                    public void onCancelClick() {//取消
                                        isDialog = true;
                                    }
                                }).show();
                    } else if (mDuration > 0) {//剩余时长大于0
                        //发起语音聊天
                        isDialog = true;
                        getNetWork();
                    }
                }
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
                // Releasing the guard on failure lets the user tap again after the error toast.
                isDialog = true;
                ToastUtils.showToast(errorMsg);
            }
        });
    }

    /**
     * Shared notice for an offline or busy peer; both buttons only close it, so callers reset
     * isDialog themselves.
     */
    private void offLineOrBusyDialog() {
        TipsDialog.createOneButton(MyP2PMessageActivity.this, "",
                getString(R.string.busy_or_offline),//该用户不在线
                getString(R.string.i_see),
                new TipsDialog.onDialogListener() {
                    @Override
                    public void onOkClick() {

                    }

                    @Override
                    public void onCancelClick() {

                    }
                }).show();
    }

    private void getRedEnvelope() {
        // Example: "c123" queries the server, while "cs1" and "u9" skip the request.
        if (!sessionId.startsWith("cs")) {
            if (sessionId.startsWith("c")) {
                InterfaceAPI.getInstance().isGetRedEnvelope(sessionId, new ReqCallBack<String>() {
                    @Override
                    public void onReqSuccess(JsonResponse jsonResponse) {
                        mRedEnvelopeInfo = jsonResponse.getData(RedEnvelopeInfo.class);
                        LogUtils.logDebug("getRedEnvelope", "mRedEnvelopeInfo.getIsOnline():" + mRedEnvelopeInfo.getIsOnline());
                        // The button lives in the fragment's root view, not the activity layout,
                        // so it is looked up through messageFragment on each response and its
                        // click goes to onClick.
                        ImageView getRedPacketIv = (ImageView) messageFragment.getRootView().findViewById(R.id.iv_get_red_packet);
                        getRedPacketIv.setOnClickListener(MyP2PMessageActivity.this);
                        // isOnline 0 hides the button and 1 shows it; any other value leaves its
                        // visibility unchanged.
                        if (mRedEnvelopeInfo.getIsOnline() == 0) {//0 离线
                            getRedPacketIv.setVisibility(View.GONE);
                        } else if (mRedEnvelopeInfo.getIsOnline() == 1) {//1 在线
                            getRedPacketIv.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
                        ToastUtils.showToast(errorMsg);
                    }
                });
            }
        }
    }

    //点击语音聊天按钮的回调
    @Subscribe
    public void onTaskEvent(AudioClickEvent clickEvent) {
        //获取本地缓存用户聊天角色类型
        NimUserInfo userInfo = (NimUserInfo) NimUIKit.getUserInfoProvider().getUserInfo(sessionId);
        if (userInfo != null && userInfo.getExtensionMap() != null) {
            try {
                //聊天对象角色类型
                mRoleType = (Integer) (userInfo.getExtensionMap().get("roleType"));
            } catch (Exception e) {
            }
            // Only a paid chat with role 3 or 4 goes through the online and busy checks; every
            // other case asks for confirmation and calls with the five-argument outgoingCall,
            // which passes no duration or pay flag.
            if (mIsPay) {//收费
                switch (mRoleType) {
                    case 3://主播
                    case 4://医生
                        // 查询是否在线
                        startYyServiceCall();
                        break;
                    default:
                        TipsDialog.createTwoButton(MyP2PMessageActivity.this, "",
                                "确定要" +
                                        "给" + UserInfoHelper.getUserDisplayName(sessionId) + "发起语音通话吗?",
                                "确定", "取消",
                                new TipsDialog.onDialogListener() {
                                    @Override
                                    public void onOkClick() {
                                        AVChatKit.outgoingCall(MyP2PMessageActivity.this, sessionId,
                                                UserInfoHelper.getUserDisplayName(sessionId), 1, 1);
                                    }

                                    @Override
                                    public void onCancelClick() {//取消
                                    }
                                }).show();
                        break;
                }
            } else {//不收费
                TipsDialog.createTwoButton(MyP2PMessageActivity.this, "",
                        "确定要" +
                                "给" + UserInfoHelper.getUserDisplayName(sessionId) + "发起语音通话吗?",
                        "确定", "取消",
                        new TipsDialog.onDialogListener() {
                            @Override
                            public void onOkClick() {
                                AVChatKit.outgoingCall(MyP2PMessageActivity.this, sessionId,
                                        UserInfoHelper.getUserDisplayName(sessionId), 1, 1);
                            }

                            @Override
                            public void onCancelClick() {//取消
                            }
                        }).show();
            }
        }
    }

    /**
     * 发送开启文字服务的信息
     *
     * @param startTextServiceClickEvent 开启文字服务事件的回调
     */

    @Subscribe
    public void onStartTextServiceEvent(StartTextServiceClickEvent startTextServiceClickEvent) {
        OnlineState onlineState = OnlineStateEventCache.getOnlineState(sessionId);
        if (onlineState != null) {
            switch (onlineState.getOnlineState()) {
                case Online:
                    InterfaceAPI.getInstance().startTextService(sessionId, new ReqCallBack<String>() {
                        @Override
                        public void onReqSuccess(JsonResponse jsonResponse) {
                            //成功后调用该接口
                            getInMcService();
                        }

                        @Override
                        public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
                            ToastUtils.showToast(errorMsg);
                        }
                    });
                    break;
                case Offline:
                    ToastUtils.showToast(UserInfoHelper.getUserDisplayName(sessionId) + getString(R.string.chatter_offline_unable_start_service));//  用户不在线，开启文字诊疗失败
                    break;
            }
        } else {
            ToastUtils.showToast(UserInfoHelper.getUserDisplayName(sessionId) + getString(R.string.chatter_offline_unable_start_service));//  用户不在线，开启文字诊疗失败
        }
    }

    /**
     * Places the paid call straight away on Wi-Fi; on any other connection a confirmation dialog
     * comes first. Both paths pass mDuration and mIsPay to the seven-argument outgoingCall.
     */
    private void getNetWork() {
        if (NetworkUtil.checkWifiConnect(this)) {
            AVChatKit.outgoingCall(MyP2PMessageActivity.this, sessionId,
                    UserInfoHelper.getUserDisplayName(sessionId), 1, 1, mDuration, mIsPay);
        } else {
            TipsDialog.createTwoButton(MyP2PMessageActivity.this, "", getString(R.string.isWifi), "继续", "取消", new TipsDialog.onDialogListener() {
                        @Override
                        public void onOkClick() {
                            AVChatKit.outgoingCall(MyP2PMessageActivity.this, sessionId,
                                    UserInfoHelper.getUserDisplayName(sessionId), 1, 1, mDuration, mIsPay);
                        }

                        @Override
                        public void onCancelClick() {//取消
                        }
                    }
            ).show();
        }
    }

    /**
     * Sent when the receiver reports an accepted call; both callbacks are empty, so the result and
     * any error are ignored.
     */
    private void getChatScoreDailyrise() {
        InterfaceAPI.getInstance().getChatScoreDailyrise(new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
            }
        });
    }


    private void getUpdateSet() {
        List<String> uas = new ArrayList<>();
        uas.add(sessionId);
        // Asks the SDK to refresh the peer's user info; when it changes, uinfoObserver calls
        // requestBuddyInfo to update the title.
        NIMClient.getService(UserService.class).fetchUserInfo(uas);

        // Adds the audio-call action only when the id starts with neither "cs" nor "c"; for
        // example "u1" gets it and "c1" does not. The action is appended to the shared
        // customization list, so another call would add a second one.
        if (!sessionId.startsWith("cs", 0)) {
            if (!sessionId.startsWith("c", 0)) {
                List<BaseAction> actions = customization.actions;
                actions.add(new AVChatAction(AVChatType.AUDIO));
            }
        }

    }

    /**
     * Central refresh, run 500 ms after each resume and on each online-state change; the response
     * updates the pay flag, header, avatar listener and service state.
     */
    private void getConsultantInfo() {
        InterfaceAPI.getInstance().getChatInfo(sessionId, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                LogUtils.logInfo("lina", "jsonResponse--->" + jsonResponse);
                NimChatInfo mCounselorInfo = jsonResponse.getData(NimChatInfo.class);
                //聊天配置信息(计费)
                mIsPay = mCounselorInfo.isIsfee();
                //显示对方聊天角色的各项信息
                refreshView(mCounselorInfo);
                //消息监听
                setSessionListener(mCounselorInfo.getRoleType());
                if (mIsPay) {
                    // mRoleType here was just reset by refreshView, so the role switch follows the
                    // server's role rather than the cached extension map.
                    switch (mRoleType) {
                        case 1://粉丝
                            break;
                        case 2://护士
                            break;
                        case 3://主播
                        case 4://医生
                            // A local role of "m" first checks whether a text consultation is
                            // running; any other role goes straight to the service-period check.
                            switch (mCurrentRoleType) {
                                case "m":
                                    //判断是否在文字诊疗中
                                    getIsOnService();
                                    break;
                                default:
                                    getInMcService();
                                    break;
                            }
                            // With false this only refreshes the remaining-time label and never
                            // starts a call.
                            getYyMcService(false);
                            displayOnlineState();
                            break;
                        case 5://陪护

                            break;
                        default:
                            break;
                    }

                }
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
                ToastUtils.showToast(errorMsg);
            }
        });
    }


    /**
     * roleType is captured as final so the listener keeps the role from the response that created
     * it.
     */
    private void setSessionListener(final int roleType) {
        SessionEventListener listener = new SessionEventListener() {
            @Override
            public void onAvatarClicked(Context context, IMMessage message) {

                // Only avatars on incoming messages react; role 1 opens the profile page with type
                // 2, roles 3 and 4 with type 1, and every other role does nothing.
                if (message.getDirect() == MsgDirectionEnum.In) {
                    switch (roleType) {
                        case 1:
                            Intent intent1 = new Intent(MyP2PMessageActivity.this, PersonalPageActivity.class);
                            intent1.putExtra("user_id", sessionId);
                            intent1.putExtra("type", 2);
                            startActivity(intent1);
                            break;
                        case 3:
                        case 4:
                            Intent intent2 = new Intent(MyP2PMessageActivity.this, PersonalPageActivity.class);
                            intent2.putExtra("user_id", sessionId);
                            intent2.putExtra("type", 1);
                            startActivity(intent2);
                            break;
                        default:
                            break;
                    }
                }

            }

            @Override
            public void onAvatarLongClicked(Context context, IMMessage message) {
            }

            @Override
            public void onAckMsgClicked(Context context, IMMessage message) {

            }

        };
        // 设置聊天界面头像点击、菜单点击监听
        NimUIKit.setSessionListener(listener);
    }

    /**
     * isAttention 1 follows and 0 unfollows; the label, color and attention field change only
     * after the server confirms.
     */
    private void getTaskAttention(final String id, int role, final int isAttention) {
        InterfaceAPI.getInstance().getTaskAttention(id, role, isAttention, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                if (isAttention == 1) {
                    attention = 1;
                    ToastUtils.showToast("已关注");
                    tvNimFollow.setText("已关注");
                    tvNimFollow.setTextColor(getResources().getColor(R.color.color_bbbbbb));
                } else if (isAttention == 0) {
                    attention = 0;
                    ToastUtils.showToast("已取消关注");
                    tvNimFollow.setText("+关注");
                    tvNimFollow.setTextColor(getResources().getColor(R.color.color_666));
                }
                // Broadcasts the new follow state with the account so other subscribers can update
                // their own views.
                EventBus.getDefault().post(new AttentionEvent(id, attention));
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
                ToastUtils.showToast(errorMsg);
            }
        });
    }


    private void initView() {
        ((AppBarLayout) findViewById(R.id.app_bar_layout)).setVisibility(View.GONE);
        backTv = findViewById(R.id.tvBack);
        backTv.setOnClickListener(this);
        titleTv = findViewById(R.id.tvTitle);
        subTitleTv = findViewById(R.id.tvSubTitle);
        rightContentTv = findViewById(R.id.tvRightContent);
        ivNimHead = findViewById(R.id.ivNimHead);
        ivNimHead.setOnClickListener(this);
        tvServiceNum = findViewById(R.id.tvNimServiceNum);
        tvNimPractitionersYears = findViewById(R.id.tvNimPractitionersYears);
        tvNimFans = findViewById(R.id.tvNimFans);
        tvNimFavorableRate = findViewById(R.id.tvNimFavorableRate);
        tagLayout = findViewById(R.id.tags);
        rlPractitionersYears = findViewById(R.id.rlPractitionersYears);
        tvNimFollow = findViewById(R.id.tvNimFollow);
        tvNimFollow.setOnClickListener(this);
        llRemainingTime = findViewById(R.id.llRemainingTime);
        llRemainingTime.setOnClickListener(this);
        tvRemainingTime = findViewById(R.id.tvRemainingTime);
        tvImmediatelyOrder = findViewById(R.id.tvImmediatelyOrder);
        tvImmediatelyOrder.setOnClickListener(this);
        rlTags = findViewById(R.id.rlTags);
        tvTag = findViewById(R.id.tvTag);
        headRv = findViewById(R.id.rv_head);
        clientHeadLl = findViewById(R.id.ll_client_head);
        clientPortraitIv = findViewById(R.id.iv_client_portrait);
        serviceRl = findViewById(R.id.rl_service);
        comboNameTv = findViewById(R.id.tv_combo_name);
        periodOfValidityTv = findViewById(R.id.tv_period_of_validity);
        totalTimeTv = findViewById(R.id.tv_total_time);
        remainingTimeTv = findViewById(R.id.tv_remaining_time);
        moreServiceRl = findViewById(R.id.rl_more_service);

        // Header clicks for these views, like those set above, are all handled in the onClick
        // switch.
        serviceRl.setOnClickListener(this);
        moreServiceRl.setOnClickListener(this);
    }

    private void refreshView(final NimChatInfo counselorInfo) {
        // setCompoundDrawables uses the drawable's bounds, so they are set from its minimum size
        // first or the icon would not be drawn at a visible size.
        Drawable drawable = getResources().getDrawable(R.drawable.icon_phone);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        rightContentTv.setCompoundDrawables(null, null, drawable, null);
        type = counselorInfo.getRoleType();
        mRoleType = counselorInfo.getRoleType();
        serviceId = counselorInfo.getServiceId();

        // Role 0 shows the compact client header, roles 1 to 5 show the full profile header, and
        // any other role changes neither header.
        switch (type) {
            case 0:
                headRv.setVisibility(View.GONE);
                // A serviceId of 0 means no package, so the client header is hidden instead of
                // showing empty package fields.
                if (serviceId != 0) {
                    clientHeadLl.setVisibility(View.VISIBLE);
                    if (!StringUtils.isNullOrEmpty(counselorInfo.getPortraitUrl())) {
                        Glide.with(this).load(counselorInfo.getPortraitUrl()).into(clientPortraitIv);
                    } else {
                        clientPortraitIv.setImageResource(R.drawable.user_head_icon);
                    }
                    comboNameTv.setText(counselorInfo.getTitle());
                    periodOfValidityTv.setText("有效期：" + counselorInfo.getValidDate());
                    totalTimeTv.setText(counselorInfo.getDuration() + "分钟");
                    remainingTimeTv.setText("剩余时长：" + counselorInfo.getSurplus() + ":00");
                } else {
                    clientHeadLl.setVisibility(View.GONE);
                }
                break;
            case 3:
            case 4:
            case 1:
            case 2:
            case 5:
                headRv.setVisibility(View.VISIBLE);
                clientHeadLl.setVisibility(View.GONE);
                Glide.with(this)
                        .load(counselorInfo.getPortraitUrl())
                        .into(ivNimHead);
                tvServiceNum.setText(counselorInfo.getServiceNum() + "");
                tvNimPractitionersYears.setText(counselorInfo.getWorkingYears() + "");
                tvNimFans.setText(counselorInfo.getFuns() + "");
                tvNimFavorableRate.setText(counselorInfo.getFavorRate());
                List<String> tags = counselorInfo.getTags();
                // A null or empty tag list shows a fallback sentence chosen by whether the role is
                // 4.
                if (tags == null || tags.size() <= 0) {
                    tvTag.setText(type == 4 ? "万能的炎黄子孙，没有什么不擅长!" :
                            "奔驰的老司机，不需要标签!");
                }
                setTagsLayoutData(tags);
                // The practitioner-years row shows only for roles 1 and 4.
                rlPractitionersYears.setVisibility(type == 1 || type == 4 ? View.VISIBLE : View.GONE);

                // For roles 1 and 2 with isPay 1, a PayAction is added to the input panel; the
                // loop first checks for an existing one because this method runs again on each
                // refresh.
                if ((type == 1 || type == 2) && counselorInfo.getIsPay() == 1) {
                    List<BaseAction> actions = messageFragment.inputPanel.actions;
                    boolean isHasPayl = false;
                    for (BaseAction baseAction : actions) {
                        if (baseAction instanceof PayAction) {
                            isHasPayl = true;
                            break;
                        }
                    }
                    if (!isHasPayl) {

                        PayAction payAction = new PayAction();
                        // The action needs the panel's container before it is added; the container
                        // is what lets it reach the panel.
                        payAction.setContainer(messageFragment.inputPanel.container);
                        messageFragment.inputPanel.actions.add(payAction);
                    }

                }
                //计时收费 开启文字诊疗界面显示
                if (mIsPay) {
                    tvImmediatelyOrder.setVisibility(type == 3 || type == 4 ? View.VISIBLE : View.GONE);//只有主播或医生 显示立即下单
                    llRemainingTime.setVisibility(type == 3 || type == 4 ? View.VISIBLE : View.GONE);//只有主播或医生 显示剩余时长
                } else {//不计时收费 界面显示
                    tvImmediatelyOrder.setVisibility(View.GONE);
                    llRemainingTime.setVisibility(View.GONE);
                }
                attention = counselorInfo.getAttention();
                // Attention 0 shows the follow label and 1 the followed label; any other value
                // keeps the previous text.
                if (counselorInfo.getAttention() == 0) {//0未关注
                    tvNimFollow.setText("+关注");
                    tvNimFollow.setTextColor(getResources().getColor(R.color.color_666));
                } else if (counselorInfo.getAttention() == 1) {//1关注
                    tvNimFollow.setText("已关注");
                    tvNimFollow.setTextColor(getResources().getColor(R.color.color_bbbbbb));
                }
                break;
        }
        boolean callable = counselorInfo.isCallable();
        // The phone button's listener is replaced on each refresh, so it always reads the tel
        // number from the latest chat info.
        if (callable) {
            rightContentTv.setVisibility(View.VISIBLE);
            rightContentTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (StringUtils.isNullOrEmpty(counselorInfo.getTel())) {
                        ToastUtils.showToast(getString(R.string.the_contact_number_is_empty));
                    } else {
                        String tel = "您确定拨打：" + counselorInfo.getTel();
                        TipsDialog.createTwoButton(MyP2PMessageActivity.this, "拨打电话",
                                tel,
                                "确定", "取消",
                                new TipsDialog.onDialogListener() {
                                    @Override
                                    public void onOkClick() {
                                        // The number is checked again when the user confirms, and
                                        // ACTION_DIAL only opens the dialer with it filled in and
                                        // places no call.
                                        if (StringUtils.isNullOrEmpty(counselorInfo.getTel())) {
                                            ToastUtils.showToast("暂未提供电话号码");
                                        } else {
                                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + counselorInfo.getTel()));
                                            startActivity(intent);
                                        }
                                    }

                                    @Override
                                    public void onCancelClick() {
                                    }
                                }).show();
                    }
                }
            });
        } else {
            rightContentTv.setVisibility(View.GONE);
        }
    }

    /**
     * 设置标签
     */
    private void setTagsLayoutData(List<String> tagsLayoutData) {
        if (tagsLayoutData != null) {
            tagLayout.removeAllViews();
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            for (int i = 0; i < tagsLayoutData.size(); i++) {
                String tags = tagsLayoutData.get(i);
                TextView textView = new TextView(this);
                textView.setText(tags);
                textView.setTextColor(getResources().getColor(R.color.color_7CBAFF));
                textView.setTextSize(11); /* 参数为sp值 */
                textView.setBackgroundResource(R.drawable.bg_radius_tags_gray);
                // Padding values are in pixels, unlike the text size set above in sp.
                textView.setPadding(20, 2, 20, 2);
                tagLayout.addView(textView, lp);
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Mirrors the registrations in onCreate; the receiver must be unregistered here because it
        // was registered against this activity.
        unregisterReceiver(receiver);
        registerObservers(false);
        registerOnlineStateChangeListener(false);
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set before anything else so notifications that arrive while the screen is visible can
        // show toasts.
        isResume = true;
        // The no-argument Handler posts to the main looper, so getConsultantInfo runs on the UI
        // thread 500 ms after resume.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getConsultantInfo();
            }
        }, 500);
        // Uses mIsPay and mRoleType from the previous response; on later resumes these checks
        // therefore run now with the old values and again once the delayed fetch returns.
        if (mIsPay) {
            switch (mRoleType) {
                case 1://粉丝
                    break;
                case 2://护士
                    break;
                case 3://主播
                case 4://医生
                    switch (mCurrentRoleType) {
                        case "m":
                            //判断是否在文字诊疗中
                            getIsOnService();
                            break;
                        default:
                            getInMcService();
                            break;
                    }
                    getYyMcService(false);
                    break;
                case 5://陪护

                    break;
                default:

                    break;
            }
        }
        // Roles 1 to 4 refresh the online subtitle here; the other roles keep the subtitle they
        // already have.
        switch (mRoleType) {
            case 1://粉丝
            case 2://护士
            case 3://主播
            case 4://医生
                displayOnlineState();
                break;
            case 5://陪护

                break;
            default:

                break;
        }
    }

    /**
     * 判断是否在文字诊疗中
     */
    private void getIsOnService() {
        // Used for local role "m": a running consultation (true) unlocks input, otherwise it falls
        // back to the service-period check.
        InterfaceAPI.getInstance().getOnMcService(sessionId, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                IsOnServiceInfo isOnServiceInfo = jsonResponse.getData(IsOnServiceInfo.class);
                boolean bool = isOnServiceInfo.isBool();
                Log.d("getIsOnService", "bool:" + bool);
                if (bool) {//true 在文字诊疗中
                    // Clears the hint, enables sending and removes the send listener, so sent
                    // messages no longer trigger a re-check while the consultation runs.
                    messageFragment.inputPanel.messageEditText.setHint("");//清空输入框提示
                    messageFragment.inputPanel.setBottonClickable(true);//发送按钮可用
                    messageFragment.setOnMessageSendListener(null);
                } else {//false 不在文字诊疗中
                    getInMcService();
                }
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
                ToastUtils.showToast(errorMsg);
            }
        });
    }

    /**
     * 判断是否在文字服务期内
     */
    private void getInMcService() {
        // Installs the listeners first so each sent message and each service start or end notice
        // re-runs this check.
        setOnMessageListener();
        InterfaceAPI.getInstance().getInMcService(sessionId, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                UsingTextServiceInfo usingTextServiceInfo = jsonResponse.getData(UsingTextServiceInfo.class);
                LogUtils.logDebug("MyP2PMessageActivity", "id:" + usingTextServiceInfo.getId() + " surplus:" + usingTextServiceInfo.getSurplus() + " state:" + usingTextServiceInfo.getState() + " endTime:" + usingTextServiceInfo.getEndTime());
                int usingStatus = usingTextServiceInfo.getState();
                switch (usingStatus) {
                    // States -1 and 2 switch to free-chat counting: the last 20 messages, queried
                    // backward from an empty anchor with time 0, are passed to callback, which
                    // sets the input state.
                    case -1://未下单
                    case 2://服务结束
                        IMMessage anchor = MessageBuilder.createEmptyMessage(sessionId, SessionTypeEnum.P2P, 0);
                        NIMClient.getService(MsgService.class).queryMessageListEx(anchor,
                                QueryDirectionEnum.QUERY_OLD, 20, true).setCallback(callback);
                        break;
                    // State 0 locks input with a hint to open the service first.
                    case 0://待接收
                        messageFragment.inputPanel.messageEditText.setHint(getString(R.string.open_the_service_and_chat));//开启服务方可提问
                        messageFragment.inputPanel.setBottonClickable(false);//发送按钮不可用
                        break;
                    // State 1 unlocks input, shows the end time in the hint and starts a countdown
                    // that re-checks when the remaining minutes run out.
                    case 1://进行中
                        messageFragment.inputPanel.messageEditText.setHint(getString(R.string.text_service_will_be_available) + usingTextServiceInfo.getEndTime() + getString(R.string.end));//文字服务将在xx结束
                        messageFragment.inputPanel.setBottonClickable(true);//发送按钮可用
                        textServiceCountdown(usingTextServiceInfo);
                        break;
                    default:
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
     * Both listeners are set again on every getInMcService call, replacing the earlier ones on the
     * fragment.
     */
    private void setOnMessageListener() {
        messageFragment.setOnMessageSendListener(new MessageFragment.OnMessageSendListener() {
            @Override
            public void messageSend() {
                getInMcService();
            }
        });

        messageFragment.setOnServiceEnabledListener(new MessageFragment.OnServiceEnabledListener() {
            @Override
            public void receiveServiceStart() {
                // For local role "m" the re-check waits 1000 ms before asking the server; other
                // roles re-check the service period at once.
                switch (mCurrentRoleType) {
                    case "m":
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                getIsOnService();
                            }
                        }, 1000);
                        break;
                    default:
                        getInMcService();
                        break;
                }
                LogUtils.logDebug("MyP2PMessageActivity", "收到文字服务已开启的信息");
            }

            @Override
            public void receiveServiceEnd() {
                switch (mCurrentRoleType) {
                    case "m":
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                getIsOnService();
                            }
                        }, 1000);
                        break;
                    default:
                        getInMcService();
                        break;
                }

                LogUtils.logDebug("MyP2PMessageActivity", "收到文字服务已结束的信息");
            }
        });
    }

    //统计今天发出的消息数，判断是否还可免费聊天
    private RequestCallback<List<IMMessage>> callback = new RequestCallbackWrapper<List<IMMessage>>() {
        @Override
        public void onResult(int code, List<IMMessage> messages, Throwable exception) {
            // Rounds the current time down to a whole day in UTC, then subtracts the zone's raw
            // offset. Example at UTC+8: at 10:00 UTC the floor is 00:00 UTC, and minus 8 h gives
            // 16:00 UTC the day before, which is 00:00 local time today.
            long time = System.currentTimeMillis() / (1000 * 60 * 60 * 24) * (1000 * 60 * 60 * 24) - TimeZone.getDefault().getRawOffset();
            int count = 0;
            if (messages != null) {
                for (IMMessage imMessage : messages) {
                    long messageTime = imMessage.getTime();
                    MsgDirectionEnum msgDirectionEnum = imMessage.getDirect();
                    MsgTypeEnum msgType = imMessage.getMsgType();//消息类型
                    LogUtils.logDebug("MsgTypeEnum", "msgType:" + msgType);
                    // Only outgoing text, image, audio, video, location and tip messages count;
                    // incoming messages and other types do not use up the allowance.
                    if ((msgDirectionEnum == MsgDirectionEnum.Out) &&
                            (msgType == MsgTypeEnum.text || msgType == MsgTypeEnum.image || msgType == MsgTypeEnum.audio || msgType == MsgTypeEnum.video || msgType == MsgTypeEnum.location
                                    || msgType == MsgTypeEnum.tip)) {//发出的消息
                        if (messageTime > time) {//今天发出的消息
                            count++;
                        }
                    }
                }
            }
            int free_chat_num = getResources().getInteger(R.integer.free_chat_num);//聊天免费条数
            // Example: with an allowance of 5 and 3 sent today, the hint shows 2 left and sending
            // stays enabled; at 5 sent, input is locked.
            if (free_chat_num > count) {//可以继续聊
                messageFragment.inputPanel.messageEditText.setHint(getString(R.string.today_free_chat) + (free_chat_num - count) + "条");//今天还可以免费提问
                messageFragment.inputPanel.setBottonClickable(true);//发送按钮可用
            } else {//不可以继续聊
                messageFragment.inputPanel.messageEditText.setHint(getString(R.string.order_now_open_chat));//即刻下单才可开启聊天
                messageFragment.inputPanel.setBottonClickable(false);//发送按钮不可用
                // Once the allowance is used up, tapping the input box offers the order screen.
                messageFragment.inputPanel.messageEditText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TipsDialog.createTwoButton(MyP2PMessageActivity.this, "",
                                getString(R.string.order_now_open_chat),//即刻下单才可开启聊天
                                getString(R.string.immediately_order), getString(R.string.cancel),//即刻下单, 取消
                                new TipsDialog.onDialogListener() {
                                    @Override
                                    public void onOkClick() {//即刻下单
                                        Intent intent = new Intent(MyP2PMessageActivity.this, PlaceOrderDialogActivity.class);
                                        Bundle mBundle = new Bundle();
                                        mBundle.putString("mcId", sessionId);
                                        intent.putExtras(mBundle);
                                        startActivity(intent);
                                    }

                                    @Override
                                    public void onCancelClick() {//取消
                                    }
                                }).show();
                    }
                });
            }
        }
    };

    //文字服务倒计时，结束后重新获取服务状态
    private void textServiceCountdown(UsingTextServiceInfo usingTextServiceInfo) {
        // surplus is in minutes; 60L makes the product a long, so for example 30 becomes 1,800,000
        // ms. A surplus of 0 finishes at once and triggers an immediate re-check.
        int surplus = usingTextServiceInfo.getSurplus();
        //关闭倒计时
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        mTimer = new CountDownTimer(surplus * 60L * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                LogUtils.logDebug("CountDownTimer", "millisUntilFinished:" + millisUntilFinished);
            }

            @Override
            public void onFinish() {
                LogUtils.logDebug("CountDownTimer", "倒计时结束");
                // Re-queries the service state when the time runs out, which updates the input
                // panel and starts a new timer if the service is still running.
                getInMcService();
            }
        };
        mTimer.start();
    }

    @Override
    protected void onStop() {
        // Cancelling here stops the re-check while the screen is hidden; a new timer starts only
        // when a later getInMcService response reports state 1.
        super.onStop();
        isResume = false;
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * Created on first registration and kept so that unregistering removes the same instance.
     */
    private UserInfoObserver uinfoObserver;
    /**
     * Every contact change recomputes the title from the kit, whichever accounts it lists, because
     * the friend or blacklist state can change the displayed name.
     */
    ContactChangedObserver friendDataChangedObserver = new ContactChangedObserver() {
        @Override
        public void onAddedOrUpdatedFriends(List<String> account) {
            setTitle(UserInfoHelper.getUserTitleName(sessionId, SessionTypeEnum.P2P));
            titleTv.setText(UserInfoHelper.getUserTitleName(sessionId, SessionTypeEnum.P2P));
        }

        @Override
        public void onDeletedFriends(List<String> account) {
            setTitle(UserInfoHelper.getUserTitleName(sessionId, SessionTypeEnum.P2P));
            titleTv.setText(UserInfoHelper.getUserTitleName(sessionId, SessionTypeEnum.P2P));
        }

        @Override
        public void onAddUserToBlackList(List<String> account) {
            setTitle(UserInfoHelper.getUserTitleName(sessionId, SessionTypeEnum.P2P));
            titleTv.setText(UserInfoHelper.getUserTitleName(sessionId, SessionTypeEnum.P2P));
        }

        @Override
        public void onRemoveUserFromBlackList(List<String> account) {
            setTitle(UserInfoHelper.getUserTitleName(sessionId, SessionTypeEnum.P2P));
            titleTv.setText(UserInfoHelper.getUserTitleName(sessionId, SessionTypeEnum.P2P));
        }
    };

    /**
     * Sessions whose ids start with "cs" hide both headers, the remaining-time row and the order
     * button; every session then gets its title set on the activity and on the custom title view.
     */
    private void requestBuddyInfo() {
        if (sessionId.startsWith("cs", 0)) {
            headRv.setVisibility(View.GONE);//隐藏聊天头部信息
            clientHeadLl.setVisibility(View.GONE);//隐藏聊天头部信息
            llRemainingTime.setVisibility(View.GONE);
            tvImmediatelyOrder.setVisibility(View.GONE);
        }
        setTitle(UserInfoHelper.getUserTitleName(sessionId, SessionTypeEnum.P2P));
        titleTv.setText(UserInfoHelper.getUserTitleName(sessionId, SessionTypeEnum.P2P));
    }

    /**
     * A single flag adds or removes all three observers, so onCreate and onDestroy keep them
     * paired.
     */
    private void registerObservers(boolean register) {
        if (register) {
            registerUserInfoObserver();
        } else {
            unregisterUserInfoObserver();
        }
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(commandObserver, register);

        NimUIKit.getContactChangedObservable().registerObserver(friendDataChangedObserver, register);
    }


    private void registerOnlineStateChangeListener(boolean register) {
        // When the kit has online state turned off, nothing is registered, and the matching
        // unregister call is skipped as well.
        if (!NimUIKitImpl.enableOnlineState()) {
            return;
        }
        NimUIKitImpl.getOnlineStateChangeObservable().registerOnlineStateChangeListeners(onlineStateChangeObserver, register);
    }

    // 在线状态观察者
    OnlineStateChangeObserver onlineStateChangeObserver = new OnlineStateChangeObserver() {
        @Override
        public void onlineStateChange(Set<String> accounts) {
            // 更新 toolbar
            if (accounts.contains(sessionId)) {
                displayOnlineState();
            }
            getConsultantInfo();
        }
    };

    /**
     * Does nothing if the kit has online state turned off. For roles 1 to 4, a cached Online state
     * asks the server for idle or busy status; every other case uses the kit's text for the peer.
     */
    private void displayOnlineState() {
        if (!NimUIKitImpl.enableOnlineState()) {
            return;
        }
        switch (mRoleType) {
            case 1:
            case 2:
            case 3:
            case 4:
                //通过缓存查询在线
                OnlineState onlineState = OnlineStateEventCache.getOnlineState(sessionId);
                if (onlineState != null) {
                    switch (onlineState.getOnlineState()) {
                        case Online:
                            getMcState(false);
                            break;
                        case Offline:
                            String detailContent = NimUIKitImpl.getOnlineStateContentProvider().getDetailDisplay(sessionId);
                            showSubTitle(detailContent);
                            break;
                    }
                } else {//云信查询在线（认为离线）
                    String detailContent = NimUIKitImpl.getOnlineStateContentProvider().getDetailDisplay(sessionId);
                    showSubTitle(detailContent);
                }
                break;
            case 5:
            default:
                String detailContent = NimUIKitImpl.getOnlineStateContentProvider().getDetailDisplay(sessionId);
                showSubTitle(detailContent);
                break;
        }
    }

    /**
     * Writes to the toolbar subtitle and to the custom subtitle view, since the app bar holding
     * the toolbar is hidden.
     */
    private void showSubTitle(String detailContent) {
        setSubTitle(detailContent);
        subTitleTv.setText(detailContent);
    }

    //查询在线状态和忙碌
    private void getMcState(final boolean isChat) {
        // isChat false only updates the subtitle; true also continues the voice-call chain.
        InterfaceAPI.getInstance().getMcState(sessionId, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                McStateInfo mcStateInfo = jsonResponse.getData(McStateInfo.class);
                //用户状态0空闲1忙碌2勿扰3离线
                int state = mcStateInfo.getState();
                LogUtils.logDebug("MyP2PMessageActivity", "state:" + state);
                // State 0 shows free, 1 busy and 3 offline; state 2 and unknown values leave the
                // subtitle as it was.
                switch (state) {
                    case 0://空闲
                        showSubTitle(getString(R.string.free));
                        break;
                    case 1://忙碌
                        showSubTitle(getString(R.string.busy));
                        break;
                    case 3://离线
                        showSubTitle(getString(R.string.offline));
                        break;
                    default:
                        break;
                }
                //若进入到聊天，判断主播或者医生是否忙碌
                if (isChat) {
                    // Only an idle peer continues to the minute check; a busy peer gets the
                    // notice, and any other state ends the chain without a dialog.
                    switch (state) {
                        case 0://空闲
                            getYyMcService(true);
                            break;
                        case 1://忙碌
                            offLineOrBusyDialog();
                            isDialog = true;
                            break;
                        default:
                            isDialog = true;
                            break;
                    }
                }
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
                // Releasing the guard on failure keeps the remaining-time row usable after an
                // error.
                isDialog = true;
                ToastUtils.showToast(errorMsg);
            }
        });
    }

    private void registerUserInfoObserver() {
        if (uinfoObserver == null) {
            uinfoObserver = new UserInfoObserver() {
                @Override
                public void onUserInfoChanged(List<String> accounts) {
                    // Refreshes only when this peer's account is among those changed.
                    if (accounts.contains(sessionId)) {
                        requestBuddyInfo();
                    }
                }
            };
        }

        NimUIKit.getUserInfoObservable().registerObserver(uinfoObserver, true);
    }

    private void unregisterUserInfoObserver() {
        if (uinfoObserver != null) {
            NimUIKit.getUserInfoObservable().registerObserver(uinfoObserver, false);
        }
    }


    Observer<CustomNotification> commandObserver = new Observer<CustomNotification>() {
        @Override
        public void onEvent(CustomNotification message) {
            // Notifications for other sessions, or that are not P2P, are dropped before display.
            if (!sessionId.equals(message.getSessionId()) || message.getSessionType() != SessionTypeEnum.P2P) {
                return;
            }

            showCommandMessage(message);
        }
    };

    protected void showCommandMessage(CustomNotification message) {
        // Notifications that arrive while the screen is not resumed are dropped, not queued.
        if (!isResume) {
            return;
        }

        String content = message.getContent();
        try {
            JSONObject json = JSON.parseObject(content);
            // getIntValue yields 0 for a missing "id", so such content takes the raw-content
            // branch; id 1 shows the typing toast. A body that is not JSON throws, and the
            // exception is swallowed without any toast.
            int id = json.getIntValue("id");
            if (id == 1) {
                Toast.makeText(this, "对方正在输入...", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this, "command: " + content, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    protected MessageFragment fragment() {
        // Passes the launch extras from start() on to the fragment with the P2P session type;
        // getExtras is null if the activity is launched with no extras.
        Bundle arguments = getIntent().getExtras();
        arguments.putSerializable("type", SessionTypeEnum.P2P);
        MessageFragment fragment = new MessageFragment();
        fragment.setArguments(arguments);
        // The fragment is placed in rv_cotainer, which must exist in the layout returned by
        // getContentViewId.
        fragment.setContainerId(R.id.rv_cotainer);

        return fragment;
    }

    @Override
    protected int getContentViewId() {
        // This layout must contain every view id bound in initView and the fragment container.
        return R.layout.yjk_my_p2p_message_activity;
    }

    @Override
    protected void initToolBar() {
        ToolBarOptions options = new NimToolBarOptions();
        setToolBar(R.id.toolbar, options);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvNimFollow://关注
                // Sends the opposite of the current state: attention 0 requests follow (1) and 1
                // requests unfollow (0).
                getTaskAttention(sessionId, 1, attention == 0 ? 1 : 0);
                break;
            case R.id.ivNimHead://头像
                Bundle bundle0 = new Bundle();
                // Type 1 opens the profile page with type 2, types 3 and 4 with type 1; any other
                // type ignores the tap.
                if (type == 1) {
                    Intent mIntent = new Intent(this, PersonalPageActivity.class);
                    mIntent.putExtra("user_id", sessionId);
                    mIntent.putExtra("type", 2);
                    startActivity(mIntent);
                } else if (type == 3 || type == 4) {
                    Intent mIntent = new Intent(this, PersonalPageActivity.class);
                    mIntent.putExtra("user_id", sessionId);
                    mIntent.putExtra("type", 1);
                    startActivity(mIntent);
                }
                break;
            case R.id.tvImmediatelyOrder://立即下单
                Intent mIntent = new Intent(this, PlaceOrderDialogActivity.class);
                Bundle mBundle = new Bundle();
                mBundle.putString("mcId", sessionId);
                mIntent.putExtras(mBundle);
                startActivity(mIntent);
                break;
            case R.id.iv_get_red_packet://领取红包
                // Ignored until the red-packet info has loaded and while an earlier claim is still
                // pending.
                if (mRedEnvelopeInfo != null && canRedEnvelopeClick) {
                    canRedEnvelopeClick = false;
                    InterfaceAPI.getInstance().getRedEnvelope(sessionId, mRedEnvelopeInfo.getId(), new ReqCallBack<String>() {
                        @Override
                        public void onReqSuccess(JsonResponse jsonResponse) {
                            LogUtils.logDebug("getRedEnvelope", "jsonResponse:" + jsonResponse.toString());
                            canRedEnvelopeClick = true;
                            RedEnvelopeResult redEnvelopeResult = jsonResponse.getData(RedEnvelopeResult.class);
                            // States 1, 3 and 5 show the server message; 2 and 4 show a result
                            // dialog and reload the red-packet info, which may hide the button.
                            // Any other state does nothing.
                            switch (redEnvelopeResult.getState()) {
                                case 1://1 已经领取
                                case 3://3 不能领取
                                case 5://5 当前无红包可领
                                    ToastUtils.showToast(redEnvelopeResult.getMsg());
                                    break;
                                case 2://2 领取成功
                                    PacketEmptyDialogFragment2 packetEmptyDialogFragment2 = PacketEmptyDialogFragment2.newInstance(redEnvelopeResult.getTitletop(), redEnvelopeResult.getTitlecenter(), redEnvelopeResult.getTitleunder());
                                    packetEmptyDialogFragment2.show(getSupportFragmentManager(), "PacketEmptyDialogFragment2");
                                    getRedEnvelope();
                                    break;
                                case 4://4 领取成功并有红包
                                    PacketResultDialogFragment packetResultDialogFragment2 = PacketResultDialogFragment.newInstance(redEnvelopeResult.getRedPacket(), redEnvelopeResult.getTitletop(), redEnvelopeResult.getTitlecenter(), redEnvelopeResult.getTitleunder());
                                    packetResultDialogFragment2.show(getSupportFragmentManager(), "PacketResultDialogFragment2");
                                    getRedEnvelope();
                                    break;
                            }
                        }

                        @Override
                        public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
                            LogUtils.logDebug("getRedEnvelope", "errorMsg:" + errorMsg);
                            canRedEnvelopeClick = true;
                            ToastUtils.showToast(errorMsg);
                        }
                    });
                }
                break;
            case R.id.tvBack:
                finish();
                break;
            case R.id.llRemainingTime://点击主动开启一次音频
                // First step of the voice-call chain: the record permission is granted, then
                // onRecordPermissionSuccess calls startYyServiceCall.
                requestRecordPermission();//权限申请
                break;
            case R.id.rl_service:
                // Opens the package details only when a package exists.
                if (serviceId != 0) {
                    Intent intent = new Intent(this, ListenerServiceDetailsActivity.class);
                    intent.putExtra(ListenerServiceDetailsActivity.SERVICE_ID, serviceId);
                    startActivity(intent);
                }
                break;
            case R.id.rl_more_service:
                Bundle bundle = new Bundle();
                Intent intent;
                intent = new Intent(this, MyServiceListActivity.class);
                bundle.putInt("tag", 0);
                bundle.putString("uId", sessionId);
                bundle.putString("nickName", UserInfoHelper.getUserTitleName(sessionId, SessionTypeEnum.P2P));
                intent.putExtras(bundle);
                startActivity(intent);
                LogUtils.logInfo("lina", "CUST_NICK_NAME---->" + UserInfoHelper.getUserTitleName(sessionId, SessionTypeEnum.P2P));
                break;

        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderEvent(OrderEvent event) {
        OrderMsgAttachment orderMsgAttachment = new OrderMsgAttachment();
        orderMsgAttachment.setOrderNum(event.getOrderNum());
        orderMsgAttachment.setOrderId(event.getOrderId());
        orderMsgAttachment.setOrderStatus(event.getOrderStatus());
        orderMsgAttachment.setOrderName(event.getOrderName());
        orderMsgAttachment.setOrderPrice(event.getOrderPrice());
        orderMsgAttachment.setOrderDate(event.getOrderDate());
        CustomMessageConfig config = new CustomMessageConfig();
        IMMessage orderMessage = MessageBuilder.createCustomMessage(sessionId, SessionTypeEnum.P2P, "订单消息", orderMsgAttachment, config);
        messageFragment.sendMessage(orderMessage);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelfPayEvent(SelfPayEvent event) {
        //展示类型1积分 2红包
        int showType = event.getShowType();

        DepositPaymentMsgAttachment depositPaymentMsgAttachment = new DepositPaymentMsgAttachment();
        depositPaymentMsgAttachment.setPaymentPrice(event.getPaymentPrice());//支付单价
        depositPaymentMsgAttachment.setPaymentNum(event.getPaymentNum());
        depositPaymentMsgAttachment.setPaymentMethod(event.getPaymentMethod());
        depositPaymentMsgAttachment.setPaymentTime(event.getPaymentTime());
        if (showType == 1) {
            depositPaymentMsgAttachment.setCharmPoints(event.getCharmPoints());//使用魅力值
            depositPaymentMsgAttachment.setCharmPointsInsteadOfCash(event.getCharmPointsInsteadOfCash());//折合现金
            depositPaymentMsgAttachment.setActualPayment(event.getActualPayment());//实际支付
        } else if (showType == 2) {
            depositPaymentMsgAttachment.setRedPacketInsteadOfCash(event.getRedPacketInsteadOfCash());//使用红包折合现金
            depositPaymentMsgAttachment.setActualPayment(event.getActualPayment());//实际支付
        }
        CustomMessageConfig config = new CustomMessageConfig();
        IMMessage orderMessage = MessageBuilder.createCustomMessage(sessionId, SessionTypeEnum.P2P, "支付成功通知", depositPaymentMsgAttachment, config);
        messageFragment.sendMessage(orderMessage);
    }

    /**
     * The result comes back through onRequestPermissionsResult to the methods annotated with
     * RECORD_PERMISSION_REQUEST_CODE.
     */
    private void requestRecordPermission() {
        MPermission.printMPermissionResult(true, this, RECORD_PERMISSIONS);
        MPermission.with(this)
                .setRequestCode(RECORD_PERMISSION_REQUEST_CODE)
                .permissions(RECORD_PERMISSIONS)
                .request();
    }

    /**
     * 录音权限申请成功回调
     */
    @OnMPermissionGranted(RECORD_PERMISSION_REQUEST_CODE)
    public void onRecordPermissionSuccess() {
        MPermission.printMPermissionResult(false, this, BASIC_PERMISSIONS);
        try {
            PermissionUtil.getInstance().with(this);
            // The grant is checked a second time through PermissionUtil; the call proceeds only if
            // that check passes and no other call attempt is in progress.
            if (PermissionUtil.isHasRecordPermission(this)) {
                if (isDialog) {
                    isDialog = false;
                    startYyServiceCall();
                }
            } else {
                Toast.makeText(this, getString(R.string.authorization_failure), Toast.LENGTH_SHORT).show();

            }
        } catch (Exception e) {
            // Any exception from the check or the call chain is reduced to this toast, and
            // isDialog may then stay cleared.
            Toast.makeText(this, "初始化失败", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * 录音权限申请失败回调
     */
    @OnMPermissionDenied(RECORD_PERMISSION_REQUEST_CODE)
    @OnMPermissionNeverAskAgain(RECORD_PERMISSION_REQUEST_CODE)
    public void onRcoredPermissionFailed() {
        try {
            Toast.makeText(this, getString(R.string.authorization_failure), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        MPermission.printMPermissionResult(false, this, BASIC_PERMISSIONS);

    }

    /**
     * 基本权限管理
     */
    private void requestBasicPermission() {
        // Requested once in onCreate; the result only logs or shows a toast, so a denial does not
        // close the screen.
        MPermission.printMPermissionResult(true, this, BASIC_PERMISSIONS);
        MPermission.with(this)
                .setRequestCode(BASIC_PERMISSION_REQUEST_CODE)
                .permissions(BASIC_PERMISSIONS)
                .request();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwards every permission result to MPermission, which is how the annotated success and
        // failure methods get called.
        MPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @OnMPermissionGranted(BASIC_PERMISSION_REQUEST_CODE)
    public void onBasicPermissionSuccess() {
        MPermission.printMPermissionResult(false, this, BASIC_PERMISSIONS);
    }

    @OnMPermissionDenied(BASIC_PERMISSION_REQUEST_CODE)
    @OnMPermissionNeverAskAgain(BASIC_PERMISSION_REQUEST_CODE)
    public void onBasicPermissionFailed() {
        try {
            Toast.makeText(this, getString(R.string.authorization_failure), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        MPermission.printMPermissionResult(false, this, BASIC_PERMISSIONS);

    }
}
