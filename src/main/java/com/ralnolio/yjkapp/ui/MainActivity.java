package com.ralnolio.yjkapp.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.igexin.sdk.PushManager;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.common.badger.Badger;
import com.netease.nim.uikit.common.util.sys.NetworkUtil;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.event.EventSubscribeService;
import com.netease.nimlib.sdk.event.model.Event;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.ralnolio.yjkapp.R;
import com.ralnolio.familyhealth.ui.Zxing.CaptureActivity;
import com.ralnolio.yjkapp.api.InterfaceAPI;
import com.ralnolio.familyhealth.mode.CheckVersionInfo;
import com.ralnolio.yjkapp.model.CounselorInfo;
import com.ralnolio.yjkapp.model.FilterChatListInfo;
import com.ralnolio.yjkapp.model.IsTested;
import com.ralnolio.yjkapp.model.SetServiceState;
import com.ralnolio.yjkapp.model.event.MainTabMessage;
import com.ralnolio.yjkapp.model.event.RemoveSetStateEvent;
import com.ralnolio.yjkapp.model.event.TaskListEvent;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.yjkapp.nim.activity.MyP2PMessageActivity;
import com.ralnolio.yjkapp.nim.event.OnlineStateCode;
import com.ralnolio.yjkapp.nim.event.OnlineStateEventCache;
import com.ralnolio.yjkapp.nim.event.OnlineStateEventManager;
import com.ralnolio.familyhealth.sevice.GetuiIntentService;
import com.ralnolio.familyhealth.sevice.PushService;
import com.ralnolio.yjkapp.ui.base.BaseActivity;
import com.ralnolio.yjkapp.ui.base.WebViewActivity;
import com.ralnolio.yjkapp.ui.chatbusiness.MyCustomerActivity;
import com.ralnolio.familyhealth.ui.update.UpdateDialogFragment;
import com.ralnolio.yjkapp.ui.find.activity.ChatListActivity;
import com.ralnolio.yjkapp.ui.find.activity.TopicSearchActivity;
import com.ralnolio.yjkapp.ui.find.fragment.FindFragment;
import com.ralnolio.familyhealth.ui.guide.NoviceGuidePageActivity;
import com.ralnolio.yjkapp.ui.home.activity.FollowListActivity;
import com.ralnolio.yjkapp.ui.home.activity.SearchConsultActivity;
import com.ralnolio.yjkapp.ui.home.fragment.NewHomeFragement;
import com.ralnolio.yjkapp.ui.message.activity.ExclusiveConsultantCustomerActivity;
import com.ralnolio.yjkapp.ui.message.fragment.MessageFragment;
import com.ralnolio.yjkapp.ui.mine.activity.GoodsDetailsActivity;
import com.ralnolio.yjkapp.ui.mine.fragment.MineFragment2;
import com.ralnolio.yjkapp.ui.scantling.activity.HealthEvaluatActivity;
import com.ralnolio.yjkapp.ui.shopmall.ShopMallFragment;
import com.ralnolio.familyhealth.utils.AppUtils;
import com.ralnolio.familyhealth.utils.LogUtils;
import com.ralnolio.yjkapp.utils.LogoutUtils;
import com.ralnolio.familyhealth.utils.PreUtils;
import com.ralnolio.familyhealth.utils.StringUtils;
import com.ralnolio.familyhealth.utils.ToastUtils;
import com.ralnolio.familyhealth.widget.DragPointView;
import com.ralnolio.familyhealth.widget.dialog.TipsDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = MainActivity.class.getSimpleName();
    public static TextView tvHomeTitle;
    public static ImageView ivHomeActive;
    public static ImageView tvNewActive;

    public static ImageView ivRight;

    private TextView tvRight;

    public static RelativeLayout homeRl;
    private RelativeLayout findRl;
    private RelativeLayout messageRl;
    private RelativeLayout mineRl;

    private ImageView homeIv;
    private ImageView findIv;
    private ImageView messageIv;
    private ImageView mineIv;


    private TextView homeTv;
    private TextView findTv;
    private TextView messageTv;
    private TextView mineTv;
    private DragPointView mUnreadNumView;
    private LinearLayout llMain;
    private TextView tvSearchConsult;

    public static Activity activity;
    private long exitTime = 0;
    public static ImageView redPacketIv;
    public static ImageView redPacket2Iv;

    public List<CounselorInfo> mFilterChatList;
    public Handler mHandler = new Handler();
    private Properties channelProperties = new Properties();

    @SuppressLint("StaticFieldLeak")
    private ImageView shopmallIv;
    @SuppressLint("StaticFieldLeak")
    private TextView shopmallTv;
    private RelativeLayout shopmallRl;
    private View homeToolbar;
    private int prevTabIndex;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initData() {
        //每日首次登录推送
        getLoginScoreDailyrise();
        account = PreUtils.getInstance().getString("userId");
        String token = PreUtils.getInstance().getString("neteaseToken");
        LogUtils.logDebug(TAG, "neteaseToken:" + token);
        LogUtils.logDebug(TAG, "token:" + PreUtils.getInstance().getString("token"));
        if (!account.equals("123")) {
            if (StringUtils.isNullOrEmpty(token)) {
                LogoutUtils.getLoginOut(this, false);
            } else {
                connectToNim(account, token);
            }
        }

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            int index = extras.getInt("index", 0);
            if (index == 1) {
                changeTextViewColor();
                changeSelectedTabState(4);
            } else if (index == 4) {
                changeTextViewColor();
                changeSelectedTabState(4);
            }
        }
    }

    @Subscribe
    public void onTabEvent(MainTabMessage mainTabMessage) {
        if (mainTabMessage.getIndex() == 1) {
            changeTextViewColor();
            changeSelectedTabState(1);
        } else if (mainTabMessage.getIndex() == 3) {
            changeTextViewColor();
            changeSelectedTabState(3);
        } else if (mainTabMessage.getIndex() == 4) {
            changeTextViewColor();
            //改为上次点击的tab
            changeSelectedTabState(prevTabIndex);
        }
    }

    private String account;
    private AbortableFuture<LoginInfo> loginRequest;

    //登录网易云
    private void connectToNim(String account, String token) {
        loginRequest = NimUIKit.login(new LoginInfo(account, token), new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo param) {
                Log.d(TAG, "onSuccess");
                // 初始化消息提醒, 未读消息数量观察者
                initNimFunc();
                // 接收订阅的咨询师在线状态
                OnlineStateEventCache.observeOnlineStateEvent();
                //咨询师登录后应该调用接口setServiceState
                String roleType = preUtils.getString("roleType");
                switch (roleType) {
                    case "a":
                        break;
                    case "m":
                    case "c":
                        getSetServiceState();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onFailed(int code) {
                Log.d(TAG, "onFailed");
                refreshNimToken();
            }

            @Override
            public void onException(Throwable exception) {
                Log.d(TAG, "onException");
            }
        });

    }

    //设置状态
    private void getSetServiceState() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InterfaceAPI.getInstance().getSetServiceState(new ReqCallBack<String>() {
                    @Override
                    public void onReqSuccess(final JsonResponse jsonResponse) {
                        SetServiceState setServiceState = jsonResponse.getData(SetServiceState.class);
                        int state = setServiceState.getState();
                        LogUtils.logDebug("getSetServiceState", "Runnable延迟执行了");
                        preUtils.putLong2("setServiceStateTime", System.currentTimeMillis());
                        switch (state) {
                            case 0:
                                setOnline();
                                break;
                            case 1:
                                break;
                            case 2:
                                setOnline();
                                break;
                            case 3:
                                setOffline();
                                break;
                            case 4:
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
        }, 5000);//5秒
    }

    private void setOnline() {
        // 网络类型
        int networkType = NetworkUtil.getNetworkTypeForLink(MainActivity.this);

        // 构建事件
        Event event = OnlineStateEventManager.buildOnlineStateEvent(networkType, OnlineStateCode.Online.getValue(), true, false, 604800L);
        // 发送事件
        NIMClient.getService(EventSubscribeService.class).publishEvent(event);
    }

    private void setOffline() {
        // 网络类型
        int networkType = NetworkUtil.getNetworkTypeForLink(MainActivity.this);
        // 构建事件
        Event event = OnlineStateEventManager.buildOnlineStateEvent(networkType, OnlineStateCode.Offline.getValue(), true, false, 604800L);
        // 发送事件
        NIMClient.getService(EventSubscribeService.class).publishEvent(event);
    }

    //云信登录成功之后立即获取云信用户信息
    private void initNimFunc() {
        registerObservers(true);
        messageObserver = new Observer<List<RecentContact>>() {
            @Override
            public void onEvent(List<RecentContact> recentContacts) {
                int unread = NIMClient.getService(MsgService.class).getTotalUnreadCount();
                showUnreadNum(unread);
            }
        };
        recentContactDeletedObserver = new Observer<RecentContact>() {
            @Override
            public void onEvent(RecentContact recentContact) {
                int unread = NIMClient.getService(MsgService.class).getTotalUnreadCount();
                showUnreadNum(unread);
            }
        };
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(messageObserver, true);
        NIMClient.getService(MsgServiceObserve.class).observeRecentContactDeleted(recentContactDeletedObserver, true);
        int num = NIMClient.getService(MsgService.class).getTotalUnreadCount();
        showUnreadNum(num);
        fetchIMUserInfo();
    }

    /**
     * 网易云信获取用户信息
     */
    private void fetchIMUserInfo() {
        InterfaceAPI.getInstance().getFilterChat(new ReqCallBack() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                FilterChatListInfo filterChatListInfo = jsonResponse.getData(FilterChatListInfo.class);
                List<CounselorInfo> userList = filterChatListInfo.getList();
                List<String> accounts = new ArrayList<>();
                for (CounselorInfo counselorInfo : userList) {
                    accounts.add(counselorInfo.getConsultantId());
                }
                NIMClient.getService(UserService.class).fetchUserInfo(accounts);
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
                ToastUtils.showToast(errorMsg);
            }
        });
    }

    //刷新网易云信token
    private void refreshNimToken() {
        InterfaceAPI.getInstance().refreshNimToken(new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                com.ralnolio.yjkapp.model.LoginInfo loginInfo = jsonResponse.getData(com.ralnolio.yjkapp.model.LoginInfo.class);
                String neteaseToken = loginInfo.getNeteaseToken();
                preUtils.putString2("neteaseToken", neteaseToken);
                preUtils.putString2("userId", loginInfo.getNeteaseId());
                account = loginInfo.getNeteaseId();
                connectToNim(account, neteaseToken);
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
                ToastUtils.showToast(errorMsg);
            }
        });
    }

    /**
     * 在线状态观察者
     */
    Observer<StatusCode> userStatusObserver = new Observer<StatusCode>() {
        @Override
        public void onEvent(StatusCode code) {
            if (code.wontAutoLogin()) {
                ToastUtils.showToast(getString(R.string.login_on_the_other_device));
                LogoutUtils.logout(MainActivity.this, false);
            }
        }
    };
    private Observer<List<RecentContact>> messageObserver;
    private Observer<RecentContact> recentContactDeletedObserver;

    @SuppressLint("ResourceAsColor")
    @Override
    protected void initView() {
        getUpdateChannel(103);
        getUrlData();
        getPermission();
        activity = this;

        tvHomeTitle = (TextView) findViewById(R.id.tvHomeTitle);
        ivHomeActive = (ImageView) findViewById(R.id.ivHomeActive);
        tvNewActive = (ImageView) findViewById(R.id.tvNewActive);
        ivRight = (ImageView) findViewById(R.id.ivRight);
        tvRight = (TextView) findViewById(R.id.tvMainRight);
        homeRl = (RelativeLayout) findViewById(R.id.rl_home);
        findRl = (RelativeLayout) findViewById(R.id.rl_find);
        messageRl = (RelativeLayout) findViewById(R.id.rl_message);
        mineRl = (RelativeLayout) findViewById(R.id.rl_mine);
        homeIv = (ImageView) findViewById(R.id.iv_home);
        findIv = (ImageView) findViewById(R.id.iv_find);
        messageIv = (ImageView) findViewById(R.id.iv_message);
        mineIv = (ImageView) findViewById(R.id.iv_mine);
        homeTv = (TextView) findViewById(R.id.tv_home);
        findTv = (TextView) findViewById(R.id.tv_find);
        messageTv = (TextView) findViewById(R.id.tv_message);
        mineTv = (TextView) findViewById(R.id.tv_mine);
        mUnreadNumView = (DragPointView) findViewById(R.id.seal_num);
        llMain = (LinearLayout) findViewById(R.id.llMain);
        redPacketIv = (ImageView) findViewById(R.id.iv_red_packet);
        redPacket2Iv = (ImageView) findViewById(R.id.iv_red_packet2);
        tvSearchConsult = (TextView) findViewById(R.id.tvSearchConsult);
        shopmallRl = (RelativeLayout) findViewById(R.id.rl_shopmall);
        shopmallIv = (ImageView) findViewById(R.id.iv_shopmall);
        shopmallTv = (TextView) findViewById(R.id.tv_shopmall);
        homeToolbar = findViewById(R.id.homeToolbar);
        changeTextViewColor();
        changeSelectedTabState(0);
        if (!preUtils.getBoolean("main_home_guidance")) {
            openActivityNotClose(NoviceGuidePageActivity.class, null);
        }
        if (!preUtils.getBoolean("isHealthEveluat") || !preUtils.getString("tel").equals(preUtils.getString("healthEvluatTel"))) {
            getIsTested();
        }
        //初始化个推
        PushManager.getInstance().initialize(this.getApplicationContext(), PushService.class);
        PushManager.getInstance().registerPushIntentService(this.getApplicationContext(), GetuiIntentService.class);
        //更新
        checkVersionUpdate();
    }

    @Override
    protected void initListener() {
        ivRight.setOnClickListener(this);
        tvRight.setOnClickListener(this);
        homeRl.setOnClickListener(this);
        findRl.setOnClickListener(this);
        messageRl.setOnClickListener(this);
        mineRl.setOnClickListener(this);
        tvSearchConsult.setOnClickListener(this);
        shopmallRl.setOnClickListener(this);
    }

    private void getUrlData() {
        Intent intent = getIntent();
        Uri uri = intent.getData();
        if (uri != null) {
            String path = uri.getEncodedPath();
            if (!StringUtils.isNullOrEmpty(path) && path.contains("openGoodsDetail")) {
                String goodsId = uri.getQueryParameter("goodsId");
                Bundle bundle = new Bundle();
                bundle.putInt("goodsId", Integer.parseInt(goodsId));
                openActivityNotClose(GoodsDetailsActivity.class, bundle);
            } else if (!StringUtils.isNullOrEmpty(path) && path.contains("openActivity")) {
                openActivityNotClose(WebViewActivity.class, null);
            } else if (!StringUtils.isNullOrEmpty(path) && path.contains("openListener")) {
                String mcId = uri.getQueryParameter("mcId");
                if (!StringUtils.isNullOrEmpty(mcId)) {
                    MyP2PMessageActivity.start(this, mcId, NimUIKitImpl.commonP2PSessionCustomization, null);
                } else {
                    openActivityNotClose(ChatListActivity.class, null);
                }
            }
        }
    }

    /**
     * 监听按键
     *
     * @param keyCode
     * @param event
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            boolean isHintShown = exit();
            // 判断2秒内是否执行了两次退出
            if (isHintShown) {
                return true;
            } else {
                close();
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 退出
     */
    private boolean exit() {
        boolean isHintShown = false;
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
            isHintShown = true;
        }
        return isHintShown;
    }

    /**
     * 获取文件读写权限
     */
    private void getPermission() {
        boolean canWriteFiles = false; // 是否可以写外部存储卡
        boolean canGetCurPhoneState = false; // 是否可以获取手机状态
        PackageManager pm = this.getPackageManager();
        int isWritePermit = pm.checkPermission("android.permission.WRITE_EXTERNAL_STORAGE", this.getPackageName());
        int isGetStatePermit = pm.checkPermission("android.permission.READ_PHONE_STATE", this.getPackageName());
        if (isWritePermit == pm.PERMISSION_GRANTED) {
            canWriteFiles = true;
        }
        if (isGetStatePermit == pm.PERMISSION_GRANTED) {
            canGetCurPhoneState = true;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!canWriteFiles || !canGetCurPhoneState) {
                ActivityCompat.requestPermissions(this, new String[]{
                        "android.permission.WRITE_EXTERNAL_STORAGE",
                        "android.permission.READ_PHONE_STATE",
                }, 65);
                return;
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_home: //切换首页
                changeTextViewColor();
                changeSelectedTabState(0);
                break;
            case R.id.rl_find: //切换发现
                changeTextViewColor();
                changeSelectedTabState(1);
                break;
            case R.id.rl_message: //切换消息
                changeTextViewColor();
                changeSelectedTabState(2);
                break;
            case R.id.rl_shopmall: //切换商城
                changeTextViewColor();
                changeSelectedTabState(3);
                break;
            case R.id.rl_mine: //切换我的
                changeTextViewColor();
                changeSelectedTabState(4);
                break;
            case R.id.ivRight: //点击search
                //是不是找的发现
                if (tvHomeTitle.getText().toString().equals(getString(R.string.tab_find_content))) {
                    openActivityNotClose(TopicSearchActivity.class, null);
                }
                break;
            case R.id.tvMainRight: //点击关注列表或我的客户
                if (isAuthLogin()) {
                    String roleType = preUtils.getString("roleType");
                    switch (roleType) {
                        case "a":
                            openActivityNotClose(FollowListActivity.class, null);
                            break;
                        case "m":
                            openActivityNotClose(MyCustomerActivity.class, null);
                            break;
                        case "c":
                            int lineMark = preUtils.getInt("lineMark");
                            switch (lineMark) {
                                //热线客户
                                case 1:
                                    openActivityNotClose(MyCustomerActivity.class, null);
                                    break;
                                //在线客服
                                case 2:
                                    openActivityNotClose(ExclusiveConsultantCustomerActivity.class, null);
                                    break;
                                case 3:
                                    break;
                                default:
                                    break;
                            }
                            break;
                        default:
                            break;
                    }
                }
                break;
            case R.id.tvSearchConsult: //点击首页搜索
                openActivityNotClose(SearchConsultActivity.class, null);
                break;
            default:
                break;
        }
    }


    // 处理不同的布局
    private void changeTextViewColor() {
        homeIv.setImageResource(R.drawable.tab_home_normal);
        findIv.setImageResource(R.drawable.tab_find_normal);
        messageIv.setImageResource(R.drawable.tab_msg_normal);
        mineIv.setImageResource(R.drawable.tab_mine_normal);
        shopmallIv.setImageResource(R.drawable.tab_shopmall_normal);
        homeTv.setTextColor(getResources().getColor(R.color.color_797e89));
        findTv.setTextColor(getResources().getColor(R.color.color_797e89));
        messageTv.setTextColor(getResources().getColor(R.color.color_797e89));
        mineTv.setTextColor(getResources().getColor(R.color.color_797e89));
        shopmallTv.setTextColor(getResources().getColor(R.color.color_797e89));
    }

    private void changeSelectedTabState(int index) {
        switch (index) {
            case 0:
                tvHomeTitle.setText(getString(R.string.app_name));
                homeIv.setImageResource(R.drawable.tab_home_pressed);
                homeTv.setTextColor(getResources().getColor(R.color.color_3688FF));
                tvSearchConsult.setVisibility(View.VISIBLE);
                ivHomeActive.setVisibility(View.VISIBLE);
                ivHomeActive.setImageResource(R.drawable.home_active);
                ivRight.setVisibility(View.VISIBLE);
                tvRight.setVisibility(View.GONE);
                ivRight.setImageResource(R.drawable.icon_credits_more);
                homeToolbar.setVisibility(View.VISIBLE);
                ivRight.setOnClickListener(MainActivity.this);
                replaceFragment(R.id.fragment_container, "home", NewHomeFragement.newInstance());
                break;
            case 1:
                tvHomeTitle.setText(getString(R.string.tab_find_content));
                findIv.setImageResource(R.drawable.tab_find_pressed);
                findTv.setTextColor(getResources().getColor(R.color.color_3688FF));
                tvSearchConsult.setVisibility(View.GONE);
                ivHomeActive.setVisibility(View.GONE);
                tvNewActive.setVisibility(View.GONE);
                ivRight.setVisibility(View.VISIBLE);
                tvRight.setVisibility(View.GONE);
                ivRight.setImageResource(R.drawable.home_icon_search);
                tvHomeTitle.setOnClickListener(null);
                redPacketIv.setVisibility(View.GONE);
                redPacket2Iv.setVisibility(View.GONE);
                homeToolbar.setVisibility(View.VISIBLE);
                ivRight.setOnClickListener(MainActivity.this);
                replaceFragment(R.id.fragment_container, "find", FindFragment.newInstance());
                break;
            case 2:
                tvHomeTitle.setText(getString(R.string.tab_msg_content));
                messageIv.setImageResource(R.drawable.tab_msg_pressed);
                messageTv.setTextColor(getResources().getColor(R.color.color_3688FF));
                tvSearchConsult.setVisibility(View.GONE);
                ivHomeActive.setVisibility(View.GONE);
                tvNewActive.setVisibility(View.GONE);
                ivRight.setVisibility(View.GONE);
                tvRight.setVisibility(View.VISIBLE);
                String roleType = preUtils.getString("roleType");
                switch (roleType) {
                    case "a":
                        tvRight.setText(getString(R.string.follow_list));
                        break;
                    case "m":
                        tvRight.setText(getString(R.string.my_customer));
                        break;
                    case "c":
                        tvRight.setText(getString(R.string.my_customer));
                        break;
                    default:
                        break;
                }
                tvHomeTitle.setOnClickListener(null);
                redPacketIv.setVisibility(View.GONE);
                redPacket2Iv.setVisibility(View.GONE);
                homeToolbar.setVisibility(View.VISIBLE);
                replaceFragment(R.id.fragment_container, "message", MessageFragment.newInstance());
                break;
            case 3:
                tvHomeTitle.setText(getString(R.string.shop_home));
                tvNewActive.setVisibility(View.GONE);
                shopmallIv.setImageResource(R.drawable.tab_shopmall_pressed);
                shopmallTv.setTextColor(getResources().getColor(R.color.color_3688FF));
                tvSearchConsult.setVisibility(View.GONE);
                ivHomeActive.setVisibility(View.GONE);
                ivRight.setVisibility(View.VISIBLE);
                tvRight.setVisibility(View.GONE);
                ivRight.setImageResource(R.drawable.ic_share);
                homeToolbar.setVisibility(View.VISIBLE);
                replaceFragment(R.id.fragment_container, "shop", ShopMallFragment.newInstance());
                break;
            case 4:
                tvHomeTitle.setText(getString(R.string.tab_mine_content));
                mineIv.setImageResource(R.drawable.tab_mine_pressed);
                mineTv.setTextColor(getResources().getColor(R.color.color_3688FF));
                tvSearchConsult.setVisibility(View.GONE);
                ivHomeActive.setVisibility(View.GONE);
                tvNewActive.setVisibility(View.GONE);
                ivRight.setVisibility(View.GONE);
                tvRight.setVisibility(View.GONE);
                tvHomeTitle.setOnClickListener(null);
                redPacketIv.setVisibility(View.GONE);
                redPacket2Iv.setVisibility(View.GONE);
                homeToolbar.setVisibility(View.GONE);
                replaceFragment(R.id.fragment_container, "mine", MineFragment2.newInstance());
                break;
        }
        if (index != 3) {
            prevTabIndex = index;
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (messageObserver != null) {
            NIMClient.getService(MsgServiceObserve.class).observeRecentContact(messageObserver, false);
        }
        if (recentContactDeletedObserver != null) {
            NIMClient.getService(MsgServiceObserve.class).observeRecentContactDeleted(recentContactDeletedObserver, false);
        }
        registerObservers(false);
        mHandler.removeMessages(0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRemoveSetStateEvent(RemoveSetStateEvent removeSetStateEvent) {
        mHandler.removeMessages(0);
    }


    private void getLoginScoreDailyrise() {
        InterfaceAPI.getInstance().getLoginScoreDailyrise(new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
            }
        });
    }

    private void getIsTested() {
        InterfaceAPI.getInstance().getIsTested(new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                IsTested isTested = jsonResponse.getData(IsTested.class);
                int result = isTested.getIsTested();
                if (result == 0) {
                    preUtils.putBoolean2("isHealthEveluat", true);
                    preUtils.putString2("healthEvluatTel", preUtils.getString("tel"));
                    openActivityNotClose(HealthEvaluatActivity.class, null);
                }
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
            }
        });
    }

    /**
     * 保存ClientId
     */
    private void getSaveClientId() {
        String imei = "";
        try {
            imei = AppUtils.getDeviceUniqueId(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String versionName = AppUtils.getAppVersionName(this);
        String systemVersion = AppUtils.getOsRelease();
        String systemModel = AppUtils.getDeviceModel();
        InterfaceAPI.getInstance().getSaveClientId(imei, PreUtils.getInstance().getString("clientid"), versionName, systemVersion, systemModel, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                EventBus.getDefault().post(new TaskListEvent(0));
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
            }
        });
    }

    /**
     * 版本更新
     */
    private void checkVersionUpdate() {
        InterfaceAPI.getInstance().getCheckVersion(AppUtils.getAppVersionName(this), new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                CheckVersionInfo checkVersionInfo = jsonResponse.getData(CheckVersionInfo.class);
                if (checkVersionInfo != null) {
                    boolean isForce = checkVersionInfo.isForce();
                    String description = checkVersionInfo.getDescription();
                    String version = checkVersionInfo.getVersion();
                    final String url = checkVersionInfo.getUrl();
                    if (isForce) {
                        TipsDialog.createOneButton(MainActivity.this, getString(R.string.update_tip), description, getString(R.string.confirm), new TipsDialog.onDialogListener() {
                            @Override
                            public void onOkClick() {
                                UpdateDialogFragment updateDialogFragment = UpdateDialogFragment.newInstance(url);
                                updateDialogFragment.show(getSupportFragmentManager(), "UpdateDialogFragment");
                            }

                            @Override
                            public void onCancelClick() {

                            }
                        }).show();
                    } else {
                        TipsDialog.createTwoButton(MainActivity.this, getString(R.string.update_tip), description, getString(R.string.confirm), getString(R.string.cancel), new TipsDialog.onDialogListener() {
                            @Override
                            public void onOkClick() {
                                UpdateDialogFragment updateDialogFragment = UpdateDialogFragment.newInstance(url);
                                updateDialogFragment.show(getSupportFragmentManager(), "UpdateDialogFragment");
                            }

                            @Override
                            public void onCancelClick() {
                            }
                        }).show();
                    }
                }
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {

            }
        });
    }

    private void getCameraPermission() {
        boolean canUseCamera = false;
        PackageManager pm = this.getPackageManager();
        int isCameraPermit = pm.checkPermission("android.permission.CAMERA", this.getPackageName());
        if (isCameraPermit == pm.PERMISSION_GRANTED) {
            canUseCamera = true;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !canUseCamera) {
            ActivityCompat.requestPermissions(this, new String[]{
                    "android.permission.CAMERA",
            }, 66);
        } else {
            openActivityNotClose(CaptureActivity.class, null);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 65:
                if (grantResults.length > 0 && !(grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    if (!StringUtils.isNullOrEmpty(preUtils.getString("token"))) {
                        getSaveClientId();
                    }
                } else {
                    if (!StringUtils.isNullOrEmpty(preUtils.getString("token"))) {
                        getSaveClientId();
                    }
                }
                break;
            case 66:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openActivityNotClose(CaptureActivity.class, null);
                }
                break;
            default:
                break;
        }
    }


    /* ****************************************** 观察者注册 ****************************************** */

    private void registerObservers(boolean register) {
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(userStatusObserver, register);
    }

    /**
     * ******************************** 未读消息数量观察者实现 ***************************************
     */
    private void showUnreadNum(int unread) {
        if (unread == 0) {
            mUnreadNumView.setVisibility(View.GONE);
        } else {
            if (unread > 0 && unread < 100) {
                mUnreadNumView.setVisibility(View.VISIBLE);
                mUnreadNumView.setText(String.valueOf(unread));
            } else {
                mUnreadNumView.setVisibility(View.VISIBLE);
                mUnreadNumView.setText(" 99+");
            }
        }
        Badger.updateBadgerCount(unread);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtils.logDebug(TAG, "intent:" + intent);
        // 在这里通过新的intent来提取通知
        setIntent(intent);
        onIntent();

    }

    /**
     * 处理消息栏点击
     */
    private void onIntent() {
        // 判断intent是不是通知启动
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT")) {
            ArrayList<IMMessage> messages = (ArrayList<IMMessage>) intent.getSerializableExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT");
            if (messages != null && messages.size() <= 1) {
                IMMessage message = messages.get(0);
                MyP2PMessageActivity.start(this, message.getSessionId(), NimUIKitImpl.commonP2PSessionCustomization, null);
            }
        }
    }


    /**
     * 更新渠道
     */
    private void getUpdateChannel(int id) {
        InterfaceAPI.getInstance().getUpdateChannel(id, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                LogUtils.logInfo("lina", "jsonResponse--->" + jsonResponse);
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {

            }
        });
    }

}
