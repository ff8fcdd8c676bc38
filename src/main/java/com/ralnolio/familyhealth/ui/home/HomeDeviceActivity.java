/*
 * Shows a family's health-device data: a horizontal, snapping strip of family cards on top, and
 * below it device tabs, one fragment per user and device type, an empty-devices panel, a
 * recommendation view and a service panel with a detail dialog. Data flows from loadFamilyUsers
 * (or loadFakeFamilyUsers when logged out) into applyFamilyUsers, which appends the extra cards,
 * picks the current card and calls loadDevices; onDevicesLoaded then builds the tabs and swaps in
 * the fragment through switchFragment. Selecting a card through the snap helper sets one of four
 * selection flags, which showNoDevices, populateDeviceTabs, canSync and the pull-to-refresh
 * handler read to decide what to show or load. Bracelet syncing runs through startSync and canSync
 * and reports back through the SyncCallback methods. The silentSync flag controls dialogs and
 * toasts for one run and is then reset to true.
 */
package com.ralnolio.familyhealth.ui.home;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalrerel.ble.BLEInitCallback;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.api.InterfaceAPI;
import com.ralnolio.familyhealth.mode.BraceletSyncBean;
import com.ralnolio.familyhealth.mode.DevicesBean;
import com.ralnolio.familyhealth.mode.EnjoyServiceInfo;
import com.ralnolio.familyhealth.mode.FamilyUserBean;
import com.ralnolio.familyhealth.mode.HomeRecommendBean;
import com.ralnolio.familyhealth.mode.SelectFamilyInfo;
import com.ralnolio.familyhealth.mode.event.BraceletBindEvent;
import com.ralnolio.familyhealth.mode.event.DeviceBindEvent;
import com.ralnolio.familyhealth.mode.event.FamilyCircleEvent;
import com.ralnolio.familyhealth.mode.event.RefreshHomeFragmentEvent;
import com.ralnolio.familyhealth.mode.event.RefreshMyService;
import com.ralnolio.familyhealth.mode.event.UpdateHomePageView;
import com.ralnolio.familyhealth.mode.event.UpdateMedicalKit;
import com.ralnolio.familyhealth.mode.event.UpdateUserInfoEvent;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.familyhealth.ui.base.BaseFragment;
import com.ralnolio.familyhealth.ui.base.BaseNetworkActivity;
import com.ralnolio.familyhealth.ui.base.BaseWebViewActivity;
import com.ralnolio.familyhealth.ui.devices.DeviceListActivity;
import com.ralnolio.familyhealth.ui.home.adapter.FamilyPagerSnapHelper;
import com.ralnolio.familyhealth.ui.home.adapter.ServiceRemarkAdapter;
import com.ralnolio.familyhealth.ui.home.decoration.FamilyCardDecoration;
import com.ralnolio.familyhealth.ui.home.fragment.HomeBloodFragment;
import com.ralnolio.familyhealth.ui.home.fragment.HomeBraceletFragment;
import com.ralnolio.familyhealth.ui.home.fragment.HomeMedicalKitFragment;
import com.ralnolio.familyhealth.ui.mine.PersonalInfoActivity;
import com.ralnolio.familyhealth.ui.mine.familyCircle.FamilyInfoActivity;
import com.ralnolio.familyhealth.ui.mine.familyCircle.InvateJoinFamilyActivity;
import com.ralnolio.familyhealth.ui.mine.familyCircle.OpenFamilyCircleActivity;
import com.ralnolio.familyhealth.ui.mine.familyCircle.SelectFamilyActivity;
import com.ralnolio.familyhealth.utils.AppUtils;
import com.ralnolio.familyhealth.utils.ImageUtils;
import com.ralnolio.familyhealth.utils.SPDataManager;
import com.ralnolio.familyhealth.utils.SmartLog;
import com.ralnolio.familyhealth.utils.StringUtils;
import com.ralnolio.familyhealth.utils.ToastUtils;
import com.ralnolio.familyhealth.utils.bluetooth.BlueToothUtils;
import com.ralnolio.familyhealth.utils.device.BraceletManager;
import com.ralnolio.familyhealth.utils.device.BraceletSyncManager;
import com.ralnolio.familyhealth.widget.DeviceTabLayout;
import com.ralnolio.familyhealth.widget.HomeRecommendView;
import com.ralnolio.familyhealth.widget.ViewPagerIndicator;
import com.ralnolio.familyhealth.widget.dialog.TipsDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 家人设备数据详情页
 */
