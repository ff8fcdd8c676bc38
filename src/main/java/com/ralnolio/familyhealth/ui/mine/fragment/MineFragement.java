/*
 * Renders the "mine" tab: a profile header, three server-driven menu lists, a device data panel
 * and shortcut buttons. requestMineInfo runs on onStart, on a LoginEvent and on pull-to-refresh.
 * It refills three lists that the adapters share, then hands off to refreshGridBadges, which
 * fetches unread order counts before pushing the grid to its adapter. onResume and pull-to-refresh
 * call sendOnlineStatus; for logged-in users it reports a status and then requests device data,
 * and it stops the refresh spinner on every path. The EventBus subscription is opened in
 * getLayoutId and closed in onDestroy.
 */
package com.ralnolio.familyhealth.ui.mine.fragment;

import android.net.Uri;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.api.InterfaceAPI;
import com.ralnolio.familyhealth.mode.HomeDeviceDataBean;
import com.ralnolio.familyhealth.mode.MineInfoList;
import com.ralnolio.familyhealth.mode.UnReadOrder;
import com.ralnolio.familyhealth.mode.event.LoginEvent;
import com.ralnolio.familyhealth.mode.event.UpdateUserInfoEvent;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.familyhealth.nim.activity.MyP2PMessageActivity;
import com.ralnolio.familyhealth.ui.auth.LoginActivity;
import com.ralnolio.familyhealth.ui.base.BaseFragment;
import com.ralnolio.familyhealth.ui.mine.PersonalInfoActivity;
import com.ralnolio.familyhealth.ui.mine.SettingCentralActivity;
import com.ralnolio.familyhealth.ui.mine.adapter.MineGridHealthInfoAdapter;
import com.ralnolio.familyhealth.ui.mine.adapter.MineGridInfoAdapter;
import com.ralnolio.familyhealth.ui.mine.adapter.MineMenuListAdapter;
import com.ralnolio.familyhealth.ui.points.MyPointsActivity;
import com.ralnolio.familyhealth.utils.StringUtils;
import com.ralnolio.familyhealth.utils.ToastUtils;
import com.ralnolio.familyhealth.widget.CircleImageView;
import com.ralnolio.familyhealth.widget.MineDeviceView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的主页
 */

public class MineFragement extends BaseFragment implements View.OnClickListener {
    /**
     * Plain factory with no arguments; all state is filled in later through the lifecycle
     * callbacks.
     */
    public static MineFragement newInstance() {
        return new MineFragement();
    }

    private SwipeRefreshLayout swipeRefresh;
    private RelativeLayout infoLayout;
    private CircleImageView headImage;
    private LinearLayout userInfoLayout;
    private TextView nickNameText;
    private TextView vipText;
    private Button loginButton;


    private RecyclerView gridMenuView;
    private MineGridInfoAdapter gridInfoAdapter;
    private RecyclerView healthMenuView;
    private MineGridHealthInfoAdapter healthGridAdapter;
    private RecyclerView menuView;
    private MineMenuListAdapter menuListAdapter;
    private View pointsView;

    private MineDeviceView deviceView;
    private ImageView serviceImage;
    private LinearLayout hotLineLayout;
    private ImageView settingImage;

    /**
     * Grid entry whose code is 1, looked up again after each menu load; refreshGridBadges changes
     * its red-dot flag in place, and because it is the same object held in gridInfos, the grid
     * adapter sees the change.
     */
    private MineInfoList.MenuGridInfos orderInfo;
    private String invoiceUrl;
    private ImageView enterImage;
    /**
     * Chat account id from the last successful profile load, used as the target when opening the
     * customer-service conversation; it stays null until a load succeeds.
     */
    private String imId;

    /**
     * The adapters are built with these list objects in initViews, and requestMineInfo clears and
     * refills them in place rather than replacing them.
     */
    private List<MineInfoList.MenuGridInfos> gridInfos = new ArrayList<>();
    private List<MineInfoList.MenuListInfos> healthInfos = new ArrayList<>();
    private List<MineInfoList.MenuListInfos> menuInfos = new ArrayList<>();


    @Override
    protected int getLayoutId() {
        // Registers here because the base class asks for the layout once per view; EventBus throws
        // if the same subscriber registers twice, so this must stay paired with the unregister in
        // onDestroy.
        EventBus.getDefault().register(this);
        return R.layout.fragment_mine;
    }

