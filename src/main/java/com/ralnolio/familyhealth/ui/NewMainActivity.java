package com.ralnolio.familyhealth.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.reflect.TypeToken;
import com.netease.nim.avchatkit.common.log.LogUtil;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.common.badger.Badger;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.api.InterfaceAPI;
import com.ralnolio.familyhealth.mode.CheckVersionInfo;
import com.ralnolio.familyhealth.mode.HomeAdDialogBean;
import com.ralnolio.familyhealth.mode.SystemMsgCount;
import com.ralnolio.familyhealth.mode.TaskInfoBean;
import com.ralnolio.familyhealth.mode.TitleTagBean;
import com.ralnolio.familyhealth.mode.event.AttentionFramentEven;
import com.ralnolio.familyhealth.mode.event.LoginEvent;
import com.ralnolio.familyhealth.mode.event.RefreshHomeMsgNum;
import com.ralnolio.familyhealth.mode.event.RefreshSystemMsgNum;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.familyhealth.ui.Zxing.CaptureActivity;
import com.ralnolio.familyhealth.ui.base.BaseActivity;
import com.ralnolio.familyhealth.ui.base.BaseApplication;
import com.ralnolio.familyhealth.ui.home.adapter.TitleTabAdapter;
import com.ralnolio.familyhealth.ui.home.fragment.HomeAttentionFragment;
import com.ralnolio.familyhealth.ui.home.fragment.NewHomeFragment;
import com.ralnolio.familyhealth.ui.message.activity.HomeMessageFragment;
import com.ralnolio.familyhealth.ui.mine.fragment.MineFragement;
import com.ralnolio.familyhealth.ui.points.MyPointsActivity;
import com.ralnolio.familyhealth.ui.recommend.fragment.NewRecommendFragment;
import com.ralnolio.familyhealth.ui.update.UpdateDialogFragment;
import com.ralnolio.familyhealth.utils.AppUtils;
import com.ralnolio.familyhealth.utils.DialogOrderManager;
import com.ralnolio.familyhealth.utils.ImageUtils;
import com.ralnolio.familyhealth.utils.JumpUtils;
import com.ralnolio.familyhealth.utils.LogUtils;
import com.ralnolio.familyhealth.utils.LogoutUtils;
import com.ralnolio.familyhealth.utils.StringUtils;
import com.ralnolio.familyhealth.utils.ToastUtils;
import com.ralnolio.familyhealth.widget.LottieTabView;
import com.ralnolio.familyhealth.widget.dialog.HomeAdDialog;
import com.ralnolio.familyhealth.widget.dialog.UpdateDialog;
import com.ralnolio.familyhealth.widget.toolbar.Eyes;
import com.ralnolio.familyhealth.widget.toolbar.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewMainActivity extends BaseActivity implements View.OnClickListener, TitleTabAdapter.TagSelectListener {
    public static final String TAB_ATTENTION = "attention";
    public static final String TAB_HOME = "home";
    public static final String TAB_MESSAGE = "message";
    public static final String TAB_MINE = "mine";
    public static final String TAB_RECOMMEND = "recommend";
    public static final int REQUEST_CODE_PERMISSIONS = 100;
    private static final String HOME_TAB_NAME = "home";
    private static final String RECOMMEND_TAB_NAME = "recommend";
    private static final String MIND_TAB_NAME = "mind";
    private static final String SHOP_TAB_NAME = "shop";
    private static final String TAB_QUERY_PARAM = "tab";
    private static final int DEFAULT_TAB_INDEX = 0;
    private AbortableFuture<LoginInfo> loginFuture;
    private Observer<List<RecentContact>> recentContactObserver;
    private TitleTabAdapter tabAdapter;
    public RecyclerView tabRecycler;
    TaskInfoBean taskInfo;
    private RelativeLayout titleLayout;
    private TextView titleText;
    private ImageView rightIcon;
    private ImageView integralIcon;
    private LinearLayout bottomTabLayout;
    private LottieTabView homeTab;
    private LottieTabView recommendTab;
    private LottieTabView mineTab;
    private LottieTabView messageTab;
    private String imAccount;
    private long lastBackPressTime = 0;
    private int unreadCount = 0;
    private List<TitleTagBean> tagList = new ArrayList<>();
    private int currentTab = 0;
    Observer<StatusCode> statusObserver = new Observer<StatusCode>() {
        public void onStatusChanged(StatusCode statusCode) {
            if (statusCode.wontAutoLogin()) {
                ToastUtils.show(NewMainActivity.this.getString(R.string.login_on_the_other_device));
                LogoutUtils.logout2(NewMainActivity.this);
            }
        }

        @Override
        public void onEvent(StatusCode statusCode) {
            onStatusChanged(statusCode);
        }
    };
    private int selectedTagIndex = 1;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_new_main;
    }

    @Override
    protected void initData() {
        LogUtils.logDebug("NewMain", "------->" + !TextUtils.isEmpty(preUtils.getString("token")));
        this.tagList.add(new TitleTagBean("关注", false));
        this.tagList.add(new TitleTagBean("推荐", true));
        this.tabAdapter.setTags(this.tagList);
        if (isLogin()) {
            loginImWithCachedToken();
            refreshSystemMsgCount();
        }
        queueHomeAd();
        queueNewUserAd();
        checkAppVersion();
    }

    @Override
    protected void initView() {
        requestStoragePermissions();
        this.bottomTabLayout = (LinearLayout) findViewById(R.id.llBottomTab);
        this.homeTab = (LottieTabView) findViewById(R.id.tv_home);
        this.recommendTab = (LottieTabView) findViewById(R.id.tv_recommend);
        this.mineTab = (LottieTabView) findViewById(R.id.tv_mine);
        this.messageTab = (LottieTabView) findViewById(R.id.tv_message);
        this.titleLayout = (RelativeLayout) findViewById(R.id.rlTitle);
        this.titleText = (TextView) findViewById(R.id.tvMainTitle);
        this.rightIcon = (ImageView) findViewById(R.id.ivRightIcon);
        this.integralIcon = (ImageView) findViewById(R.id.ivIntegral);
        this.tabRecycler = (RecyclerView) findViewById(R.id.v_mainTab_recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        this.tabRecycler.setLayoutManager(layoutManager);
        this.tabAdapter = new TitleTabAdapter(this, this.tagList, this);
        this.tabRecycler.setAdapter(this.tabAdapter);
        if (!handleTabIntent(getIntent())) {
            resetTabViews();
            selectTab(0);
        }
        setLoginFloatView();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent == null) {
            return;
        }
        handleTabIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshSystemMsgCount();
    }

    @Override
    protected void initListener() {
        this.homeTab.setOnClickListener(this);
        this.recommendTab.setOnClickListener(this);
        this.messageTab.setOnClickListener(this);
        this.mineTab.setOnClickListener(this);
        this.rightIcon.setOnClickListener(this);
        this.integralIcon.setOnClickListener(this);
    }

    private boolean handleTabIntent(Intent intent) {
        Uri data;
        if (intent == null || (data = intent.getData()) == null) {
            return false;
        }
        String tab = data.getQueryParameter("tab");
        if ("home".equals(tab)) {
            resetTabViews();
            selectTab(0);
            return true;
        } else if ("recommend".equals(tab)) {
            resetTabViews();
            selectTab(1);
            return true;
        } else if ("mind".equals(tab)) {
            resetTabViews();
            selectTab(3);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivIntegral:
                MyPointsActivity.launch(this);
                return;
            case R.id.ivRightIcon:
                if (!checkLogin()) {
                    return;
                }
                if (ContextCompat.checkSelfPermission(this, "android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA"}, REQUEST_CODE_PERMISSIONS);
                    return;
                } else {
                    openActivityNotClose(CaptureActivity.class, null);
                    return;
                }
            case R.id.tv_home:
                resetTabViews();
                selectTab(0);
                return;
            case R.id.tv_message:
                if (!checkLogin()) {
                    return;
                }
                resetTabViews();
                selectTab(2);
                return;
            case R.id.tv_mine:
                resetTabViews();
                selectTab(3);
                return;
            case R.id.tv_recommend:
                resetTabViews();
                selectTab(1);
                return;
            default:
                return;
        }
    }

    private void resetTabViews() {
        this.homeTab.deselect();
        this.recommendTab.deselect();
        this.messageTab.deselect();
        this.mineTab.deselect();
    }

    private void selectTab(int tabIndex) {
        this.currentTab = tabIndex;
        if (tabIndex == 3) {
            // the mine tab draws under a transparent status bar
            if (Build.VERSION.SDK_INT >= 19) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                if (Build.VERSION.SDK_INT >= 21) {
                    Window window = getWindow();
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    window.getDecorView().setSystemUiVisibility(1280);
                    window.addFlags(Integer.MIN_VALUE);
                    window.setStatusBarColor(0);
                }
            }
            if (Build.VERSION.SDK_INT >= 23) {
                getWindow().getDecorView().setSystemUiVisibility(9216);
            }
        } else {
            Eyes.setStatusBarColor(this, getResources().getColor(R.color.white));
            if (Build.VERSION.SDK_INT >= 21) {
                StatusBarUtil.setDarkStatusBar(getWindow());
            }
        }
        switch (tabIndex) {
            case 0:
                this.homeTab.select();
                this.homeTab.setClipChildren(false);
                this.recommendTab.setClipChildren(true);
                this.messageTab.setClipChildren(true);
                this.mineTab.setClipChildren(true);
                MobclickAgent.onEvent(this, "event_1");
                this.titleLayout.setVisibility(View.VISIBLE);
                this.titleText.setVisibility(View.VISIBLE);
                this.rightIcon.setVisibility(View.VISIBLE);
                this.integralIcon.setVisibility(View.GONE);
                this.titleText.setText(getString((preUtils.getBoolean("isFirst") || !isLogin()) ? R.string.new_user : R.string.welcome_back));
                if (this.selectedTagIndex == 0) {
                    this.titleText.setVisibility(View.GONE);
                    this.tabRecycler.setVisibility(View.VISIBLE);
                    this.rightIcon.setVisibility(View.GONE);
                    replaceFragment(R.id.fragment_container, "attention", HomeAttentionFragment.newInstance());
                    break;
                } else {
                    this.titleText.setVisibility(View.VISIBLE);
                    this.tabRecycler.setVisibility(View.GONE);
                    replaceFragment(R.id.fragment_container, "home", NewHomeFragment.newInstance());
                    EventBus.getDefault().post(new AttentionFramentEven());
                    break;
                }
            case 1:
                this.recommendTab.select();
                this.homeTab.setClipChildren(true);
                this.recommendTab.setClipChildren(false);
                this.messageTab.setClipChildren(true);
                this.mineTab.setClipChildren(true);
                MobclickAgent.onEvent(this, "event_3");
                this.titleLayout.setVisibility(View.VISIBLE);
                this.tabRecycler.setVisibility(View.GONE);
                this.titleText.setVisibility(View.VISIBLE);
                this.rightIcon.setVisibility(View.GONE);
                this.integralIcon.setVisibility(View.GONE);
                this.titleText.setText(getString(R.string.health_recommend));
                replaceFragment(R.id.fragment_container, "recommend", NewRecommendFragment.newInstance());
                break;
            case 2:
                if (!checkLogin()) {
                    return;
                }
                this.messageTab.select();
                this.homeTab.setClipChildren(true);
                this.recommendTab.setClipChildren(true);
                this.messageTab.setClipChildren(false);
                this.mineTab.setClipChildren(true);
                MobclickAgent.onEvent(this, "event_9");
                this.titleLayout.setVisibility(View.VISIBLE);
                this.tabRecycler.setVisibility(View.GONE);
                this.rightIcon.setVisibility(View.GONE);
                this.integralIcon.setVisibility(View.GONE);
                this.titleText.setText("消息");
                replaceFragment(R.id.fragment_container, "message", new HomeMessageFragment());
                break;
            case 3:
                this.mineTab.select();
                this.homeTab.setClipChildren(true);
                this.recommendTab.setClipChildren(true);
                this.messageTab.setClipChildren(true);
                this.mineTab.setClipChildren(false);
                this.titleLayout.setVisibility(View.GONE);
                this.tabRecycler.setVisibility(View.GONE);
                replaceFragment(R.id.fragment_container, "mine", MineFragement.newInstance());
                break;
        }
        if (this.selectedTagIndex == 0) {
            EventBus.getDefault().post(new AttentionFramentEven());
        }
        BaseApplication.getInstance().post(new Runnable() {
            @Override
            public void run() {
                GSYVideoManager.releaseAllVideos();
            }
        });
    }

    private Fragment findFragment(String name) {
        return getSupportFragmentManager().findFragmentByTag(name);
    }

    private void requestStoragePermissions() {
        boolean hasStoragePermission = false;
        boolean hasPhonePermission = false;
        PackageManager pkgManager = getPackageManager();
        if (pkgManager.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, getPackageName()) == PackageManager.PERMISSION_GRANTED) {
            hasStoragePermission = true;
        }
        if (pkgManager.checkPermission(Manifest.permission.READ_PHONE_STATE, getPackageName()) == PackageManager.PERMISSION_GRANTED) {
            hasPhonePermission = true;
        }
        if (Build.VERSION.SDK_INT >= 23 && (!hasStoragePermission || !hasPhonePermission)) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE}, 0);
        }
    }

    private void loginImWithCachedToken() {
        String token = preUtils.getString("imToken");
        this.imAccount = preUtils.getString("imId");
        loginIm(this.imAccount, token);
    }

    private void loginIm(String account, String token) {
        this.loginFuture = NimUIKit.login(new LoginInfo(account, token), new RequestCallback<LoginInfo>() {
            public void onLoginSuccess(LoginInfo param) {
                LogUtil.i("NewMain", "onSuccess");
                NewMainActivity.this.registerImObservers();
            }

            @Override
            public void onSuccess(LoginInfo loginInfo) {
                onLoginSuccess(loginInfo);
            }

            @Override
            public void onFailed(int code) {
                LogUtil.i("NewMain", "onFailed---->" + code);
                NewMainActivity.this.fetchImToken();
            }

            @Override
            public void onException(Throwable exception) {
                LogUtil.i("NewMain", "onException");
            }
        });
    }

    private void fetchImToken() {
        InterfaceAPI.getInstance().refreshImToken(new ReqCallBack<String>() {
            @Override
            public void onReqFailed(JsonResponse response, String errorMsg) {
            }

            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                com.ralnolio.familyhealth.mode.LoginInfo loginInfo = jsonResponse.getData(com.ralnolio.familyhealth.mode.LoginInfo.class);
                NewMainActivity.preUtils.putString2("imToken", loginInfo.getImToken());
                NewMainActivity.preUtils.putString2("imId", loginInfo.getImId());
                NewMainActivity.this.loginIm(loginInfo.getImId(), loginInfo.getImToken());
            }
        });
    }

    private void registerImObservers() {
        observeOnlineStatus2(true);
        this.recentContactObserver = new Observer<List<RecentContact>>() {
            public void onRecentContactsChanged(List<RecentContact> list) {
                NewMainActivity.this.unreadCount = NIMClient.getService(MsgService.class).getTotalUnreadCount();
                NewMainActivity.this.refreshSystemMsgCount();
            }

            @Override
            public void onEvent(List<RecentContact> list) {
                onRecentContactsChanged(list);
            }
        };
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(this.recentContactObserver, true);
        this.unreadCount = NIMClient.getService(MsgService.class).getTotalUnreadCount();
        refreshSystemMsgCount();
    }

    private void observeOnlineStatus2(boolean register) {
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(this.statusObserver, register);
    }

    private void refreshUnreadBadge() {
        this.unreadCount = NIMClient.getService(MsgService.class).getTotalUnreadCount();
        int count = this.unreadCount + preUtils.getIntOrDefault("notifyNumber", 0);
        this.messageTab.setMessageCount(count);
        Badger.updateBadgerCount(count);
    }

    @Subscribe
    public void onLoginRefresh(LoginEvent event) {
        if (event.isLogin) {
            loginImWithCachedToken();
            refreshSystemMsgCount();
            this.titleText.setText(getString((preUtils.getBoolean("isFirst") || !isLogin()) ? R.string.new_user : R.string.welcome_back));
            return;
        }
        Badger.updateBadgerCount(0);
        DialogOrderManager.getInstance().clear();
    }

    @Subscribe
    public void onRefreshMine(RefreshSystemMsgNum event) {
        refreshSystemMsgCount();
    }

    @Subscribe
    public void onRefreshReddotNum(RefreshHomeMsgNum event) {
        refreshSystemMsgCount();
    }

    private void refreshSystemMsgCount() {
        if (!isLogin()) {
            return;
        }
        InterfaceAPI.getInstance().getUnreadCount(new ReqCallBack<String>() {
            @Override
            public void onReqFailed(JsonResponse response, String errorMsg) {
            }

            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                SystemMsgCount object = jsonResponse.getData(SystemMsgCount.class);
                int contextSize = object.getCount();
                NewMainActivity.preUtils.putInt2("notifyNumber", contextSize);
                NewMainActivity.this.refreshUnreadBadge();
            }
        });
    }

    private void checkAppVersion() {
        InterfaceAPI.getInstance().checkVersionUpgrade(AppUtils.getAppVersionName(this), new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                boolean force;
                CheckVersionInfo mCheckVersionInfo = jsonResponse.getData(CheckVersionInfo.class);
                if (mCheckVersionInfo != null) {
                    boolean force2 = mCheckVersionInfo.isForce();
                    force = force2;
                } else {
                    force = false;
                }
                if (mCheckVersionInfo != null) {
                    final String description = mCheckVersionInfo.getDescription();
                    final String version = mCheckVersionInfo.getVersion();
                    final String url = mCheckVersionInfo.getUrl();
                    if (!StringUtils.isNullOrEmpty(url)) {
                        NewMainActivity.this.queueUpdateDialog(force, url, description, version);
                        return;
                    } else {
                        DialogOrderManager.getInstance().enqueue(DialogOrderManager.OrderType.ORDER_TYPE_UPDATE, null);
                        return;
                    }
                }
                DialogOrderManager.getInstance().enqueue(DialogOrderManager.OrderType.ORDER_TYPE_UPDATE, null);
            }

            @Override
            public void onReqFailed(JsonResponse response, String errorMsg) {
                DialogOrderManager.getInstance().enqueue(DialogOrderManager.OrderType.ORDER_TYPE_UPDATE, null);
            }
        });
    }

    private void queueUpdateDialog(final boolean force, final String url, final String description, final String version) {
        DialogOrderManager.getInstance().enqueue(DialogOrderManager.OrderType.ORDER_TYPE_UPDATE, new DialogOrderManager.DialogOrderListener() {
            @Override
            public void onShow() {
                NewMainActivity.this.showUpdateDialog(force, url, description, version);
            }
        });
    }

    private void showUpdateDialog(final boolean force, final String url, String description, String version) {
        new UpdateDialog(this, version, description, force, new UpdateDialog.OnDialogListener() {
            @Override
            public void onCancelClick() {
                DialogOrderManager.getInstance().dismissCurrent();
            }

            @Override
            public void onUpdateClick() {
                UpdateDialogFragment.newInstance(url).show(NewMainActivity.this.getSupportFragmentManager(), "UpdateDialogFragment");
            }
        }).show();
    }

    public void queueHomeAd() {
        if (!isLogin()) {
            DialogOrderManager.getInstance().enqueue(DialogOrderManager.OrderType.ORDER_TYPE_AD, null);
        } else {
            InterfaceAPI.getInstance().getIndexDialog(new ReqCallBack<String>() {
                @Override
                public void onReqFailed(JsonResponse response, String errorMsg) {
                    DialogOrderManager.getInstance().enqueue(DialogOrderManager.OrderType.ORDER_TYPE_AD, null);
                }

                @Override
                public void onReqSuccess(JsonResponse jsonResponse) {
                    final HomeAdDialogBean mBean = jsonResponse.getData(new TypeToken<HomeAdDialogBean>() {
                    });
                    if (mBean == null || TextUtils.isEmpty(mBean.getImgUrl())) {
                        DialogOrderManager.getInstance().enqueue(DialogOrderManager.OrderType.ORDER_TYPE_AD, null);
                    } else {
                        ImageUtils.loadBitmap(NewMainActivity.this, mBean.getImgUrl(), ImageUtils.roundedOptions, new SimpleTarget() {
                            public void onBitmapReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                NewMainActivity.this.queueHomeAdDialog(resource, mBean.getAdUrl(), mBean.getJumpType());
                            }

                            @Override
                            public void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {
                                onBitmapReady((Bitmap) resource, (Transition<? super Bitmap>) transition);
                            }

                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                super.onLoadFailed(errorDrawable);
                                DialogOrderManager.getInstance().enqueue(DialogOrderManager.OrderType.ORDER_TYPE_AD, null);
                            }
                        });
                    }
                }
            });
        }
    }

    private void queueHomeAdDialog(final Bitmap bitmap, final String adUrl, final int jumpType) {
        DialogOrderManager.getInstance().enqueue(DialogOrderManager.OrderType.ORDER_TYPE_AD, new DialogOrderManager.DialogOrderListener() {
            @Override
            public void onShow() {
                NewMainActivity.this.showHomeAdDialog(bitmap, adUrl, jumpType);
            }
        });
    }

    private void showHomeAdDialog(Bitmap bitmap, final String adUrl, final int jumpType) {
        new HomeAdDialog(this, bitmap, new HomeAdDialog.OnDialogClick() {
            @Override
            public void onMainClick() {
                JumpUtils.jump(NewMainActivity.this, "", adUrl, jumpType);
                DialogOrderManager.getInstance().dismissCurrent();
            }

            @Override
            public void onCloseClick() {
                DialogOrderManager.getInstance().dismissCurrent();
            }
        }).show();
    }

    public void queueNewUserAd() {
        if (!isLogin()) {
            DialogOrderManager.getInstance().enqueue(DialogOrderManager.OrderType.ORDER_TYPE_AD_NEW_USER, null);
        } else {
            InterfaceAPI.getInstance().getIndexDialogNewUser(new ReqCallBack<String>() {
                @Override
                public void onReqFailed(JsonResponse response, String errorMsg) {
                    DialogOrderManager.getInstance().enqueue(DialogOrderManager.OrderType.ORDER_TYPE_AD_NEW_USER, null);
                }

                @Override
                public void onReqSuccess(JsonResponse jsonResponse) {
                    final HomeAdDialogBean mBean = jsonResponse.getData(new TypeToken<HomeAdDialogBean>() {
                    });
                    if (mBean == null || TextUtils.isEmpty(mBean.getImgUrl())) {
                        DialogOrderManager.getInstance().enqueue(DialogOrderManager.OrderType.ORDER_TYPE_AD_NEW_USER, null);
                    } else {
                        ImageUtils.loadBitmap(NewMainActivity.this, mBean.getImgUrl(), ImageUtils.roundedOptions, new SimpleTarget() {
                            public void onBitmapReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                NewMainActivity.this.queueNewUserAdDialog(resource, mBean.getAdUrl(), mBean.getJumpType());
                            }

                            @Override
                            public void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {
                                onBitmapReady((Bitmap) resource, (Transition<? super Bitmap>) transition);
                            }

                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                super.onLoadFailed(errorDrawable);
                                DialogOrderManager.getInstance().enqueue(DialogOrderManager.OrderType.ORDER_TYPE_AD_NEW_USER, null);
                            }
                        });
                    }
                }
            });
        }
    }

    private void queueNewUserAdDialog(final Bitmap bitmap, final String adUrl, final int jumpType) {
        DialogOrderManager.getInstance().enqueue(DialogOrderManager.OrderType.ORDER_TYPE_AD_NEW_USER, new DialogOrderManager.DialogOrderListener() {
            @Override
            public void onShow() {
                NewMainActivity.this.showNewUserAdDialog(bitmap, adUrl, jumpType);
            }
        });
    }

    private void showNewUserAdDialog(Bitmap bitmap, final String adUrl, final int jumpType) {
        new HomeAdDialog(this, bitmap, new HomeAdDialog.OnDialogClick() {
            @Override
            public void onMainClick() {
                JumpUtils.jump(NewMainActivity.this, "", adUrl, jumpType);
                DialogOrderManager.getInstance().dismissCurrent();
            }

            @Override
            public void onCloseClick() {
                DialogOrderManager.getInstance().dismissCurrent();
            }
        }).show();
    }

    private boolean checkDoubleBackExit() {
        if (System.currentTimeMillis() - this.lastBackPressTime > 2000) {
            Toast.makeText(getApplicationContext(), "再按一次退出程序", 0).show();
            this.lastBackPressTime = System.currentTimeMillis();
            return true;
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == 4) {
            if (GSYVideoManager.backFromWindowFull((Context) this)) {
                return true;
            }
            if (checkDoubleBackExit()) {
                return true;
            }
            close();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DialogOrderManager.getInstance().clear();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventChangeSelectedTab(TagEvent event) {
        resetTabViews();
        if ("home".equals(event.tagName)) {
            selectTab(0);
        } else if ("recommend".equals(event.tagName)) {
            selectTab(1);
        } else if ("message".equals(event.tagName)) {
            selectTab(2);
        } else if ("mine".equals(event.tagName)) {
            selectTab(3);
        }
    }

    public static class TagEvent {
        public String tagName;

        public TagEvent(String tagName) {
            this.tagName = tagName;
        }
    }

    public static void postTagEvent(String tagName) {
        EventBus.getDefault().post(new TagEvent(tagName));
    }

    private void refreshIntegralIcon() {
        if (!isLogin()) {
            this.integralIcon.setVisibility(View.GONE);
        } else {
            InterfaceAPI.getInstance().getTaskInfo(new ReqCallBack<String>() {
                @Override
                public void onReqSuccess(JsonResponse jsonResponse) {
                    NewMainActivity.this.mHandlerTaskSuccessTip.handleTaskResponse(jsonResponse);
                    NewMainActivity.this.taskInfo = jsonResponse.getData(new TypeToken<TaskInfoBean>() {
                    });
                    if (NewMainActivity.this.taskInfo.showIcon && NewMainActivity.this.currentTab == 0) {
                        NewMainActivity.this.integralIcon.setVisibility(View.VISIBLE);
                    } else {
                        NewMainActivity.this.integralIcon.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onReqFailed(JsonResponse response, String errorMsg) {
                }
            });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_CODE_PERMISSIONS) {
            // the camera permission is the third one requested in onClick
            boolean result = grantResults.length > 2 && grantResults[2] == PackageManager.PERMISSION_GRANTED;
            if (result) {
                openActivityNotClose(CaptureActivity.class, null);
            } else {
                ToastUtils.show("此功能需要开启摄像头权限才能使用");
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onTagSelected(TitleTagBean bean, int position) {
        this.tabAdapter.setTags(this.tagList);
        this.selectedTagIndex = position;
        if (position == 0) {
            this.rightIcon.setVisibility(View.GONE);
            replaceFragment(R.id.fragment_container, "attention", HomeAttentionFragment.newInstance());
            return;
        }
        replaceFragment(R.id.fragment_container, "home", NewHomeFragment.newInstance());
        this.rightIcon.setVisibility(View.VISIBLE);
        EventBus.getDefault().post(new AttentionFramentEven());
    }

    @Override
    protected void setLoginFloatView() {
    }
}