public class HomeDeviceActivity extends BaseNetworkActivity
        implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, BraceletSyncManager.SyncCallback {
    /**
     * Horizontal strip of family cards; its adapter reads familyUsers, and the page changes
     * reported by the snap helper drive which user's devices are shown.
     */
    private RecyclerView familyCardList;
    private FamilyCardAdapter familyCardAdapter;
    private ViewPagerIndicator familyIndicator;
    //家庭成员信息
    private FamilyUserBean familyUser;
    /**
     * Family members as returned by the server, cut to the first five, followed by an optional
     * action card and always a blank last card, both added by applyFamilyUsers; adapter positions
     * and currentFamilyIndex index into this list.
     */
    private List<FamilyUserBean.DataListBean> familyUsers = new ArrayList<>();
    /**
     * Entry of familyUsers for the selected card; its device list, selected tab index and device
     * type act as a per-user cache that refreshDevices reads and the tab listener writes.
     */
    private FamilyUserBean.DataListBean currentUser;
    //自己的信息
    private FamilyUserBean.DataListBean myDataBean;
    //当前选中的下标
    private int currentFamilyIndex;

    private DeviceTabLayout deviceTabLayout;
    private ViewGroup devicesTabLayout;

    public ViewGroup emptyDevicesLayout;
    private TextView noDevicesButton;
    private TextView noDevicesTipsText;
    private ImageView addDeviceImage;

    //享安心
    private LinearLayout enjoyServiceLayout;
    private LinearLayout buyEnjoyServiceLayout;
    private TextView moreText;
    private TextView enjoyServiceTitleText;
    private TextView servicePackageText;
    private TextView lookDetailsText;
    private ImageView enjoyServiceImage;

    private ViewGroup deviceLayout;//设备Fragment
    private SmartRefreshLayout refreshLayout;
    private HomeRecommendView recommendView;
    private ViewGroup noDataLayout;
    private ViewGroup headerLayout;
    private ViewGroup recommendContainer;
    private ViewGroup recommendFrame;

    //是否选中我的用户
    private boolean isMyUserSelected = false;
    //是否选中正常的成员
    private boolean isMemberSelected = false;
    //是否选中加入家庭的Item
    private boolean isActionCardSelected = false;
    //是否选中最后一个空白Item
    private boolean isLastCardSelected = false;

    //fragment的管理
    private Map<String, Fragment> fragmentsByTag = new HashMap<>();

    //静默同步（不显示转圈dialog）
    private boolean silentSync = true;

    /**
     * Recommendation lists keyed by user id, with key 0 used for the action card; filled only from
     * non-empty responses, checked before any request in loadRecommend, and emptied on every
     * pull-to-refresh so the next load asks the server again.
     */
    private SparseArray<List<HomeRecommendBean>> recommendCache = new SparseArray<>();

    /**
     * Logged-in users get their real family from the server; otherwise a demo family is fetched,
     * and loadDevices and loadRecommend make no requests for it.
     */
    @Override
    protected void loadData() {
        if (isLogin()) {
            loadFamilyUsers();
        } else {
            loadFakeFamilyUsers();
        }
    }

    /**
     * Non-null only while demo data from loadFakeFamilyUsers is in use, and onLoginChange(true)
     * clears it; loadDevices uses it to decide whether local demo devices may be shown, and
     * showDeviceFragment uses it to push the selected user into the presenter.
     */
    private FamilyUserBean localFamilyUser;

    @Override
    protected void initView() {
        // The right toolbar item gets a sync icon here; onClick turns a tap on it into a manual
        // bracelet sync.
        setToolbarContent("", getString(R.string.data_detail), "", true);
        ImageUtils.setRightDrawable(tvRightContent, R.drawable.home_synchro_icon);

        familyCardList = (RecyclerView) findViewById(R.id.familyCard);
        familyIndicator = (ViewPagerIndicator) findViewById(R.id.familyIndicator);
        deviceTabLayout = (DeviceTabLayout) findViewById(R.id.tabLayout);
        devicesTabLayout = (ViewGroup) findViewById(R.id.vgDevicesTab);
        emptyDevicesLayout = (ViewGroup) findViewById(R.id.vgNoDevices);
        noDevicesButton = (TextView) findViewById(R.id.tvNoDevicesBtn);
        noDevicesTipsText = (TextView) findViewById(R.id.tvNoDevicesTips);
        addDeviceImage = (ImageView) findViewById(R.id.ivAddDevice);

        //享安心
        enjoyServiceLayout = (LinearLayout) findViewById(R.id.llEnjoyService);
        buyEnjoyServiceLayout = (LinearLayout) findViewById(R.id.llBuyEnjoyService);
        moreText = (TextView) findViewById(R.id.tvMore);
        enjoyServiceTitleText = (TextView) findViewById(R.id.tvEnjoyServiceTitle);
        servicePackageText = (TextView) findViewById(R.id.tvServicePackage);
        lookDetailsText = (TextView) findViewById(R.id.tvLookDetalis);
        enjoyServiceImage = (ImageView) findViewById(R.id.ivEnjoyService);

        deviceLayout = (ViewGroup) findViewById(R.id.vgDeviceLayout);
        refreshLayout = findViewById(R.id.refreshView);
        recommendView = findViewById(R.id.vgRecommend);
        headerLayout = findViewById(R.id.vg_header);
        recommendContainer = findViewById(R.id.vgContentRecommend);
        recommendFrame = findViewById(R.id.flContentRecommend);

        // initListener registers a click listener on noDataLayout, which is only assigned inside
        // setupNoDataView, and setupFamilyCards creates the adapter that applyFamilyUsers later
        // notifies.
        setupNoDataView();
        setupRefresh();
        setupFamilyCards();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from the default EventBus so the @Subscribe handlers below stop receiving
        // events once the activity is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initListener() {
        noDevicesButton.setOnClickListener(this);
        addDeviceImage.setOnClickListener(this);
        enjoyServiceImage.setOnClickListener(this);
        moreText.setOnClickListener(this);
        lookDetailsText.setOnClickListener(this);
        noDataLayout.setOnClickListener(this);
        // Routed into onClick, where it clears silentSync and starts a manual sync when Bluetooth
        // is enabled.
        tvRightContent.setOnClickListener(this);
        setupDeviceTabListener();
    }

    /**
     * 添加网络错误的视图
     */
    protected void setupNoDataView() {
        // The shared no-data layout is reused as a network-error panel: white background, error
        // text and a visible reload button.
        noDataLayout = (ViewGroup) findViewById(R.id.ll_list_nodata);
        noDataLayout.setBackgroundColor(getResources().getColor(R.color.white));
        TextView tvTip = (TextView) findViewById(R.id.tvNodataContent);
        tvTip.setText(getString(R.string.network_error));
        TextView tvReload = (TextView) findViewById(R.id.btnNodata);
        tvReload.setVisibility(View.VISIBLE);
        tvReload.setText(getString(R.string.reload));
        tvReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reload goes through initData, inherited from the base activity, instead of
                // calling loadFamilyUsers directly.
                initData();
            }
        });
    }

    /**
     * 刷新设备列表
     */
    private void refreshDevices() {
        // A null device list means this user's devices were never fetched, so loadDevices asks the
        // server; an empty list shows the empty panel; otherwise the tab and fragment last chosen
        // for this user, saved by the tab listener, are restored without a request.
        List<DevicesBean> devicesBeanList = currentUser.getDevicesList();
        if (devicesBeanList != null) {
            if (devicesBeanList.isEmpty()) {
                showNoDevices();
            } else {
                populateDeviceTabs(currentUser.getSelectTabIndex(), devicesBeanList);
                showDeviceFragment(currentUser.getUserId(), currentUser.getCurrentDeviceType());
            }
        } else {
            loadDevices(currentUser.getUserId());
        }
    }

    private void resetDevicesView() {
        // Used for the action card, which has no devices; the empty panel's text then depends on
        // the selection flags set just before this call.
        showNoDevices();
    }

    private void setupRefresh() {
        // Pull-to-refresh is only available while logged in; onLoginChange switches it on or off
        // later.
        refreshLayout.setEnabled(isLogin());
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Because refreshLayout is refreshing now, applyFamilyUsers keeps the cached
                // fragments and onDevicesLoaded only asks the existing presenter to reload,
                // instead of rebuilding tabs.
                loadFamilyUsers();
                // Clearing the cache before loadRecommend forces a fresh request for the selected
                // card: own and member cards use their user id, the action card uses 0, and the
                // blank last card loads nothing.
                recommendCache.clear();
                if ((isMemberSelected || isMyUserSelected) && currentUser != null) {
                    loadRecommend(currentUser.getUserId());
                } else {
                    if (isActionCardSelected) {
                        loadRecommend(0);
                    }
                }
                onRefreshDone();
                // Releases all players managed by GSYVideoManager so no video keeps playing across
                // the reload.
                GSYVideoManager.releaseAllVideos();
            }
        });
    }

    private void setupDeviceTabListener() {
        deviceTabLayout.setOnTabSelectListener(new DeviceTabLayout.onTabSelectListener() {
            @Override
            public void onTabSelected(int position) {
                // Ignores a tab position beyond the cached device list; the chosen index and
                // device type are stored on the user so refreshDevices can restore them when the
                // card is selected again.
                if (currentUser.getDevicesList() != null &&
                        currentUser.getDevicesList().size() > position) {
                    DevicesBean devicesBean = currentUser.getDevicesList().get(position);
                    currentUser.setSelectTabIndex(position);
                    currentUser.setCurrentDeviceType(devicesBean.getDeviceType());
                    //设备Fragment
                    showDeviceFragment(currentUser.getUserId(), devicesBean.getDeviceType());
                }
            }
        });
    }

    public void finishRefresh() {
        // showDeviceFragment calls this itself only when it reused a cached fragment; after a new
        // fragment the indicator is left running past that call.
        refreshLayout.finishRefresh();
    }

    /**
     * 家人列表
     */
    private void setupFamilyCards() {
        familyCardAdapter = new FamilyCardAdapter();
        familyCardList.setAdapter(familyCardAdapter);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        manager.setAutoMeasureEnabled(true);
        familyCardList.setLayoutManager(manager);
        familyCardList.setHasFixedSize(true);
        familyCardList.setNestedScrollingEnabled(false);
        FamilyCardDecoration decoration = new FamilyCardDecoration();
        familyCardList.addItemDecoration(decoration);

        // The snap helper settles on one card per swipe and reports the settled position, which is
        // where card selection is handled.
        FamilyPagerSnapHelper pagerSnapHelper = new FamilyPagerSnapHelper();
        pagerSnapHelper.attachToRecyclerView(familyCardList);
        pagerSnapHelper.setPageSelectListener(new FamilyPagerSnapHelper.OnPageSelectListener() {
            @Override
            public void onPageSelected(int position) {
                // The indicator moves before the bounds check, so it follows the page even when
                // familyUsers has no entry at that position.
                familyIndicator.setViewSelectStyle(position);
                if (familyUsers == null || familyUsers.size() <= position) {
                    return;
                }
                currentUser = familyUsers.get(position);
                currentFamilyIndex = position;
                // Each branch leaves exactly one of the four flags true. Own and member cards
                // refresh devices; the blank last card leaves the device area as it was; the
                // action card shows member devices when the family was joined but not created by
                // this user, and otherwise resets to the empty panel with join or invite tips.
                if (currentUser.isMyUserBean()) {
                    //自己
                    isMyUserSelected = true;
                    isActionCardSelected = false;
                    isMemberSelected = false;
                    isLastCardSelected = false;

                    //添加设备视图
                    refreshDevices();
                } else if (currentUser.isLast()) {
                    //最后一个空白
                    isMyUserSelected = false;
                    isActionCardSelected = false;
                    isMemberSelected = false;
                    isLastCardSelected = true;
                } else if (currentUser.isActionCard()) {
                    isMyUserSelected = false;
                    if (familyUser.isJoinFamily() && !familyUser.isIsCreateFamily()) {
                        isActionCardSelected = false;
                        isMemberSelected = true;
                        refreshDevices();
                    } else {
                        isActionCardSelected = true;
                        isMemberSelected = false;
                        resetDevicesView();
                    }
                    isLastCardSelected = false;
                } else {
                    isMyUserSelected = false;
                    isActionCardSelected = false;
                    isMemberSelected = true;
                    isLastCardSelected = false;
                    refreshDevices();
                }
            }
        });
    }


    private void showDeviceFragment(int familyUserId, int deviceType) {
        BaseFragment fragment = null;
        // Device type 1 maps to the bracelet fragment, 2 to the medical-kit fragment and 5 to the
        // blood fragment; any other type falls back to the bracelet fragment. A new instance is
        // built on every call but is only used when nothing is cached under the tag for this user
        // and type.
        switch (deviceType) {
            case 1:
                fragment = HomeBraceletFragment.newInstance(familyUser, currentUser, this);
                break;
            case 2:
                fragment = HomeMedicalKitFragment.newInstance(familyUser, currentUser, this);
                break;
            case 5:
                fragment = HomeBloodFragment.newInstance(familyUser, currentUser, this);
                break;
            default:
                //默认显示手环
                fragment = HomeBraceletFragment.newInstance(familyUser, currentUser, this);
        }
        // Showing a fragment always hides the empty-devices panel; showNoDevices does the reverse.
        emptyDevicesLayout.setVisibility(View.GONE);
        deviceLayout.setVisibility(View.VISIBLE);
        //切换Fragment
        boolean needAddData = switchFragment(makeFragmentTag(familyUserId, deviceType), fragment);
        // switchFragment returns true only when it created and cached a new fragment; either way
        // the tag is in fragmentsByTag afterwards, so getDevicePresenter finds the fragment just
        // shown.
        FamilyUserBean.DataListBean userBean = familyUser.getUserData(familyUserId);
        HomeDevicePresenter presenter = getDevicePresenter(familyUserId, deviceType);
        // The presenter is told the selected user only while demo data is in use.
        if (localFamilyUser != null) {
            presenter.onUserSelected(userBean);
        }
        // With a reused fragment the loading dialog and refresh indicator are ended here; with a
        // new fragment both are left as they are.
        if (!needAddData) {
            hideLoadingDialog();
        }

        //如果不需要更新数据，则直接隐藏刷新视图
        if (!needAddData) {
            finishRefresh();
        }
    }

    /**
     * 切换Fragment
     *
     * @return 是否新建了Fragment
     */
    private boolean switchFragment(String tag, Fragment fragment) {
        // Replaces whatever is in vgDeviceLayout with the cached fragment for the tag, or with the
        // given one if none is cached; only new fragments are cached and added to the back stack
        // under their tag.
        boolean isNew = !fragmentsByTag.containsKey(tag);
        Fragment selectFragment = fragment;
        if (!isNew) {
            selectFragment = fragmentsByTag.get(tag);
        }

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.vgDeviceLayout, selectFragment, tag);
        if (isNew) {
            transaction.addToBackStack(tag);
            fragmentsByTag.put(tag, fragment);
        }
        // commitAllowingStateLoss lets the switch run from network callbacks even after the
        // activity state was saved, at the cost of this transaction not being restored with that
        // state.
        transaction.commitAllowingStateLoss();
        return isNew;
    }

    private String makeFragmentTag(int familyUserId, int deviceType) {
        // Tag format is userId_deviceType; for example user 12 with device type 5 gives "12_5", so
        // each user keeps one fragment per device type.
        return familyUserId + "_" + deviceType;
    }

    private HomeDevicePresenter getDevicePresenter(int familyUserId, int deviceType) {
        // Returns null when no fragment is cached for that user and type; the cast requires every
        // cached device fragment to implement HomeDevicePresenter.
        return (HomeDevicePresenter) fragmentsByTag.get(makeFragmentTag(familyUserId, deviceType));
    }

    private void clearFragments() {
        // Only forgets the map, so the next showDeviceFragment for any user builds and adds a new
        // fragment instead of reusing one.
        fragmentsByTag.clear();
    }

    private void loadFamilyUsers() {
        // During a pull-to-refresh the refresh header is the progress indicator, so the loading
        // dialog is shown only for other loads.
        if (!refreshLayout.isRefreshing()) {
            showLoadingDialog();
        }
        InterfaceAPI.getInstance().getIndexFamilyUsers(new ReqCallBack() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                FamilyUserBean result = jsonResponse.getData(new TypeToken<FamilyUserBean>() {
                });
                applyFamilyUsers(result);
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errorMessage) {
                hideLoadingDialog();
                // The error panel covers the page only when nothing was loaded before; with an
                // earlier family list on screen the old data stays and only a toast reports the
                // failure.
                if (familyUser == null) {
                    noDataLayout.setVisibility(View.VISIBLE);
                } else {
                    noDataLayout.setVisibility(View.GONE);
                }
                refreshLayout.finishRefresh();
                ToastUtils.showToast(errorMessage);

            }
        });
    }

    /**
     * Replaces the family state with a new response and reselects a card. With five members and an
     * action card the list grows to seven entries: five members, the action card, then the blank
     * card, and the indicator counts all of them.
     */
    private void applyFamilyUsers(FamilyUserBean familyUserBean) {
        noDataLayout.setVisibility(View.GONE);
        headerLayout.setVisibility(View.VISIBLE);
        familyUser = familyUserBean;
        familyUsers = familyUser.getDataList();
        // Members past the fifth are dropped before the extra cards are appended.
        if (familyUsers != null && familyUsers.size() > 5) {
            // 去除超过五个家庭成员
            familyUsers = familyUsers.subList(0, 5);
        }
        // A full reload forgets cached fragments so every user's fragments are rebuilt; a
        // pull-to-refresh keeps them so onDevicesLoaded can ask the existing presenter to reload.
        if (!refreshLayout.isRefreshing()) {
            //非下拉刷新时清理Fragment
            clearFragments();
        }
        addActionCard(familyUserBean);
        addLastCard();
        familyIndicator.setDataCount(familyUsers.size());

        familyCardAdapter.notifyDataSetChanged();

        // The previous selection is kept before currentUser moves to the new list, so its device
        // type and tab index can be copied onto the entry now at the same index.
        FamilyUserBean.DataListBean lastFamilyUser = currentUser;
        for (FamilyUserBean.DataListBean userBean : familyUsers) {
            // Every entry, including the action and blank cards, carries the family's consultant
            // IM id.
            userBean.setConsultantImId(familyUser.getServiceImId());
        }
        // The selected index survives reloads; if the list got shorter it falls back to the first
        // card, e.g. index 6 with a new list of 4 entries becomes 0.
        if (currentFamilyIndex >= familyUsers.size()) {
            currentFamilyIndex = 0;
        }
        currentUser = familyUsers.get(currentFamilyIndex);

        if (lastFamilyUser != null) {
            currentUser.setCurrentDeviceType(lastFamilyUser.getCurrentDeviceType());
            currentUser.setSelectTabIndex(lastFamilyUser.getSelectTabIndex());
        }
        // First entry flagged as the user's own, or null; onResume, canSync, uploadBraceletData
        // and onDevicesChange read it later.
        myDataBean = findMyUser();
        if (currentUser == myDataBean) {
            isMyUserSelected = true;
        }

        // With the action card selected there is no user to load devices for, so the dialog and
        // refresh indicator are ended directly.
        if (!isActionCardSelected) {
            loadDevices(currentUser.getUserId());
        } else {
            hideLoadingDialog();
            refreshLayout.finishRefresh();
        }
    }

    private FamilyUserBean.DataListBean findMyUser() {
        if (familyUsers == null) {
            return null;
        }
        for (FamilyUserBean.DataListBean userBean : familyUsers) {
            if (userBean.isMyUserBean()) {
                return userBean;
            }
        }
        return null;
    }

    /**
     * 添加最后一个空白的
     */
    private void addLastCard() {
        // The blank card is always appended last, so getItemViewType renders it with the button
        // layout, which opens the family display settings.
        FamilyUserBean.DataListBean lastBean = new FamilyUserBean.DataListBean();
        lastBean.setLast(true);
        familyUsers.add(lastBean);
    }

    private void addActionCard(FamilyUserBean familyUserBean) {
        if (familyUserBean.isJoinFamily() && !familyUserBean.isIsCreateFamily()) {
            //已加入家庭且不是自己创建的家庭时不展示操作卡片
            return;
        }
        // Otherwise the action card sits just before the blank card; bindFamilyHolder shows it as
        // an invite prompt when this user created the family and as an open-family prompt
        // otherwise.
        FamilyUserBean.DataListBean openFamilyBean = new FamilyUserBean.DataListBean();
        openFamilyBean.setActionCard(true);
        familyUsers.add(openFamilyBean);
    }

    /**
     * 加载设备数据
     * -未登录时，伪数据做展示，不请求接口
     */
    private void loadDevices(final int userId) {
        // Logged out, only the demo devices already attached to the family entries are used, and
        // only once demo data exists; no request is made.
        if (!isLogin()) {
            if (localFamilyUser != null) {
                onDevicesLoaded(userId, familyUser.getUserData(userId).getDevicesList());
            }
            return;
        }

        InterfaceAPI.getInstance().getDeviceSpecificUser(userId, new ReqCallBack() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                List<DevicesBean> devicesBeanList = jsonResponse.getData(new TypeToken<List<DevicesBean>>() {
                });
                // The response is handed to the user's entry before the empty check, so even an
                // empty result reaches it.
                familyUser.getUserData(userId).addDevicesList(devicesBeanList);
                if (devicesBeanList == null || devicesBeanList.isEmpty()) {
                    // An empty or missing list is routed into onReqFailed with an empty message,
                    // reusing its empty-panel handling.
                    onReqFailed(jsonResponse, "");
                    return;
                }
                onDevicesLoaded(userId, devicesBeanList);
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errorMessage) {
                hideLoadingDialog();
                // Checks currentUser's cached list, which is the selected card's and not
                // necessarily the requested user's, before showing the empty panel.
                List<DevicesBean> devicesBeanList = currentUser.getDevicesList();
                if (devicesBeanList == null || devicesBeanList.isEmpty()) {
                    showNoDevices();
                }
                refreshLayout.finishRefresh();
                ToastUtils.showToast(errorMessage);
            }
        });
    }

    /**
     * Expects a non-empty list: loadDevices passes only non-empty server lists, and demo users
     * always carry one or two devices. Outside a refresh, the first device becomes the selected
     * tab and fragment and, on the own card, a sync starts; during a refresh only the cached
     * presenter for that user's current device type is asked to reload.
     */
    private void onDevicesLoaded(int userId, List<DevicesBean> devicesBeanList) {
        if (!refreshLayout.isRefreshing()) {
            DevicesBean devicesBean = devicesBeanList.get(0);
            //设置默认选中第一个tab
            currentUser.setSelectTabIndex(0);
            currentUser.setCurrentDeviceType(devicesBean.getDeviceType());
            populateDeviceTabs(0, devicesBeanList);
            showDeviceFragment(userId, devicesBean.getDeviceType());

            if (isMyUserSelected) {
                //同步
                startSync();
            }
        } else {
            HomeDevicePresenter presenter = getDevicePresenter(userId, familyUser.getUserData(userId).getCurrentDeviceType());
            if (presenter != null) {
                presenter.onItemSelected(userId);
            }
        }
    }

    /**
     * 设置tab
     */
    private void populateDeviceTabs(int selectTab, List<DevicesBean> devicesBeanList) {
        // Every tab is rebuilt from the list in order, so tab positions equal device-list indexes,
        // which the tab listener relies on.
        devicesTabLayout.setVisibility(View.VISIBLE);
        deviceTabLayout.clearTabs();
        for (int i = 0; i < devicesBeanList.size(); i++) {
            DevicesBean devicesBean = devicesBeanList.get(i);
            deviceTabLayout.addTab(devicesBean.getShowName(this));
        }
        deviceTabLayout.setSelect(selectTab);

        // Only the user's own card offers adding a device.
        if (isMyUserSelected) {
            addDeviceImage.setVisibility(View.VISIBLE);
        } else {
            addDeviceImage.setVisibility(View.GONE);
        }
    }

    /**
     * 没有设备数据
     */
    public void showNoDevices() {
        // The no-devices button's tag tells onClick what to do: an empty string opens the device
        // list, a phone number opens the call dialog. Text and tag depend on which selection flag
        // is set.
        devicesTabLayout.setVisibility(View.GONE);
        emptyDevicesLayout.setVisibility(View.VISIBLE);
        deviceLayout.setVisibility(View.GONE);
        refreshLayout.finishRefresh();
        if (isMyUserSelected) {
            noDevicesButton.setVisibility(View.VISIBLE);
            noDevicesButton.setText(getString(R.string.home_bind_devices));
            // Empty tag: tapping the button opens the device list to bind a device.
            noDevicesButton.setTag("");
            noDevicesTipsText.setText(getString(R.string.home_bind_devices_tips));
        } else if (isActionCardSelected) {
            //加入用户卡片上显示
            noDevicesButton.setVisibility(View.GONE);
            if (familyUser.isIsCreateFamily()) {
                //创建家庭展示提示联系用户的提示
                noDevicesTipsText.setText(getString(R.string.home_contact_family_tips));
            } else {
                noDevicesTipsText.setText(getString(R.string.home_open_family_tips));
            }
        } else {
            noDevicesButton.setVisibility(View.VISIBLE);
            noDevicesButton.setText(getString(R.string.contact_family));
            // A member's mobile becomes the tag; if it is empty or null, onClick handles the
            // button like the own-card case and opens the device list.
            noDevicesButton.setTag(currentUser.getFamilyUserMobile());
            noDevicesTipsText.setText(getString(R.string.home_family_bind_devices_tips));
        }
        // Same rule as pull-to-refresh: user id for own or member cards, 0 for the action card,
        // nothing for the blank card.
        if (isMemberSelected || isMyUserSelected) {
            loadRecommend(currentUser.getUserId());
        } else {
            if (isActionCardSelected) {
                loadRecommend(0);
            }
        }
    }

    /**
     * Logged out, the view is left as it is. A cached list is shown without a request; an empty or
     * failed response hides the view and is not cached, so the next call asks again.
     */
    private void loadRecommend(final int userId) {
        if (!isLogin()) {
            return;
        }
        List<HomeRecommendBean> recommendBeanList = recommendCache.get(userId);
        if (recommendBeanList != null) {
            recommendView.setRecommendData(recommendBeanList);
            recommendView.setVisibility(View.VISIBLE);
            return;
        }
        InterfaceAPI.getInstance().getIndexRecommend(userId, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                List<HomeRecommendBean> recommendBeanList = jsonResponse.getData(new TypeToken<List<HomeRecommendBean>>() {
                });
                if (recommendBeanList == null || recommendBeanList.isEmpty()) {
                    recommendView.setVisibility(View.GONE);
                    return;
                }
                recommendView.setRecommendData(recommendBeanList);
                recommendCache.put(userId, recommendBeanList);
                recommendView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errorMessage) {
                recommendView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 未登录的时候获取演示数据
     */
    private void loadFakeFamilyUsers() {
        // Builds a demo family flagged as joined and not created by this user, so addActionCard
        // skips the action card and the demo list holds only the members plus the blank card.
        InterfaceAPI.getInstance().getFakeData(new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                noDataLayout.setVisibility(View.GONE);
                List<FamilyUserBean.DataListBean> dataListBeans = jsonResponse.getData(new TypeToken<ArrayList<FamilyUserBean.DataListBean>>() {
                });
                FamilyUserBean familyUserBean = new FamilyUserBean();
                familyUserBean.setFakeData(true);
                familyUserBean.setJoinFamily(true);
                familyUserBean.setIsCreateFamily(false);
                familyUserBean.setDataList(dataListBeans);
                // Setting localFamilyUser switches loadDevices and showDeviceFragment into demo
                // handling.
                localFamilyUser = familyUserBean;
                for (int index = 0; index < dataListBeans.size(); index++) {
                    FamilyUserBean.DataListBean dataListBean = dataListBeans.get(index);
                    // Demo ids are index minus one: the first entry gets -1, the second 0, the
                    // third 1; the card click opens family info only for ids above 0.
                    int fakeUserId = index - 1;
                    //设置伪数据的userId
                    dataListBean.setUserId(fakeUserId);
                    //设置伪数据的设备信息
                    if (dataListBean.getFakeBracelet() != null) {
                        dataListBean.getFakeBracelet().setFakeData(true);
                    }
                    if (dataListBean.getFakeLittleBear() != null) {
                        dataListBean.getFakeLittleBear().setFakeData(true);
                    }
                    List<DevicesBean> fakeDevicesList = new ArrayList<>();
                    //第一个用户展示手环和医疗包的Tab
                    if (index == 0) {
                        DevicesBean bracelet = new DevicesBean();
                        DevicesBean medicalKit = new DevicesBean();
                        bracelet.setDeviceType(1);
                        medicalKit.setDeviceType(2);
                        fakeDevicesList.add(bracelet);
                        fakeDevicesList.add(medicalKit);
                    } else {
                        //其他情况展示手环Tab
                        DevicesBean bracelet = new DevicesBean();
                        bracelet.setDeviceType(1);
                        fakeDevicesList.add(bracelet);
                    }
                    dataListBean.setDevicesList(fakeDevicesList);
                }
                // Goes through the same path as real data; loadDevices then uses these local
                // device lists because localFamilyUser is set.
                applyFamilyUsers(familyUserBean);
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errorMessage) {
                ToastUtils.showToast(errorMessage);
                noDataLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Most branches return early when checkLogin is false; ivDialogCancel, tvConsult and
        // tvUpdateSerivce, which belong to the service dialog, do not check it.
        switch (v.getId()) {
            case R.id.ivAddDevice:
                if (!checkLogin()) {
                    return;
                }
                openActivityNotClose(DeviceListActivity.class, null);
                break;
            // ivDialogCancel, tvConsult and tvUpdateSerivce are views of the service dialog, wired
            // to this listener in showServiceDialog.
            case R.id.ivDialogCancel:
                serviceDialog.dismiss();
                break;
            case R.id.ivEnjoyService:
                if (!checkLogin()) {
                    return;
                }
                // The stored token is appended to the page address as a query parameter.
                BaseWebViewActivity.startActivity(this,
                        "https://h5.service.example/inner/#/respectingService?token="
                                + preUtils.getString("token"), getString(R.string.enjoy_service));
                break;
            case R.id.tvConsult:
            case R.id.tvUpdateSerivce:
                // The prompt shows the stored service number; confirming dismisses the service
                // dialog and dials that number through telPhone.
                TipsDialog.createTwoButton(this, getString(R.string.call_out), preUtils.getString("serviceMoblie"),
                        getString(R.string.call), getString(R.string.cancel), new TipsDialog.onDialogListener() {
                            @Override
                            public void onOkClick() {
                                serviceDialog.dismiss();
                                telPhone(preUtils.getString("serviceMoblie"));
                            }

                            @Override
                            public void onCancelClick() {

                            }
                        }).setOkTextColor(getResources().getColor(R.color.color_FF5862)).show();
                break;
            case R.id.tvLookDetalis:
                if (!checkLogin()) {
                    return;
                }
                loadEnjoyService();
                showServiceDialog();
                break;
            case R.id.tvMore:
                if (!checkLogin()) {
                    return;
                }
                BaseWebViewActivity.startActivity(this,
                        "https://h5.service.example/inner/#/moreRespectingService?token="
                                + preUtils.getString("token"), getString(R.string.upgrade_service));
                break;
            case R.id.tvNoDevicesBtn:
                if (!checkLogin()) {
                    return;
                }
                // The tag was set by showNoDevices: empty means bind a device, otherwise it is the
                // member's mobile, shown masked together with the member's remark.
                String familyUserMobile = (String) v.getTag();
                if (TextUtils.isEmpty(familyUserMobile)) {
                    openActivityNotClose(DeviceListActivity.class, null);
                } else {
                    showCallDialog(familyUserMobile,
                            getString(R.string.call_now),
                            StringUtils.maskMiddle(familyUserMobile) + "(" + currentUser.getRemark() + ")");
                }
                break;
            case R.id.tvRightContent:
                if (!checkLogin()) {
                    return;
                }
                // A manual sync clears silentSync so canSync runs its stricter checks and progress
                // and result messages are shown; canSync's refusal or the sync callbacks set it
                // back to true.
                if (BlueToothUtils.checkBluetoothEnabled(this)) {
                    setSilentSync(false);
                    startSync();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 电话真实号码的二次提示
     */
    private void showCallDialog(final String familyUserMobile, String title, String content) {
        //联系家庭成员时再次弹窗显示手机号码
        TipsDialog.createTwoButton(this, title, content,
                getString(R.string.call),
                getString(R.string.cancel), new TipsDialog.onDialogListener() {
                    @Override
                    public void onOkClick() {
                        // The dialer opens with the number filled in instead of placing the call;
                        // any exception from startActivity is printed and otherwise ignored.
                        try {
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + familyUserMobile));
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onCancelClick() {
                    }
                }).setOkTextColor(getResources().getColor(R.color.color_FF5862)).show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The tip is requested only when logged in and the user's own card has at least one
        // device.
        if (myDataBean != null && myDataBean.getDevicesList() != null
                && !myDataBean.getDevicesList().isEmpty()
                && isLogin()) {
            mHandlerTaskSuccessTip.requestAndShowTipById(3);
        }
    }

    /**
     * Entry point for silent and manual syncs. When canSync refuses, silentSync is reset so the
     * next automatic sync is quiet again; otherwise the bound bracelet is connected first if
     * needed, and BraceletSyncManager is given this activity as its callback.
     */
    public void startSync() {
        if (!canSync()) {
            silentSync = true;
            return;
        }
        if (!silentSync) {
            // Only a manual sync shows the loading dialog here; onBraceletChange shows it itself
            // before a silent sync.
            showLoadingDialog();
        }
        if (!BraceletManager.getInstance().isConnected()) {
            //开始连接手环
            BraceletManager.getInstance().connect(BraceletManager.getInstance().getBoundDevice(), new BLEInitCallback() {
                @Override
                public void onSuccess() {
                    //开始同步
                    BraceletSyncManager.getInstance().startSync(HomeDeviceActivity.this);
                }

                @Override
                public boolean onFailure(int failCode) {
                    // A failed connection ends the run: dialog hidden, a toast only for a manual
                    // sync, and silentSync reset.
                    hideLoadingDialog();
                    SmartLog.debug("connect fail");
                    if (!silentSync) {
                        ToastUtils.showToast(getString(R.string.sync_connect_fail));
                    }
                    silentSync = true;
                    return false;
                }
            });
        } else {
            //开始同步
            BraceletSyncManager.getInstance().startSync(this);
        }
    }

    /**
     * Refuses when no family is loaded. On any card other than the own one it refreshes the family
     * list instead of syncing. On the own card a silent sync is always allowed; a manual sync also
     * needs at least one own device and a bonded bracelet, refreshing the list otherwise, and
     * needs Bluetooth enabled.
     */
    private boolean canSync() {
        if (familyUser == null) {
            return false;
        }
        if (isMyUserSelected) {
            if (!silentSync) {
                //用户手动点击同步时才需要判断绑定设备
                if (myDataBean == null || myDataBean.getDevicesList() == null
                        || myDataBean.getDevicesList().isEmpty()) {
                    //自己没有绑定设备
                    refreshLayout.autoRefresh();
                    loadFamilyUsers();
                    return false;
                }
            }
            if (!silentSync && !BraceletManager.getInstance().isBonded()) {
                //自己手环没有在配对列表中，手动点击同步则刷新
                refreshLayout.autoRefresh();
                loadFamilyUsers();
                return false;
            }
            //静默同步或者手动同步且蓝牙已开启则进行同步
            if (!silentSync && !BlueToothUtils.checkBluetoothEnabled(this)) {
                return false;
            } else {
                return true;
            }
        } else {
            // Sync covers only the user's own bracelet, so pressing sync on another card just
            // refreshes.
            refreshLayout.autoRefresh();
            loadFamilyUsers();
            return false;
        }
    }

    public boolean isSilentSync() {
        return silentSync;
    }

    public void setSilentSync(boolean syncStatus) {
        // Set to false before startSync for a manual run with dialog and toasts.
        this.silentSync = syncStatus;
    }

    /**
     * SyncCallback method that uploads the collected steps, heart rates, runs, sleeps and the
     * bracelet MAC in one request; both outcomes hide the dialog and reset silentSync, so a manual
     * setting lasts one run.
     */
    @Override
    public void uploadBraceletData(BraceletSyncBean braceletSyncBean) {
        InterfaceAPI.getInstance().syncBraceletData(braceletSyncBean.getSteps(),
                braceletSyncBean.getHeartRates(), braceletSyncBean.getRuns(), braceletSyncBean.getSleeps(),
                braceletSyncBean.getMac(), new ReqCallBack<String>() {
                    @Override
                    public void onReqSuccess(JsonResponse jsonResponse) {
                        //数据上传成功，隐藏正在连接中Dialog
                        hideLoadingDialog();
                        if (!silentSync) {
                            ToastUtils.showToast(getString(R.string.sync_success));
                        }
                        // After upload, the own user's bracelet fragment (tag ownId_1) reloads if
                        // it was ever created, and RefreshHomeFragmentEvent tells other EventBus
                        // subscribers to refresh.
                        HomeDevicePresenter braceletPresenter = getDevicePresenter(myDataBean.getUserId(), 1);
                        if (braceletPresenter != null) {
                            braceletPresenter.onItemSelected(myDataBean.getUserId());
                        }
                        //同步成功后，刷新首页数据
                        EventBus.getDefault().post(new RefreshHomeFragmentEvent());
                        silentSync = true;
                    }

                    @Override
                    public void onReqFailed(JsonResponse jsonResponse, String errorMessage) {
                        //数据上传失败，隐藏正在连接中Dialog
                        hideLoadingDialog();
                        SmartLog.debug("upload sync data fail");
                        if (!silentSync) {
                            ToastUtils.showToast(getString(R.string.sync_fail));
                        }
                        silentSync = true;
                    }
                });
    }

    @Override
    public void onSyncFailed() {
        // A sync failure before any upload ends the run the same way an upload failure does.
        hideLoadingDialog();
        SmartLog.debug("sync data fail");
        if (!silentSync) {
            ToastUtils.showToast(getString(R.string.sync_fail));
        }
        silentSync = true;
    }

    /**
     * 获取可选择的家庭，只有一个家庭时直接进入邀请页面，否则进入家庭选择页面
     */
    private void chooseFamilyToJoin() {
        InterfaceAPI.getInstance().getFamilyBySelect(new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                List<SelectFamilyInfo> familyInfoList = jsonResponse.getData(
                        new TypeToken<List<SelectFamilyInfo>>() {
                        });
                // The size check reduces to exactly one family: then the invite page opens with
                // that family's id; zero or several families open the selection page.
                if (familyInfoList.size() > 0 && familyInfoList.size() == 1) {
                    Bundle bundle = new Bundle();
                    bundle.putString("activity", "NewMainActivity");
                    bundle.putString("familyId", familyInfoList.get(0).getFamilyId());
                    openActivityNotClose(InvateJoinFamilyActivity.class, bundle);
                } else {
                    openActivityNotClose(SelectFamilyActivity.class, null);
                }
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errorMessage) {
                ToastUtils.showToast(errorMessage);
            }
        });
    }

    /**
     * Adapter over familyUsers: every position but the last uses the card layout in FamilyHolder,
     * and the last uses the button layout in FamilyBtnHolder. Since the blank card is always
     * appended last, it is the entry rendered as the button.
     */
    private class FamilyCardAdapter extends RecyclerView.Adapter {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == 0) {
                View itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_family_card, parent, false);
                return new FamilyHolder(itemView);
            }
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_family_card_btn, parent, false);
            return new FamilyBtnHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof FamilyHolder) {
                bindFamilyHolder(holder, position);
            } else if (holder instanceof FamilyBtnHolder) {
                // The button card opens the family display settings page.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!checkLogin()) {
                            return;
                        }
                        openActivityNotClose(FamilyDisplaySetActivity.class, null);
                    }
                });
            }
        }

        private void bindFamilyHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            FamilyHolder itemHolder = (FamilyHolder) holder;
            itemHolder.itemView.setTag(itemHolder);
            final FamilyUserBean.DataListBean dataListBean = familyUsers.get(position);
            // Member entries show the profile block; the action card shows the tips block with an
            // invite or open-family action depending on whether this user created the family.
            if (!dataListBean.isActionCard()) {
                //正常的家庭用户显示
                itemHolder.mainLayout.setVisibility(View.VISIBLE);
                itemHolder.tipsLayout.setVisibility(View.GONE);

                ImageUtils.loadImage(HomeDeviceActivity.this, itemHolder.headImage, dataListBean.getPortraitUrl());
                itemHolder.nameText.setText(dataListBean.getRemark());

                // Gender 1 shows the male icon, 2 the female icon; any other value hides the icon.
                if (dataListBean.getGender() == 1) {
                    //男
                    itemHolder.sexView.setVisibility(View.VISIBLE);
                    itemHolder.sexView.setBackground(getResources().getDrawable(R.drawable.ic_sex_man));
                } else if (dataListBean.getGender() == 2) {
                    //女
                    itemHolder.sexView.setVisibility(View.VISIBLE);
                    itemHolder.sexView.setBackground(getResources().getDrawable(R.drawable.ic_sex_woman));
                } else {
                    itemHolder.sexView.setVisibility(View.GONE);
                }
                // A missing age hides its label; a missing height or weight still shows the label,
                // with an unknown marker.
                if (dataListBean.getAge() != null) {
                    //显示年龄
                    itemHolder.ageText.setVisibility(View.VISIBLE);
                    itemHolder.ageText.setText(dataListBean.getAge() + "岁");
                } else {
                    itemHolder.ageText.setVisibility(View.GONE);
                }

                if (dataListBean.getHeight() != null) {
                    itemHolder.heightText.setText(getString(R.string.family_height)
                            + dataListBean.getHeight() + "cm");
                } else {
                    itemHolder.heightText.setText(getString(R.string.family_height) + "未知");
                }

                if (dataListBean.getWeight() != null) {
                    itemHolder.weightText.setText(getString(R.string.family_weight)
                            + dataListBean.getWeight() + "kg");
                } else {
                    itemHolder.weightText.setText(getString(R.string.family_weight) + "未知");
                }

                //展示提示信息
                if (dataListBean.isMyUserBean()) {
                    if (!dataListBean.isPerfectInfo()) {
                        itemHolder.userInfoTipsText.setVisibility(View.VISIBLE);
                    } else {
                        //个人信息已被完善
                        itemHolder.userInfoTipsText.setVisibility(View.GONE);
                    }
                } else {
                    itemHolder.userInfoTipsText.setVisibility(View.GONE);
                }

                if (!dataListBean.isMyUserBean()) {
                    //不是自己则显示打电话
                    itemHolder.callImage.setVisibility(View.VISIBLE);
                    itemHolder.callImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!checkLogin()) {
                                return;
                            }
                            // No call prompt when the member has no mobile on record.
                            if (StringUtils.isNullOrEmpty(dataListBean.getFamilyUserMobile())) {
                                return;
                            }
                            showCallDialog(dataListBean.getFamilyUserMobile(),
                                    getString(R.string.call_now),
                                    StringUtils.maskMiddle(dataListBean.getFamilyUserMobile()) + "(" + dataListBean.getRemark() + ")");
                        }
                    });
                } else {
                    //是我的直接隐藏
                    itemHolder.callImage.setVisibility(View.GONE);
                }

                if (dataListBean.isMyUserBean()) {
                    itemHolder.meBackground.setVisibility(View.VISIBLE);
                } else {
                    itemHolder.meBackground.setVisibility(View.GONE);
                }
            } else {
                //显示 《创建|开启》家庭
                itemHolder.mainLayout.setVisibility(View.GONE);
                itemHolder.tipsLayout.setVisibility(View.VISIBLE);
                if (familyUser.isIsCreateFamily()) {
                    itemHolder.tipsText.setText(getString(R.string.invite_family_user_tips));
                    itemHolder.openText.setText(getString(R.string.invite_family));
                    itemHolder.openText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!checkLogin()) {
                                return;
                            }
                            chooseFamilyToJoin();
                        }
                    });
                } else {
                    itemHolder.tipsText.setText(getString(R.string.open_family));
                    itemHolder.openText.setText(getString(R.string.open_family_circle));
                    itemHolder.openText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!checkLogin()) {
                                return;
                            }
                            openActivityNotClose(OpenFamilyCircleActivity.class, null);
                        }
                    });
                }
            }

            // Tapping a card opens personal info when its user id equals the stored id of the
            // signed-in user, family info for any other id above 0, and nothing otherwise, e.g.
            // for demo ids -1 and 0.
            itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!checkLogin()) {
                        return;
                    }
                    //查看自己或者查看家人信息
                    if (null != dataListBean && dataListBean.getUserId() == SPDataManager.getInstance().getUserId()) {
                        //查看自己
                        openActivityNotClose(PersonalInfoActivity.class, null);
                    } else if (null != dataListBean && dataListBean.getUserId() > 0) {
                        //查看家人
                        Bundle bundle = new Bundle();
                        bundle.putInt("familyUserId", dataListBean.getUserId());
                        openActivityNotClose(FamilyInfoActivity.class, bundle);
                    }
                }
            });
        }

        @Override
        public int getItemViewType(int position) {
            // Position alone decides: the last entry is type 1, every other entry type 0, matching
            // the two layouts in onCreateViewHolder.
            if (position == getItemCount() - 1) {
                //最后一项显示按钮
                return 1;
            }
            return 0;
        }

        @Override
        public int getItemCount() {
            return familyUsers.size();
        }
    }

    /**
     * Views of the family card layout; the profile block (vgMain) and the tips block (vgTips)
     * share one card, and bindFamilyHolder shows one of them.
     */
    private class FamilyHolder extends RecyclerView.ViewHolder {
        public ImageView headImage;
        public View cornerView;
        public TextView nameText;
        public View sexView;
        public TextView ageText;
        public TextView heightText;
        public TextView weightText;
        public TextView userInfoTipsText;
        public ImageView callImage;
        public View meBackground;
        public ViewGroup mainLayout;

        public ViewGroup tipsLayout;
        public TextView tipsText;
        public TextView openText;

        public FamilyHolder(@NonNull View itemView) {
            super(itemView);
            headImage = itemView.findViewById(R.id.ivHead);
            cornerView = itemView.findViewById(R.id.corner);
            nameText = itemView.findViewById(R.id.tvName);
            sexView = itemView.findViewById(R.id.ivSex);
            ageText = itemView.findViewById(R.id.tvAge);
            mainLayout = itemView.findViewById(R.id.vgMain);
            tipsLayout = itemView.findViewById(R.id.vgTips);
            tipsText = itemView.findViewById(R.id.tvTips);
            openText = itemView.findViewById(R.id.tvOpen);
            heightText = itemView.findViewById(R.id.tvHeight);
            weightText = itemView.findViewById(R.id.tvWeight);
            userInfoTipsText = itemView.findViewById(R.id.tvUserInfoTips);
            meBackground = itemView.findViewById(R.id.bgMe);
            callImage = itemView.findViewById(R.id.ivCall);
        }
    }

    private class FamilyBtnHolder extends RecyclerView.ViewHolder {

        public FamilyBtnHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_home_device;
    }

    private void onRefreshDone() {

    }

    /**
     * Profile, medical-kit, home-page and family-circle events all trigger a full family reload,
     * which also clears cached fragments unless a pull-to-refresh is running.
     */
    @Subscribe
    public void onUpdateUserInfo(UpdateUserInfoEvent event) {
        loadFamilyUsers();
    }

    @Subscribe
    public void onUpdateMedicalKit(UpdateMedicalKit event) {
        loadFamilyUsers();
    }

    @Subscribe
    public void onUpdateHomePageData(UpdateHomePageView event) {
        loadFamilyUsers();
    }

    @Subscribe
    public void onDevicesChange(DeviceBindEvent event) {
        // A device bind change reloads only the user's own devices; outside a refresh this
        // rebuilds the tabs and, on the own card, starts a sync.
        if (myDataBean != null) {
            loadDevices(myDataBean.getUserId());
        }
    }

    @Subscribe
    public void onBraceletChange(BraceletBindEvent event) {
        SmartLog.debug("isBind:" + event.isBind);
        // Binding a bracelet starts a quiet sync, but the loading dialog is shown here because
        // startSync only shows it for manual syncs.
        if (event.isBind) {
            silentSync = true;
            showLoadingDialog();
            //开启同步
            startSync();
        }
    }

    @Subscribe
    public void onUpdateList(FamilyCircleEvent event) {
        loadFamilyUsers();
    }

    @Subscribe
    public void onRefreshService(RefreshMyService refreshMyService) {
        // Refreshes the service panel; an open dialog's remark list updates through
        // serviceRemarkAdapter.
        loadEnjoyService();
    }

    @Override
    protected void onLoginChange(boolean isLogin) {
        if (isLogin) {
            localFamilyUser = null;
            refreshLayout.setEnabled(true);
            startSync();
            loadFamilyUsers();
        } else {
            showNoDevices();
            refreshLayout.setEnabled(false);
            recommendView.setVisibility(View.GONE);
            loadFakeFamilyUsers();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Back finishes the activity at once; without this, the fragments that switchFragment
        // added to the back stack would be popped first, one per press.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    /**
     * The dialog and its views are rebuilt on each showServiceDialog call; onClick dismisses
     * serviceDialog from the cancel icon and from the call prompt.
     */
    private Dialog serviceDialog;
    private TextView serviceTitleText;
    private ImageView dialogCancelImage;
    private TextView serviceValidityText;
    private TextView updateServiceText;
    private TextView consultText;
    private WebView serviceWebView;
    private CheckBox serviceDetailsCheck;
    private View serviceDetailsLine;
    private CheckBox serviceRemarkCheck;
    private View serviceRemarkLine;
    private RecyclerView serviceRemarkList;
    private ServiceRemarkAdapter serviceRemarkAdapter;
    private TextView serviceRemarkEmptyText;

    /**
     * Last service info loaded by loadEnjoyService, or null if none was loaded; showServiceDialog
     * reads its title, expiry and description address.
     */
    private EnjoyServiceInfo enjoyServiceInfo;

    /**
     * Builds and shows a new dialog from enjoyServiceInfo as it stands; the loadEnjoyService call
     * made just before answers asynchronously, so its data reaches the open dialog only through
     * setRemarks on the adapter.
     */
    private void showServiceDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_home_service, null);
        serviceTitleText = view.findViewById(R.id.tvServiceTitle);
        serviceTitleText.setText(enjoyServiceInfo.getTitle());
        serviceValidityText = view.findViewById(R.id.tvServiceValidity);
        serviceValidityText.setText(getString(R.string.validity)
                + AppUtils.formatDate(enjoyServiceInfo.getExpiredTime()));
        updateServiceText = view.findViewById(R.id.tvUpdateSerivce);
        updateServiceText.setOnClickListener(this);
        dialogCancelImage = view.findViewById(R.id.ivDialogCancel);
        dialogCancelImage.setOnClickListener(this);
        consultText = view.findViewById(R.id.tvConsult);
        consultText.setOnClickListener(this);
        serviceWebView = view.findViewById(R.id.webService);

        serviceDetailsCheck = view.findViewById(R.id.cbServiceDetails);
        serviceDetailsCheck.setOnCheckedChangeListener(this);
        serviceDetailsLine = view.findViewById(R.id.vLineServiceDetails);
        serviceRemarkCheck = view.findViewById(R.id.cbServiceRemark);
        serviceRemarkCheck.setOnCheckedChangeListener(this);
        serviceRemarkLine = view.findViewById(R.id.vLineServiceRemark);
        serviceRemarkList = view.findViewById(R.id.rvServiceRemark);
        serviceRemarkList.setLayoutManager(new LinearLayoutManager(this));

        // The adapter starts from the current remarks list; loadEnjoyService later passes a new
        // list object through setRemarks.
        serviceRemarkAdapter = new ServiceRemarkAdapter(this, serviceRemarks);
        serviceRemarkList.setAdapter(serviceRemarkAdapter);
        serviceRemarkEmptyText = view.findViewById(R.id.tvServiceRemarkNodata);

        WebSettings webSettings = serviceWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        String agent = webSettings.getUserAgentString();
        // Appends an app marker to the WebView's user agent string.
        webSettings.setUserAgentString(agent + "ybfamilyhealth");
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);

        // 支持通过JS打开新窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Text zoom is fixed at 100 percent so the system font scale does not resize the page.
        webSettings.setTextZoom(100);
        // 关闭webview中缓存
        webSettings.setAppCacheEnabled(false);
        // The stored token is appended to the description address as a query parameter.
        String detailUrl = enjoyServiceInfo.getServiceDescUrl() + "?token="
                + preUtils.getString("token");
        serviceWebView.loadUrl(detailUrl);

        serviceDialog = new Dialog(this, R.style.TransparentDialog);
        serviceDialog.setContentView(view);
        serviceDialog.setCanceledOnTouchOutside(true);
        // 设置窗口的宽度全屏
        Window window = serviceDialog.getWindow();
        window.setBackgroundDrawableResource(R.drawable.gray_dialog_bg);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        serviceDialog.show();
    }

    /**
     * Remarks for the dialog's remark tab; cleared at the start of every successful load and
     * replaced by the response's list when it has one.
     */
    private List<EnjoyServiceInfo.RespectServiceRemarks> serviceRemarks = new ArrayList<>();

    /**
     * 获取保健服务的信息
     */
    private void loadEnjoyService() {
        // Shows the service panel when info comes back and hides it when the data is null; a
        // failed request leaves the panel as it was.
        InterfaceAPI.getInstance().getRespectService(new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                serviceRemarks.clear();
                enjoyServiceInfo = jsonResponse.getData(EnjoyServiceInfo.class);
                if (enjoyServiceInfo != null) {
                    enjoyServiceLayout.setVisibility(View.VISIBLE);
                    // The buy panel appears only for buy status 2 with an expired service, while
                    // the service image appears for buy status 1 or any unexpired service.
                    buyEnjoyServiceLayout.setVisibility(enjoyServiceInfo.getBuyStatus() == 2
                            && enjoyServiceInfo.isExpired() ? View.VISIBLE : View.GONE);
                    enjoyServiceTitleText.setText(enjoyServiceInfo.getTitle());
                    servicePackageText.setText(enjoyServiceInfo.getRemark());
                    enjoyServiceImage.setVisibility(enjoyServiceInfo.getBuyStatus() == 1
                            || !enjoyServiceInfo.isExpired() ? View.VISIBLE : View.GONE);
                    Glide.with(HomeDeviceActivity.this).load(enjoyServiceInfo.getImgUrl())
                            .into(enjoyServiceImage);

                    if (enjoyServiceInfo.getRespectServiceRemarks() != null) {
                        // Only a non-null remarks list replaces the field; otherwise it stays the
                        // list cleared above, and the remark tab shows its empty text.
                        serviceRemarks = enjoyServiceInfo.getRespectServiceRemarks();
                        if (serviceRemarkAdapter != null) {
                            serviceRemarkAdapter.setRemarks(serviceRemarks);
                        }
                    }
                } else {
                    enjoyServiceLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errorMessage) {

            }
        });
    }

    public void stopRefreshing() {
        // Same effect as finishRefresh.
        refreshLayout.finishRefresh();
    }

    /**
     * Active service tab, 1 for details and 2 for remarks; it keeps its value when the dialog is
     * rebuilt.
     */
    private int serviceTabIndex = 1;

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The two checkboxes act as exclusive tabs: checking one unchecks the other, and
        // unchecking the active one checks it again, so one tab always stays on. Example: with
        // details active, tapping remarks sets the index to 2 and unchecks details; that nested
        // callback sees index 2 and leaves details off.
        switch (buttonView.getId()) {
            case R.id.cbServiceDetails:
                if (serviceDetailsCheck.isChecked()) {
                    serviceTabIndex = 1;
                    serviceRemarkCheck.setChecked(false);
                } else {
                    if (serviceTabIndex == 1) {
                        serviceDetailsCheck.setChecked(true);
                    }
                }
                break;
            case R.id.cbServiceRemark:
                if (serviceRemarkCheck.isChecked()) {
                    serviceTabIndex = 2;
                    serviceDetailsCheck.setChecked(false);
                } else {
                    if (serviceTabIndex == 2) {
                        serviceRemarkCheck.setChecked(true);
                    }
                }
                break;
            default:
                break;
        }
        // Visibility is recomputed after every change, nested callbacks included; the remark list
        // shows only when it has entries, otherwise the empty text shows.
        serviceWebView.setVisibility(serviceDetailsCheck.isChecked() ? View.VISIBLE : View.GONE);
        serviceDetailsLine.setVisibility(serviceDetailsCheck.isChecked() ? View.VISIBLE : View.GONE);
        serviceRemarkList.setVisibility(serviceRemarkCheck.isChecked()
                && serviceRemarks.size() > 0 ? View.VISIBLE : View.GONE);
        serviceRemarkEmptyText.setVisibility(serviceRemarkCheck.isChecked()
                && serviceRemarks.size() == 0 ? View.VISIBLE : View.GONE);
        serviceRemarkLine.setVisibility(serviceRemarkCheck.isChecked() ? View.VISIBLE : View.GONE);
    }
}