    /**
     * Left empty because loading is driven by onStart and onResume instead.
     */
    @Override
    protected void lazyLoad() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports status 1 on every resume, and also loads device data separately.
        sendOnlineStatus(1);
        requestDeviceData();
    }

    @Override
    protected void initViews(View view) {
        swipeRefresh = view.findViewById(R.id.mSwipeRefresh);
        infoLayout = view.findViewById(R.id.rlInfo);
        userInfoLayout = view.findViewById(R.id.llUserInfo);
        headImage = view.findViewById(R.id.ivHeadPortrait);
        nickNameText = view.findViewById(R.id.tvNickName);
        loginButton = view.findViewById(R.id.btnLoginRegister);

        vipText = view.findViewById(R.id.tvVip);
        pointsView = view.findViewById(R.id.v_my_jifen);

        gridMenuView = view.findViewById(R.id.rcGridMenu);
        // Four columns for the top grid, two for the health grid, and a vertical list for the
        // remaining menus.
        gridMenuView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        gridInfoAdapter = new MineGridInfoAdapter(this, gridInfos);
        gridMenuView.setAdapter(gridInfoAdapter);
        // Turned off so that the outer scrolling content moves these lists as part of the page.
        gridMenuView.setNestedScrollingEnabled(false);

        healthMenuView = view.findViewById(R.id.rcMineHealthMenu);
        healthMenuView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        healthGridAdapter = new MineGridHealthInfoAdapter(this, healthInfos);
        healthMenuView.setAdapter(healthGridAdapter);
        healthMenuView.setNestedScrollingEnabled(false);

        menuView = view.findViewById(R.id.rcMineMenu);
        menuView.setLayoutManager(new LinearLayoutManager(getActivity()));
        menuListAdapter = new MineMenuListAdapter(this, menuInfos);
        menuView.setAdapter(menuListAdapter);
        menuView.setNestedScrollingEnabled(false);

        deviceView = view.findViewById(R.id.vgDeviceView);
        settingImage = view.findViewById(R.id.ivSet);
        serviceImage = view.findViewById(R.id.ivYbService);
        enterImage = view.findViewById(R.id.ivIsEnter);
        hotLineLayout = view.findViewById(R.id.llHotLine);
    }

    @Override
    protected void bindListeners() {
        infoLayout.setOnClickListener(this);
        loginButton.setOnClickListener(this);

        pointsView.setOnClickListener(this);
        settingImage.setOnClickListener(this);
        serviceImage.setOnClickListener(this);
        hotLineLayout.setOnClickListener(this);

        // Pull-to-refresh reloads the profile and menus and reports status; the spinner is stopped
        // inside sendOnlineStatus, not by requestMineInfo.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestMineInfo();
                sendOnlineStatus(1);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in getLayoutId.
        EventBus.getDefault().unregister(this);
    }

    /***
     * 请求个人信息
     */
    private void requestMineInfo() {
        InterfaceAPI.getInstance().getLeftInfo(new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse result) {
                // The header switches between the user info block and the login button according
                // to the current login state.
                if (isLogin()) {
                    userInfoLayout.setVisibility(View.VISIBLE);
                    loginButton.setVisibility(View.GONE);
                } else {
                    userInfoLayout.setVisibility(View.GONE);
                    loginButton.setVisibility(View.VISIBLE);
                }

                // Clearing first keeps repeated loads (start, refresh, login) from duplicating
                // menu entries.
                gridInfos.clear();
                menuInfos.clear();
                healthInfos.clear();
                // The profile fields are parsed into a typed object, while the menu groups below
                // are read from the raw JSON.
                MineInfoList mineInfo = result.getData(MineInfoList.class);

                imId = mineInfo.getImId();
                // Stores the portrait URL, nickname and service phone under these preference keys.
                spManager.putString("portraitUrl", mineInfo.getPortraitUrl());
                spManager.putString("nickName", mineInfo.getNickName());
                spManager.putString("serviceMoblie", mineInfo.getTelephone());

                nickNameText.setText(mineInfo.getNickName());
                enterImage.setVisibility(mineInfo.isEnter() ? View.VISIBLE : View.GONE);
                invoiceUrl = mineInfo.getInvoiceUrl();

                if (!StringUtils.isNullOrEmpty(mineInfo.getPortraitUrl())) {
                    if (getActivity() != null) {
                        Glide.with(getActivity()).load(mineInfo.getPortraitUrl()).into(headImage);
                    }
                } else {
                    headImage.setImageResource(R.drawable.default_head_icon);
                }
                // The VIP label is updated only when the value is non-empty; otherwise the
                // previous text stays.
                if (!StringUtils.isNullOrEmpty(mineInfo.getVip())) {
                    vipText.setText("LV." + mineInfo.getVip());
                }
                // data.menuInfos is an array of arrays. Group 0 fills the four-column grid
                // (including the red-dot flag), group 1 fills the health grid, and every later
                // group goes to the vertical list. For example, [[a,b],[c],[d],[e]] gives grid
                // a,b; health c; list d,e. Any JSON error stops parsing at that point but keeps
                // the entries already added.
                try {
                    JSONObject JSONObject = new JSONObject(result.toString()).getJSONObject("data");
                    JSONArray array = JSONObject.getJSONArray("menuInfos");
                    for (int i = 0; i < array.length(); i++) {
                        JSONArray jsonArray1 = array.getJSONArray(i);
                        for (int j = 0; j < jsonArray1.length(); j++) {
                            if (array != null && array.length() > 0 && i == 0) {
                                JSONObject jsonObject = jsonArray1.getJSONObject(j);
                                MineInfoList mInfoInfo = new MineInfoList();
                                MineInfoList.MenuGridInfos infos = mInfoInfo.new MenuGridInfos();
                                // The opt getters return 0, "" or false for missing keys instead
                                // of throwing.
                                infos.setCode(jsonObject.optInt("code"));
                                infos.setIcon(jsonObject.optString("icon"));
                                infos.setName(jsonObject.optString("name"));
                                infos.setOnlineStatus(jsonObject.optString("onlineStatus"));
                                infos.setShowRedDot(jsonObject.optBoolean("isShowRedDot"));
                                gridInfos.add(infos);
                            } else if (array != null && array.length() > 1 && i == 1) {
                                JSONObject jsonObject = jsonArray1.getJSONObject(j);
                                MineInfoList mInfoInfo = new MineInfoList();
                                MineInfoList.MenuListInfos infos = mInfoInfo.new MenuListInfos();
                                infos.setCode(jsonObject.optInt("code"));
                                infos.setIcon(jsonObject.optString("icon"));
                                infos.setName(jsonObject.optString("name"));
                                infos.setOnlineStatus(jsonObject.optString("onlineStatus"));
                                healthInfos.add(infos);
                            } else {
                                JSONObject jsonObject = jsonArray1.getJSONObject(j);
                                MineInfoList mInfoInfo = new MineInfoList();
                                MineInfoList.MenuListInfos infos = mInfoInfo.new MenuListInfos();
                                infos.setCode(jsonObject.optInt("code"));
                                infos.setIcon(jsonObject.optString("icon"));
                                infos.setName(jsonObject.optString("name"));
                                infos.setOnlineStatus(jsonObject.optString("onlineStatus"));
                                menuInfos.add(infos);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // 查找订单菜单项
                orderInfo = findOrderInfo(gridInfos);

                // 刷新红点
                refreshGridBadges();
                // The grid adapter is not updated here; refreshGridBadges does it, so that the
                // order red dot is settled before the grid is redrawn.
                menuListAdapter.updateData(menuInfos, mineInfo.getImId(), mineInfo.getInvoiceUrl());
                healthGridAdapter.setMenuData(healthInfos, mineInfo.getImId(), mineInfo.getInvoiceUrl());
            }

            @Override
            public void onReqFailed(JsonResponse result, String errorMsg) {
                ToastUtils.showToast(errorMsg);
            }
        });
    }

    // 订单菜单项的 code 为 1
    private MineInfoList.MenuGridInfos findOrderInfo(List<MineInfoList.MenuGridInfos> gridInfos) {
        if (gridInfos == null || gridInfos.isEmpty()) {
            return null;
        }
        for (MineInfoList.MenuGridInfos gridInfo : gridInfos) {
            if (gridInfo.getCode() == 1) {
                return gridInfo;
            }
        }
        return null;
    }

    private void refreshGridBadges() {
        // Logged-out users skip the unread-count request, and the grid is shown as parsed.
        if (!isLogin()) {
            gridInfoAdapter.updateData(gridInfos, invoiceUrl);
            return;
        }

        // 刷新订单红点
        InterfaceAPI.getInstance().getUnreadOrderCount(new ReqCallBack() {
            @Override
            public void onReqSuccess(JsonResponse result) {
                UnReadOrder unReadOrder = result.getData(new TypeToken<UnReadOrder>() {
                });
                // The dot is shown when consultant plus shop unread counts is positive, e.g. 0+2
                // shows it and 0+0 clears it; if there is no order entry, no flag changes.
                if (unReadOrder.getConsultantOrderCnt() + unReadOrder.getShopOrderCnt() > 0 && orderInfo != null) {
                    orderInfo.setShowRedDot(true);
                } else if (orderInfo != null) {
                    orderInfo.setShowRedDot(false);
                }
                gridInfoAdapter.updateData(gridInfos, invoiceUrl);
            }

            @Override
            public void onReqFailed(JsonResponse result, String msg) {
                // On failure the grid is still refreshed, keeping the red-dot flags parsed from
                // the menu JSON.
                gridInfoAdapter.updateData(gridInfos, invoiceUrl);
            }
        });
    }

    /**
     * Called from onResume and after each status report; a failure hides the whole device panel.
     */
    public void requestDeviceData() {
        InterfaceAPI.getInstance().getPersonalData(new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse result) {
                HomeDeviceDataBean data = result.getData(new TypeToken<HomeDeviceDataBean>() {
                });
                deviceView.setData(data);
            }

            @Override
            public void onReqFailed(JsonResponse result, String errorMsg) {
                deviceView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Points, settings, customer service and the profile header each go through checkLogin
        // first; the hot line does not.
        switch (v.getId()) {
            case R.id.v_my_jifen:
                if (checkLogin()) {
                    MyPointsActivity.launch(v.getContext());
                }
                break;
            case R.id.ivSet:
                //设置
                if (checkLogin()) {
                    openActivity(SettingCentralActivity.class, null);
                }

                break;
            case R.id.ivYbService:
                //客服
                if (checkLogin()) {
                    //客服系统需要加是否已登陆判断
                    MyP2PMessageActivity.start(getActivity(), imId, NimUIKitImpl.commonP2PSessionCustomization, null);
                }
                break;

            case R.id.llHotLine:
                //热线
                callPhone("4000000000");
                break;


            case R.id.rlInfo:
                if (checkLogin()) {
                    openActivity(PersonalInfoActivity.class, null);
                }

                break;

            case R.id.btnLoginRegister:
                if (checkLogin()) {
                    openActivity(LoginActivity.class, null);
                }

                break;
            default:
                break;
        }
    }

    @Subscribe
    public void onUpdateUserInfo(UpdateUserInfoEvent event) {
        // A new portrait arrives as a local file and is shown straight from its URI, with no
        // network reload; the nickname is applied only when non-empty.
        if (event.portraitUrl != null) {
            headImage.setImageURI(Uri.fromFile(event.portraitUrl));
        }
        if (!StringUtils.isNullOrEmpty(event.nickName)) {
            nickNameText.setText(event.nickName);
        }
    }

    @Subscribe
    public void onLoginRefresh(LoginEvent event) {
        // After a login, the profile and menus are reloaded so that the header and badges reflect
        // the new user.
        requestMineInfo();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each start reloads the profile and menus, so returning to this screen refreshes them.
        requestMineInfo();
    }

    public void sendOnlineStatus(int status) {
        //只有登陆用户的才上报
        if (!isLogin()) {
            swipeRefresh.setRefreshing(false);
            requestDeviceData();
            return;
        }
        InterfaceAPI.getInstance().reportOnlineStatus(status, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse result) {
                swipeRefresh.setRefreshing(false);
                requestDeviceData();
            }

            @Override
            public void onReqFailed(JsonResponse result, String errorMsg) {
                // On failure the spinner is stopped, but device data is not requested.
                swipeRefresh.setRefreshing(false);
            }
        });
    }
}
