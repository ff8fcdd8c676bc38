/*
 * Runs a one-to-one chat screen built on the NIM UIKit message fragment, with its own title bar
 * that shows the peer's display name and, when enabled, the peer's online state. In onCreate it
 * fetches the peer's user info and logs an analytics event chosen by the session id prefix. It
 * also asks the backend whether the consultant can chat; if not, it offers to reopen the screen
 * for a newly allocated IM id. Observers for contacts, user info, online state and custom
 * notifications, plus an EventBus subscription, are registered in onCreate and removed in
 * onDestroy. EventBus events drive the score flow: a qualifying incoming message starts a
 * two-minute timer that sends either a score message or an automatic reply, and score update or
 * delete events change the fragment's list.
 */
package com.ralnolio.familyhealth.nim.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.reflect.TypeToken;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.contact.ContactChangedObserver;
import com.netease.nim.uikit.api.model.main.OnlineStateChangeObserver;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.api.model.user.UserInfoObserver;
import com.netease.nim.uikit.business.session.activity.BaseMessageActivity;
import com.netease.nim.uikit.business.session.fragment.MessageFragment;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.umeng.analytics.MobclickAgent;
import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.api.InterfaceAPI;
import com.ralnolio.familyhealth.mode.event.DeleteScoreEven;
import com.ralnolio.familyhealth.mode.event.RefreshHomeFragmentEvent;
import com.ralnolio.familyhealth.mode.event.ReloadWebViewUrl;
import com.ralnolio.familyhealth.mode.event.UpdateScoreEven;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.familyhealth.nim.extension.ScoreAttachem;
import com.ralnolio.familyhealth.ui.points.HandlerTaskSuccessTip;
import com.ralnolio.familyhealth.utils.LogUtils;
import com.ralnolio.familyhealth.utils.PreUtils;
import com.ralnolio.familyhealth.utils.StringUtils;
import com.ralnolio.familyhealth.utils.ToastUtils;
import com.ralnolio.familyhealth.widget.dialog.SingleButtonDialog;
import com.ralnolio.familyhealth.widget.toolbar.Eyes;
import com.ralnolio.familyhealth.widget.toolbar.StatusBarUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MyP2PMessageActivity extends BaseMessageActivity implements View.OnClickListener {

    /**
     * True from onResume until onStop, not just while resumed, because onPause leaves it alone;
     * showCommandMessage drops notifications while it is false.
     */
    private boolean isResume = false;
    protected PreUtils preUtils;
    private MessageFragment fragment;
    private TextView titleTv;
    private TextView backTv;
    private HandlerTaskSuccessTip mHandlerTaskSuccessTip;
    /**
     * Static state shared by every instance: onCreate reads it to decide whether to request the
     * task tip, and both onStop and each sent message reset it.
     */
    public static boolean  isActivity= false;
    public static int activityId;
    /**
     * At most one countdown is pending, because onShowScore cancels the previous timer before
     * starting a new one; onDestroy cancels it so onFinish cannot run after the screen is gone.
     */
    private CountDownTimer countDownTimer;

    /**
     * Only onFinish acts; each tick is ignored, so the timer is just a delayed action.
     */
    public class DownTimerCode extends CountDownTimer {
        public DownTimerCode(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            // The session id prefix picks the action: a "c" id saves a score and posts a score
            // message, an "s" id sends the reply text through the backend, and any other prefix
            // does nothing.
            if (sessionId.startsWith("c")){
                getSaveScoreInfo();

            }
                else if (sessionId.startsWith("s")) {
                getSendImMsg();

            }
        }

    }



    /**
     * Each callback ignores the account list and recomputes the title for sessionId, so a change
     * to any contact or to the blacklist refreshes both the window title and titleTv.
     */
    ContactChangedObserver friendDataChangedObserver = new ContactChangedObserver() {
        @Override
        public void onAddedOrUpdatedFriends(List<String> accounts) {
            setTitle(UserInfoHelper.getUserTitleName(sessionId, SessionTypeEnum.P2P));
            titleTv.setText(UserInfoHelper.getUserTitleName(sessionId, SessionTypeEnum.P2P));
        }

        @Override
        public void onDeletedFriends(List<String> accounts) {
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

    OnlineStateChangeObserver onlineStateChangeObserver = new OnlineStateChangeObserver() {
        @Override
        public void onlineStateChange(Set<String> accounts) {
            // 更新 sessionId 的在线状态
            if (accounts.contains(sessionId)) {
                displayOnlineState();
            }
        }
    };

    Observer<CustomNotification> commandObserver = new Observer<CustomNotification>() {
        @Override
        public void onEvent(CustomNotification message) {
            // Notifications for other sessions, or for non-P2P sessions, are ignored.
            if (!sessionId.equals(message.getSessionId()) || message.getSessionType() != SessionTypeEnum.P2P) {
                return;
            }
            showCommandMessage(message);
        }
    };

    @Override
    protected MessageFragment fragment() {
        // Reuses the intent extras, so the "account", "customization" and "anchor" values put by
        // start() reach the fragment, with the session type forced to P2P.
        Bundle arguments = getIntent().getExtras();
        arguments.putSerializable("type", SessionTypeEnum.P2P);
        fragment = new MessageFragment();
        fragment.setArguments(arguments);
        // The fragment is kept in a field so onNewIntent can forward to it.
        fragment.setActivity(this);
        fragment.setContainerId(R.id.message_fragment_container);
        return fragment;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.my_p2p_message_activity;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Because start() uses CLEAR_TOP with SINGLE_TOP, relaunching an existing instance arrives
        // here instead of onCreate, and the fragment reloads for the new intent.
        fragment.onNewIntent();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        preUtils = PreUtils.getInstance();
        super.onCreate(savedInstanceState);
        // Order matters: initView must assign titleTv before requestBuddyInfo writes to it and
        // before the observers, whose callbacks also write titleTv, are registered.
        getUpdateSet();
        Eyes.setStatusBarColor(this, getResources().getColor(R.color.white));
        StatusBarUtil.setDarkStatusBar(getWindow());
        initView();
        getChatList();
        requestBuddyInfo();
        displayOnlineState();
        registerObservers(true);
        registerOnlineStateChangeListener(true);
        mHandlerTaskSuccessTip = new HandlerTaskSuccessTip(this);
        // The tip is requested only if the static flag was set before this screen was created; the
        // values are passed as they are.
        if (MyP2PMessageActivity.isActivity) {
            mHandlerTaskSuccessTip.requestAndShowTip(4,sessionId,isActivity,activityId);
        }
        EventBus.getDefault().register(this);
        InterfaceAPI.getInstance().checkConsultantChat(new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse data) {
                // The response payload is read as a Boolean; only false triggers the reassignment
                // flow below.
                boolean ischat = data.getData(new TypeToken<Boolean>() {
                }).booleanValue();

                if (!ischat) {
                    // Both events are posted before the dialog is shown, so other screens refresh
                    // whether or not the user taps the button.
                    EventBus.getDefault().post(new RefreshHomeFragmentEvent());
                    EventBus.getDefault().post(new ReloadWebViewUrl());
                    SingleButtonDialog.create(MyP2PMessageActivity.this,"当前顾问休息中","已分配新顾问为您服务","我知道了", new SingleButtonDialog.OnDialogListener() {
                        @Override
                        public void onBtnClick() {
                            // Tapping the button asks the backend for a new IM id; on success this
                            // screen closes and a fresh one opens for that id, with the common P2P
                            // customization and no anchor.
                            InterfaceAPI.getInstance().getAllocationImId(new ReqCallBack<String>() {
                                @Override
                                public void onReqSuccess(JsonResponse data) {
                                    final HashMap<String, String> resultMap = data.getData(new TypeToken<HashMap>() {
                                    });
                                    String imId = resultMap.get("imId");
                                    finish();
                                    MyP2PMessageActivity.start(MyP2PMessageActivity.this,imId,NimUIKitImpl.commonP2PSessionCustomization,null);

                                }

                                @Override
                                public void onReqFailed(JsonResponse error, String message) {
                                    ToastUtils.showToast(message);
                                }
                            });

                        }
                    }).show();
                }
            }

            // A failed check is ignored and the chat stays open.
            @Override
            public void onReqFailed(JsonResponse error, String message) {

            }
        },sessionId);

    }


    /**
     * Requests a server fetch of the peer's user info; the call's result is not read here.
     */
    private void getUpdateSet() {
        List<String> accounts = new ArrayList<>();
        accounts.add(sessionId);
        NIMClient.getService(UserService.class).fetchUserInfo(accounts);
    }

    private void initView() {

        // Picks the analytics event by session id prefix; other prefixes log nothing.
        if (sessionId.startsWith("c")) {
            MobclickAgent.onEvent(this, "event_15");

        } else if (sessionId.startsWith("s")) {
            MobclickAgent.onEvent(this, "event_16");
        }
        titleTv = findViewById(R.id.tvTitle);
        backTv = findViewById(R.id.tvLeftContent);
        backTv.setOnClickListener(this);
        Drawable drawable = getResources().getDrawable(R.drawable.title_back_img);
        /// 这一步必须要做,否则不会显示.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        backTv.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * Left empty; the title and back control come from initView instead.
     */
    @Override
    protected void initToolBar() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Mirrors the registrations made in onCreate by passing false to the same helpers.
        registerObservers(false);
        registerOnlineStateChangeListener(false);
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The tip handler is paused and resumed in step with the activity lifecycle.
        mHandlerTaskSuccessTip.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResume = true;
        mHandlerTaskSuccessTip.resume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clearing the static flag here means a later onCreate requests the tip only if the flag
        // is set again.
        isResume = false;
        isActivity= false;
        activityId= 0 ;
    }

    /**
     * Writes the same display name to both the window title and the custom title view; the
     * observers call this for every relevant change.
     */
    private void requestBuddyInfo() {
        setTitle(UserInfoHelper.getUserTitleName(sessionId, SessionTypeEnum.P2P));
        titleTv.setText(UserInfoHelper.getUserTitleName(sessionId, SessionTypeEnum.P2P));
    }

    /**
     * One method handles both directions, so onCreate and onDestroy stay symmetric by passing true
     * or false.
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
        // When online state is disabled, the listener is neither registered nor unregistered.
        if (!NimUIKitImpl.enableOnlineState()) {
            return;
        }
        NimUIKitImpl.getOnlineStateChangeObservable().registerOnlineStateChangeListeners(onlineStateChangeObserver, register);
    }

    private void displayOnlineState() {
        if (!NimUIKitImpl.enableOnlineState()) {
            return;
        }
        String detailContent = NimUIKitImpl.getOnlineStateContentProvider().getDetailDisplay(sessionId);

        setSubTitle(detailContent);
    }

    private UserInfoObserver uinfoObserver;

    /**
     * The observer is created once and reused, so unregistering passes the same instance that was
     * registered.
     */
    private void registerUserInfoObserver() {
        if (uinfoObserver == null) {
            uinfoObserver = new UserInfoObserver() {
                @Override
                public void onUserInfoChanged(List<String> accounts) {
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

    /**
     * ********************** 命令消息********************
     */
    protected void showCommandMessage(CustomNotification message) {
        if (!isResume) {
            return;
        }

        String content = message.getContent();
        try {
            JSONObject json = JSON.parseObject(content);
            // An id of 1 shows a typing toast; any other id shows the raw content. Content that
            // fails to parse is dropped without feedback.
            int id = json.getIntValue("id");
            if (id == 1) {
                Toast.makeText(this, "对方正在输入...", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this, "command: " + content, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {

        }
    }

    /**
     * The extra keys written here are the ones fragment() forwards. CLEAR_TOP with SINGLE_TOP
     * reuses an instance already on top through onNewIntent, and NEW_TASK lets a non-activity
     * context start the screen.
     */
    public static void start(Context context, String contactId, SessionCustomization customization, IMMessage anchor) {
        Intent intent = new Intent();
        intent.putExtra("account", contactId);
        intent.putExtra("customization", customization);
        if (anchor != null) {
            intent.putExtra("anchor", anchor);
        }
        intent.setClass(context, MyP2PMessageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void sendFangAn(String account, String userId, String remark,String des,String name) {

        // The text body joins three values with newlines; for example, userId "u1", remark "r" and
        // des "d" give "u1\nr\nd".
        IMMessage message = MessageBuilder.createTextMessage(account, SessionTypeEnum.P2P, userId + "\n" + remark+"\n"+des);
        Map<String, Object> remoteExtension = new HashMap<>();
        // The name is not in the visible text; it travels in the remote extension under the
        // "brmGoodName" key.
        remoteExtension.put("brmGoodName", name);
        message.setRemoteExtension(remoteExtension);
        NIMClient.getService(MsgService.class).sendMessage(message, false);

    }


    @Override
    public void onClick(View v) {
        // Only the back control is handled, and it closes the screen.
        switch (v.getId()) {
            case R.id.tvLeftContent:
                finish();
                break;
        }
    }

    private void getChatList() {
        // The sender is the current user's stored imId and the receiver is sessionId.
        String fromAccid = PreUtils.getInstance().getString("imId");
        String toAccid = sessionId;

        // Both callbacks are empty, so the response is not used.
        InterfaceAPI.getInstance().getChat(fromAccid, toAccid, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse data) {

            }

            @Override
            public void onReqFailed(JsonResponse error, String message) {

            }
        });


    }
    @Subscribe
    public void onSencMessage(MessageFragment.SendMessage message) {
        // Sending a message clears the static flag and requests the tip with false and 0.
        isActivity= false;
        activityId= 0 ;
        mHandlerTaskSuccessTip.requestAndShowTip(4,sessionId,isActivity,activityId);
    }
    @Subscribe
    public void onUpdateScoreMessage(UpdateScoreEven even) {
        // The numeric score id is converted to a string for the request, and the event itself is
        // passed along so the success path can remove its message.
        getUpdateScoreInfo(String.valueOf(even.getScoreId()), even.getType(), even);
    }
    @Subscribe
    public void onDeleteScoreMessage(DeleteScoreEven even) {
        // Removes the custom message carried by the event from the fragment's list.
        messageFragment.onDeleteCustomMsg(even.getImMessage());
    }
    @Subscribe
    public void onShowScore(IMMessage imMessage) {
        // Cancelling first means every message restarts the wait, including ones that will not
        // start a new timer.
        if (countDownTimer!= null){
            countDownTimer.cancel();
        }
        // Messages from the current user's own imId, and messages whose content equals the reply
        // text, only cancel the timer, so the automatic reply does not restart it.
        if (imMessage.getFromAccount().equals(PreUtils.getInstance().getString("imId"))){

        }else if (imMessage.getContent().equals(getString(R.string.msg_reply))){

        }else {
            if (imMessage.getSessionId().startsWith("s")){
                // 1000 * 60 * 2 = 120000 ms, or two minutes, with a tick each second.
                countDownTimer= new DownTimerCode(1000 * 60 *2,1000);
                countDownTimer.start();
            }
        }

    }
    private void getSendImMsg(){
        // Passes sessionId, the current user's imId and the reply string to the backend; the
        // outcome is ignored.
        InterfaceAPI.getInstance().sendImMessage(sessionId,PreUtils.getInstance().getString("imId"),getString(R.string.msg_reply),new ReqCallBack<Object>(){

            @Override
            public void onReqSuccess(JsonResponse data) {

            }

            @Override
            public void onReqFailed(JsonResponse error, String message) {

            }
        });



    }
    private void getSaveScoreInfo() {
        String account = preUtils.getString("account");
        // Removes every "c" from the session id and trims the result; for example, "c123" becomes
        // "123".
        String consultantId = sessionId.replace("c", "").trim();
        InterfaceAPI.getInstance().saveServiceScore(account, consultantId, new ReqCallBack<Object>() {
            @Override
            public void onReqSuccess(JsonResponse data) {
                LogUtils.logInfo("devlog", "------------------->" + data);
                // The response is re-parsed as JSON, and its "data" field is taken as the new
                // score id.
                JSONObject object = JSON.parseObject(data.toString());
                String str = object.getString("data");
                // A score message is built and sent only when that id is non-empty.
                if (object != null&&!StringUtils.isNullOrEmpty(str)) {
                    ScoreAttachem attachem = new ScoreAttachem();
                    attachem.setScoreId(object.getString("data"));
                    CustomMessageConfig config = new CustomMessageConfig();
                    IMMessage message = MessageBuilder.createCustomMessage(sessionId, SessionTypeEnum.P2P, "评分", attachem, config);
                    NIMClient.getService(MsgService.class).sendMessage(message, false);
                    // Reloads the fragment so the message just sent appears in the list.
                    messageFragment.onNewIntent();

                }
            }

            @Override
            public void onReqFailed(JsonResponse error, String message) {

            }
        });


    }
    private void getUpdateScoreInfo(String scoreId, int type, UpdateScoreEven even) {
        InterfaceAPI.getInstance().updateServiceScore(scoreId, type, new ReqCallBack<Object>() {
            @Override
            public void onReqSuccess(JsonResponse data) {
                // On success the old score message is removed first, then a tip is stored in its
                // place.
                messageFragment.onDeleteCustomMsg(even.getImMessage());
                // The tip is stored only on this device, not sent. It is marked as succeeded so it
                // shows as delivered, and its unread count is turned off so it does not raise the
                // session's badge.
                IMMessage message = MessageBuilder.createTipMessage(sessionId, SessionTypeEnum.P2P);
                message.setContent(getString(R.string.tip_hint));
                message.setStatus(MsgStatusEnum.success);
                CustomMessageConfig config = new CustomMessageConfig();
                config.enableUnreadCount = false;
                message.setConfig(config);
                NIMClient.getService(MsgService.class).saveMessageToLocal(message, true);

            }

            @Override
            public void onReqFailed(JsonResponse error, String message) {

            }
        });

    }
}
