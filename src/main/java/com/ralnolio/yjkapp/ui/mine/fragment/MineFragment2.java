/*
 * Builds the user's profile page inside a fragment: it binds header, shortcut and list-row views,
 * fills them from the server, and sends taps to other screens. initView looks up the views and
 * prepares the check-in icons, initListener points each tappable view at onClick, and initData
 * reads the stored role, arranges rows by role and asks for check-in status. Each onResume does
 * one of two things: if the stored userId is "123", it resets the page to placeholders; otherwise
 * it requests the detail bean and, for roles other than "a", the service state. refreshView copies
 * values from the detail bean into fields that onClick reads later, so taps that depend on them do
 * nothing until a response has arrived.
 */
package com.ralnolio.yjkapp.ui.mine.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralnolio.yjkapp.R;
import com.ralnolio.yjkapp.api.InterfaceAPI;
import com.ralnolio.yjkapp.constants.Constant;
import com.ralnolio.yjkapp.model.CheckinInfo;
import com.ralnolio.yjkapp.model.MyDetailBean;
import com.ralnolio.yjkapp.model.SetServiceState;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.yjkapp.ui.base.BaseFragment;
import com.ralnolio.yjkapp.ui.base.WebViewActivity;
import com.ralnolio.yjkapp.ui.dialog.CheckinDialogFragment;
import com.ralnolio.yjkapp.ui.home.activity.YouzanStoreActivity;
import com.ralnolio.yjkapp.ui.mine.activity.CharmMallActivity;
import com.ralnolio.yjkapp.ui.mine.activity.LevelRecordDetailsActivity;
import com.ralnolio.yjkapp.ui.mine.activity.MemberCenterActivity;
import com.ralnolio.yjkapp.ui.mine.activity.MyOrderActivity;
import com.ralnolio.yjkapp.ui.mine.activity.MyRedPacketActivity;
import com.ralnolio.yjkapp.ui.mine.activity.MyServiceListActivity;
import com.ralnolio.yjkapp.ui.mine.activity.MyWalletActivity;
import com.ralnolio.yjkapp.ui.mine.activity.OnLinePayActivity;
import com.ralnolio.yjkapp.ui.mine.activity.OnlinePayOrderListActivity;
import com.ralnolio.yjkapp.ui.mine.activity.PersonalSettingActivity;
import com.ralnolio.yjkapp.ui.mine.activity.ReceiverAddressActivity;
import com.ralnolio.yjkapp.ui.mine.activity.SetServiceStatusActivity;
import com.ralnolio.yjkapp.ui.mine.activity.SettingCentralActivity;
import com.ralnolio.yjkapp.ui.mine.activity.SwitchRoleActivity;
import com.ralnolio.yjkapp.ui.personal.activity.PersonalPageActivity;
import com.ralnolio.yjkapp.ui.scantling.activity.HealthEvaluatActivity;
import com.ralnolio.familyhealth.utils.AppUtils;
import com.ralnolio.familyhealth.utils.DensityUtils;
import com.ralnolio.familyhealth.utils.ImageUtils;
import com.ralnolio.familyhealth.utils.LogUtils;
import com.ralnolio.familyhealth.utils.PreUtils;
import com.ralnolio.familyhealth.utils.StringUtils;
import com.ralnolio.familyhealth.utils.ToastUtils;
import com.ralnolio.yjkapp.utils.UrlUtils;
import com.ralnolio.familyhealth.widget.LineItemLayout;
import com.ralnolio.familyhealth.widget.CircleImageView;
import com.ralnolio.familyhealth.widget.DragPointView;
import com.ralnolio.familyhealth.widget.dialog.TipsDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener: initListener registers this for the tappable views, and onClick
 * dispatches on the view id.
 */
public class MineFragment2 extends BaseFragment implements View.OnClickListener{

    private RelativeLayout headerTop;//头布局
    private TextView nickNameTv;//昵称
    private View vipIconIv; //vip背景图
    private CircleImageView portraitIv; //头像
    private TextView levelNameTv; //等级名称
    private RelativeLayout myIntegralTv; //我的魅力值
    private TextView integralTv; //魅力值
    private TextView tvRedPacket; //红包值
    private TextView dailyAttendanceTv; // 每日签到
    private RelativeLayout vipCenterRl; //VIP中心
    private RelativeLayout charmMallRl; //魅力商城
    private RelativeLayout myOrderRl; //我的订单
    private RelativeLayout myService; // 我的服务 点击 service
    private ImageView ivmyService;
    private TextView tvmyService; //文本 我的服务 、我的订单
    private LineItemLayout itemReceiverAddress; // 收货地址
    private LineItemLayout itemComplaintsHotline; //投诉热线
    private LineItemLayout itemSetting; // 个人设置
    private LineItemLayout itemStatus;// 服务状态
    private LineItemLayout itemEnter;  //入驻状态
    private LineItemLayout itemHealth; // 健康测评
    private LineItemLayout itemInvoice; //可开发票订单入口
    private LineItemLayout itemClientOrder;//订单中心，（客户的）订单
    private LineItemLayout itemClientService;//订单中心，客户的服务
    private LineItemLayout itemInviteFriend; //邀请好友
    private LineItemLayout itemOnliePayOrder;//在线买单订单
    private View itemSpaceLine;
    private DragPointView clientOrderNum;
    private RelativeLayout clientOrderRl;
    private DragPointView orderNumView; //我的订单红点
    private RelativeLayout rlOnlinePay; //在线买单
    private RelativeLayout rlShopOrder;
    private TextView tvMyOrder; //我的订单
    private TextView tvSwitchRole;
    private View flSwitchRole;
    private TextView tvId;
    private ImageView ivVip;
    private View icNameVip;
    private TextView tvIdAuth;

    /**
     * Holds the web address for the invoice order page, taken from the detail bean. While it is
     * null or empty the invoice row's tap does nothing, and a '?' inside it decides how the mobile
     * parameter is joined.
     */
    private String isInvoice;
    private int mLevelSequence;
    private View rlVip;
    private View llEntrance;
    /**
     * Holds the role read from preferences in initData. onRoleChange and the header tap treat "m"
     * and "c" specially and give any other value the default layout.
     */
    private String roleType;
    private View headerBottom;
    /**
     * Holds the mobile number from the last detail bean. It is passed to the settings screen and
     * appended to the invoice URL.
     */
    private String mobile;
    private LineItemLayout itemDistributorCenter;
    private RelativeLayout rlLevelName;
    private RelativeLayout rlMyWallet;
    private RelativeLayout rlMyredPacket;

    /**
     * Copied from the detail bean. When the role is "c" and this equals 2, a header tap opens
     * nothing.
     */
    private int lineMark;
    /**
     * Holds the last detail response. It is null until getUserInfo succeeds, and the header, enter
     * and invite-friend taps check it before using it.
     */
    private MyDetailBean myDetailBean;
    /**
     * Holds the telephone number from the detail bean. The hotline tap shows its dialog only when
     * this is non-empty.
     */
    private String complaintLine;
    /**
     * Holds the last state code from getSetServiceState; only the switch in that callback reads
     * it.
     */
    private int serviceState;
    /**
     * Copied from the detail bean in refreshView. It decides whether the switch-role entry shows
     * and is forwarded to the settings screen.
     */
    private boolean isSwitchingRole = false;
    /**
     * The two check-in icons are created once in initView with explicit bounds, so
     * getCheckinStatus can swap them without measuring.
     */
    private Drawable checkinIcon;
    private Drawable uncheckinIcon;
    /**
     * Starts false, so a check-in tap posts a check-in until getCheckinStatus reports that one is
     * already done.
     */
    private boolean mIsCheckin = false;

    /**
     * Creates the fragment with no arguments bundle; all content is loaded later from preferences
     * and the server.
     */
    public static MineFragment2 newInstance() {
        MineFragment2 mineFragment2 = new MineFragment2();
        return mineFragment2;
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.fragment_mine2;
    }

    @Override
    protected void initData() {
        // onRoleChange calls equals on this value directly, so preferences are expected to hold a
        // roleType by now.
        roleType = PreUtils.getInstance().getString("roleType");
        onRoleChange(roleType);
        initFooterItem();

        // getCheckinStatus skips the request itself when the stored userId is "123", so no guard
        // is needed here.
        getCheckinStatus();//签到

    }

    /**
     * Gives each list row its icon and title from resources; which rows are visible is decided
     * separately by onRoleChange and refreshView.
     */
    private void initFooterItem() {
        //分销中心
        itemDistributorCenter.setIconAndTitle(R.drawable.ic_distributor_center, getResources().getString(R.string.distributor_center));
        //我的收货地址
        itemReceiverAddress.setIconAndTitle(R.drawable.ic_receive_address, getResources().getString(R.string.receiver_address));
        //投诉热线
        itemComplaintsHotline.setIconAndTitle(R.drawable.ic_hot_line, getResources().getString(R.string.complaints_hotline));
        //服务状态
        itemStatus.setIconAndTitle(R.drawable.ic_status, getResources().getString(R.string.setting_service_status));
        //入驻
        itemEnter.setIconAndTitle(R.drawable.ic_enter, getResources().getString(R.string.enter_solver));
        //个人设置
        itemSetting.setIconAndTitle(R.drawable.ic_setting, getResources().getString(R.string.personal_setting));

        //健康测评
        itemHealth.setIconAndTitle(R.drawable.ic_health, getResources().getString(R.string.health_test));
        //可开发票订单列表
        itemInvoice.setIconAndTitle(R.drawable.mine_invoice_icon, getResources().getString(R.string.inVoice));

        //客户的订单
        itemClientOrder.setIconAndTitle(R.drawable.ic_client_order, getResources().getString(R.string.cust_order));
        //客户的服务
        itemClientService.setIconAndTitle(R.drawable.ic_client_service, getResources().getString(R.string.client_service));

         //邀请好友
        itemInviteFriend.setIconAndTitle(R.drawable.ic_invite_friend, getResources().getString(R.string.invite_friend));
        // The invite row is the only row given a status text and text color here; other rows get
        // their status text from server responses.
        itemInviteFriend.setStatusText(getResources().getText(R.string.invite_friend_hint));
        itemInviteFriend.setStatusTextColor(getResources().getColor(R.color.color_FF3830));
        //在线买单订单
        itemOnliePayOrder.setIconAndTitle(R.drawable.ic_online_pay_order, getResources().getString(R.string.online_pay_order));

        //隐藏线
        itemSetting.getLineView().setVisibility(View.GONE);
    }

    /**
     * Shows or hides role-dependent rows in three cases: "m", "c", and everything else, including
     * the "a" that onResume passes. For example, "c" shows the service-status, enter,
     * client-order, client-service and online-pay-order rows and hides the VIP icon and level
     * name; "m" matches it except that enter and online-pay-order are hidden. Every branch ends
     * with hideItemInvoiceLine so the dividers follow the current rows.
     */
    private void onRoleChange(String roleType) {
        if (roleType.equals("m")) {
            itemStatus.setVisibility(View.VISIBLE);
            ivVip.setVisibility(View.GONE);
            rlLevelName.setVisibility(View.GONE);
            itemEnter.setVisibility(View.GONE);
            itemClientOrder.setVisibility(View.VISIBLE);
            itemClientService.setVisibility(View.VISIBLE);
            itemSpaceLine.setVisibility(View.VISIBLE);
            itemOnliePayOrder.setVisibility(View.GONE);
            hideItemInvoiceLine();

        } else if (roleType.equals("c")) {
            itemStatus.setVisibility(View.VISIBLE);
            ivVip.setVisibility(View.GONE);
            rlLevelName.setVisibility(View.GONE);
            itemEnter.setVisibility(View.VISIBLE);
            itemClientOrder.setVisibility(View.VISIBLE);
            itemClientService.setVisibility(View.VISIBLE);
            itemSpaceLine.setVisibility(View.VISIBLE);
            itemOnliePayOrder.setVisibility(View.VISIBLE);
            hideItemInvoiceLine();

        } else  {
            itemStatus.setVisibility(View.GONE);
            ivVip.setVisibility(View.VISIBLE);
            rlLevelName.setVisibility(View.VISIBLE);
            itemEnter.setVisibility(View.VISIBLE);
            itemClientOrder.setVisibility(View.GONE);
            itemClientService.setVisibility(View.GONE);
            itemSpaceLine.setVisibility(View.VISIBLE);
            itemOnliePayOrder.setVisibility(View.GONE);
            hideItemInvoiceLine();
        }
    }

    /**
     * Leaves exactly one of the invoice and health rows with a visible divider, chosen by whether
     * the invoice row is visible at the moment of the call. refreshView can make the invoice row
     * visible, so it calls onRoleChange again afterwards to re-run this check.
     */
    private void hideItemInvoiceLine() {
        if (itemInvoice.getVisibility() == View.VISIBLE) {
            itemInvoice.getLineView().setVisibility(View.GONE);
            itemHealth.getLineView().setVisibility(View.VISIBLE);
        } else {
            itemInvoice.getLineView().setVisibility(View.VISIBLE);
            itemHealth.getLineView().setVisibility(View.GONE);
        }
    }


    /**
     * Asks the server for check-in status unless the stored userId is "123", then restyles the
     * check-in button from the response's isCheckin flag. Runs from initData and again after a
     * successful check-in.
     */
    private void getCheckinStatus(){
        if (!PreUtils.getInstance().getString("userId").equals("123")) {
            InterfaceAPI.getInstance().getCheckinStatus(new ReqCallBack<String>() {
                @Override
                public void onReqSuccess(JsonResponse jsonResponse) {
                    // The response can arrive after the fragment is detached, when getString and
                    // getActivity would fail, so the update is dropped.
                    if (!isAdded()) {
                        return;
                    }
                    try {
                        // getData() is parsed as a JSON object. A missing isCheckin key reads as
                        // false through optBoolean, and malformed JSON is only printed, leaving
                        // the button as it was.
                        JSONObject jsonObject = new JSONObject(jsonResponse.getData());
                        mIsCheckin = jsonObject.optBoolean("isCheckin");
                        if (mIsCheckin) {
                            // setCompoundDrawables draws each drawable at its existing bounds,
                            // which initView set. A drawable without bounds would not show.
                            dailyAttendanceTv.setCompoundDrawables(checkinIcon, null, null, null);
                            dailyAttendanceTv.setBackgroundResource(R.drawable.shape_btn_radius_gray);
                            dailyAttendanceTv.setText(getString(R.string.checked_in));
                            dailyAttendanceTv.setTextColor(getActivity().getResources().getColor(R.color.color_ccc));
                        } else {
                            dailyAttendanceTv.setCompoundDrawables(uncheckinIcon, null, null, null);
                            dailyAttendanceTv.setBackgroundResource(R.drawable.selector_btn_radius_yellow);
                            dailyAttendanceTv.setText(getString(R.string.daily_attendance));
                            dailyAttendanceTv.setTextColor(getActivity().getResources().getColor(R.color.color_FF9001));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
                    // A failed request only shows the error text; mIsCheckin keeps its previous
                    // value.
                    ToastUtils.showToast(errorMsg);
                }
            });
        }

    }



    /**
     * Looks up every view field from the inflated layout. Every other method dereferences these
     * fields, so this must run before initData, initListener or any response callback touches
     * them.
     */
    @Override
    protected void initView(View rootView) {
        headerTop = rootView.findViewById(R.id.header_top);
        nickNameTv = rootView.findViewById(R.id.tvNikeName);
        vipIconIv = rootView.findViewById(R.id.vVipLv);
        portraitIv = rootView.findViewById(R.id.iv_portrait);
        levelNameTv = rootView.findViewById(R.id.tvLvName);

        myIntegralTv = rootView.findViewById(R.id.rl_charm);
        integralTv =  rootView.findViewById(R.id.tvCharmScore);
        dailyAttendanceTv = rootView.findViewById(R.id.tv_daily_attendance);

        vipCenterRl = rootView.findViewById(R.id.rl_vip_center);
        charmMallRl =  rootView.findViewById(R.id.rl_charm_mall);

        myOrderRl =  rootView.findViewById(R.id.rl_my_order);
        myService = rootView.findViewById(R.id.rl_my_service);//我的服务
        ivmyService = rootView.findViewById(R.id.iv_my_service);//我的服务
        tvmyService = rootView.findViewById(R.id.tv_my_service);//文本 我的服务 、我的订单

        itemReceiverAddress = rootView.findViewById(R.id.item_receive_address);
        itemComplaintsHotline =  rootView.findViewById(R.id.item_hot_line);
        itemSetting =  rootView.findViewById(R.id.item_setting);
        itemStatus =  rootView.findViewById(R.id.item_status);
        itemEnter =  rootView.findViewById(R.id.item_enter);
        itemHealth =  rootView.findViewById(R.id.item_health);
        itemInvoice =  rootView.findViewById(R.id.item_invoice);
        itemClientOrder =  rootView.findViewById(R.id.item_client_order);
        itemClientService =  rootView.findViewById(R.id.item_client_service);
        itemSpaceLine = rootView.findViewById(R.id.item_space_line);
        itemInviteFriend = rootView.findViewById(R.id.item_invite_friend);
        itemOnliePayOrder = rootView.findViewById(R.id.item_online_pay_order);

        orderNumView =  rootView.findViewById(R.id.order_num);
        rlOnlinePay = rootView.findViewById(R.id.rl_online_pay);

        tvRedPacket = rootView.findViewById(R.id.tvRedPaperScore);
        rlMyredPacket = rootView.findViewById(R.id.rl_red_paper);
        tvMyOrder =  rootView.findViewById(R.id.tv_my_order);
        this.tvSwitchRole = rootView.findViewById(R.id.tvSwitchRole);
        this.flSwitchRole = rootView.findViewById(R.id.flSwitchRole);
        this.tvId = rootView.findViewById(R.id.tvId);
        ivVip = rootView.findViewById(R.id.iconVIP);
        icNameVip = rootView.findViewById(R.id.icNameVip);
        tvIdAuth =  rootView.findViewById(R.id.tvIdAuth);
        rlVip =  rootView.findViewById(R.id.rl_vip);
        llEntrance =  rootView.findViewById(R.id.ll_entrance);
        headerBottom =  rootView.findViewById(R.id.header_bottom);
        itemDistributorCenter =  rootView.findViewById(R.id.item_distributor_center);
        rlLevelName =  rootView.findViewById(R.id.rl_lv_name);
        rlMyWallet = rootView.findViewById(R.id.rl_my_wallet);


        // Converts 8dp to pixels so the arrow beside the switch-role text is an 8dp square on any
        // screen density.
        int tvSwitchRoleIconWidth = DensityUtils.dip2px(getContext(), 8);
        ImageUtils.setRightDrawable(tvSwitchRole,R.drawable.icon_credits_more,tvSwitchRoleIconWidth,tvSwitchRoleIconWidth);

        // Sets bounds for both check-in icons once, from their minimum size, so getCheckinStatus
        // can pass them to setCompoundDrawables directly.
        checkinIcon = getResources().getDrawable(R.drawable.icon_cash_gift_checkin);
        checkinIcon.setBounds(0, 0, checkinIcon.getMinimumWidth(), checkinIcon.getMinimumHeight());
        uncheckinIcon = getResources().getDrawable(R.drawable.icon_cash_gift);
        uncheckinIcon.setBounds(0, 0, uncheckinIcon.getMinimumWidth(), uncheckinIcon.getMinimumHeight());

    }

    /**
     * Registers this fragment for every tappable view. The view ids here must match the cases in
     * onClick for a tap to do anything.
     */
    @Override
    protected void initListener() {
        headerTop.setOnClickListener(this);
        dailyAttendanceTv.setOnClickListener(this);
        myIntegralTv.setOnClickListener(this);
        integralTv.setOnClickListener(this);
        vipCenterRl.setOnClickListener(this);
        charmMallRl.setOnClickListener(this);
        myOrderRl.setOnClickListener(this);
        myService.setOnClickListener(this);//我的服务

        itemReceiverAddress.setOnClickListener(this);
        itemComplaintsHotline.setOnClickListener(this);
        itemSetting.setOnClickListener(this);
        itemStatus.setOnClickListener(this);
        itemEnter.setOnClickListener(this);
        itemDistributorCenter.setOnClickListener(this);
        itemHealth.setOnClickListener(this);
        itemInvoice.setOnClickListener(this);
        itemClientOrder.setOnClickListener(this);
        itemClientService.setOnClickListener(this);
        itemInviteFriend.setOnClickListener(this);
        itemOnliePayOrder.setOnClickListener(this);
        rlOnlinePay.setOnClickListener(this);
        rlMyredPacket.setOnClickListener(this);
        rlMyWallet.setOnClickListener(this);
        flSwitchRole.setOnClickListener(this);
    }

    /**
     * Runs on each resume, so the page reloads after returning from any screen that onClick
     * opened.
     */
    @Override
    public void onResume() {
        super.onResume();
        // For userId "123", applies the role layout for "a" whatever role is stored, and resets
        // counters, portrait, names and badges to placeholder text or images.
        if (PreUtils.getInstance().getString("userId").equals("123")) {
            onRoleChange("a");
            integralTv.setText("-");
            tvRedPacket.setText("-");
            orderNumView.setVisibility(View.GONE);
            portraitIv.setImageResource(R.drawable.user_head_icon);
            flSwitchRole.setVisibility(View.GONE);
            tvIdAuth.setVisibility(View.GONE);
            icNameVip.setVisibility(View.GONE);
            rlVip.setVisibility(View.GONE);
            ivVip.setVisibility(View.GONE);
            levelNameTv.setText("");
            nickNameTv.setText(getResources().getString(R.string.nologin));
            tvId.setText(getResources().getString(R.string.click_login));
            itemStatus.setStatusText("");
            itemEnter.setStatusText("");

        }
        // Other userIds fetch the detail bean. The service state is fetched only when the stored
        // role is not "a", because the "a" layout hides the service-status row.
        if (!PreUtils.getInstance().getString("userId").equals("123")) {
            getUserInfo();
            if (!PreUtils.getInstance().getString("roleType").equals("a")) {
                getSetServiceState();
            }
        }
    }

    /**
     * Fetches the detail bean, keeps it in myDetailBean for onClick, and redraws the page through
     * refreshView. Called from onResume and after a check-in succeeds.
     */
    private void getUserInfo() {
        InterfaceAPI.getInstance().getMyDetail(new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                if (!isAdded()) {
                    return;
                }
                // Logs the whole response under the "tomo" tag before converting it.
                LogUtils.logInfo("tomo","-------->"+jsonResponse);
                myDetailBean = jsonResponse.getData(MyDetailBean.class);
                refreshView(myDetailBean);
            }
            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
                ToastUtils.showToast(errorMsg);
            }
        });
    }

    /**
     * Fetches the service state for roles other than "a" and shows it as the service-status row's
     * status text.
     */
    private void getSetServiceState(){
        InterfaceAPI.getInstance().getSetServiceState(new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                if (!isAdded()) {
                    return;
                }
                SetServiceState setServiceStateData  = jsonResponse.getData(SetServiceState.class);
                serviceState= setServiceStateData.getState();
                LogUtils.logDebug("getSetServiceState","serviceState:"+serviceState);
                // States 0, 2 and 3 map to the free, busy and offline strings. Any other value, 1
                // included, clears the status text.
                switch (serviceState){
                    case 0:
                        itemStatus.setStatusText(getString(R.string.free));
                        break;
                    case 2:
                        itemStatus.setStatusText(getString(R.string.busy));
                        break;
                    case 3:
                        itemStatus.setStatusText(getString(R.string.offline));
                        break;
                    default:
                        itemStatus.setStatusText("");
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
     * Copies the detail bean into fields and views in this order: invoice and invite rows,
     * red-envelope balance, nickname and portrait, level, ID, VIP style, enter status, auth badge,
     * switch-role entry, and last the role layout and order badges.
     */
    private void refreshView(MyDetailBean bean){
        lineMark = bean.getLineMark();
        isInvoice = bean.getIsInvoice();
        // These rows are only turned on here, never off, so once shown they stay visible for the
        // life of this view.
        if (!TextUtils.isEmpty(isInvoice)) {
            itemInvoice.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(bean.getInvitingFriends())) {
            itemInviteFriend.setVisibility(View.VISIBLE);
        }
        complaintLine = bean.getTelephone();

        int redEnvelopes = bean.getRedEnvelopes();
        // Uses three bands. At or above 1409065408 the text is fixed as "9999w+". From 1000000 it
        // shows whole millions plus "w+", with integer division, so 2500000 gives 2500000/1000000
        // = 2 and shows "2w+". Below that the value goes through AppUtils.formatCents.
        if (redEnvelopes >= 1409065408) {
            tvRedPacket.setText("9999w+");
        }else {
            if (redEnvelopes>=1000000){
                String str=(redEnvelopes/1000000)+"w+";
                tvRedPacket.setText(str);
            }else {
                String price = AppUtils.formatCents(redEnvelopes);
                tvRedPacket.setText(price);
            }
        }

        //昵称，为空时显示用户ID
        String nickName = bean.getNickName();
        // An empty or null nickname falls back to the stored userId string.
        if (StringUtils.isNullOrEmpty(nickName)) {
            nickName = PreUtils.getInstance().getString("userId");
        }
        mobile = bean.getMobile();

        nickNameTv.setText(nickName);
        // Glide loads the portrait URL when one is given; otherwise the default head image is set,
        // which replaces any earlier portrait.
        if (!StringUtils.isNullOrEmpty(bean.getPortraitUrl())) {
            Glide.with(this).load(bean.getPortraitUrl()).into(portraitIv);
        } else {
            portraitIv.setImageResource(R.drawable.user_head_icon);
        }
        // The level name is inserted into the lv_name format string, and the ID into the id format
        // string two lines below.
        levelNameTv.setText(getResources().getString(R.string.lv_name, bean.getLevelName()));
        integralTv.setText(bean.getLevelPoints() + "");
        tvId.setText(getResources().getString(R.string.id,bean.getId()));
        // setVIPStyle shows or hides icNameVip and rlVip depending on the level short name.
        setVIPStyle(bean.getLevelShortname());

        rlVip.setVisibility(View.VISIBLE);
        // Codes 0, 1 and 2 select three fixed status labels for the enter row; any other value
        // clears it. The enter tap uses the same code and opens nothing when it is 2.
        if (bean.isIsAuthentication() == 0) {
            itemEnter.setStatusText("未入驻");
        } else if (bean.isIsAuthentication() == 1) {
            itemEnter.setStatusText("审核中");
        } else if (bean.isIsAuthentication() == 2) {
            itemEnter.setStatusText("已入驻");
        } else {
            itemEnter.setStatusText("");

        }

        // The auth badge shows the bean's authentication text and is hidden when that text is
        // empty or null.
        if (TextUtils.isEmpty(bean.getAuthentication())) {
            tvIdAuth.setVisibility(View.GONE);
        } else {
            tvIdAuth.setText(bean.getAuthentication());
            tvIdAuth.setVisibility(View.VISIBLE);
        }

        // Stored so the settings tap can forward it; the same flag shows or hides the switch-role
        // entry.
        this.isSwitchingRole = bean.isIsSwitchingRole();
        if (bean.isIsSwitchingRole()) {
            flSwitchRole.setVisibility(View.VISIBLE);
        } else {
            flSwitchRole.setVisibility(View.GONE);
        }

        // The role layout is applied last, after the invoice row may have become visible, so
        // hideItemInvoiceLine picks the divider for the rows as they now stand.
        onRoleChange(PreUtils.getInstance().getString("roleType"));
        refreshOrderView(bean);
    }

    /**
     * Maps "VIP1" to "VIP5" onto a badge drawable and a background drawable, using 0 to mean no
     * match. Any other level, null included, hides both icNameVip and rlVip, since
     * "VIPn".equals(level) is false for null. Example: "VIP3" shows icNameVip with ic_vip3 and
     * sets vip3 as vipIconIv's background.
     */
    private void setVIPStyle(String level) {
        int vDrawable =0;
        int vipDrawable =0;
        if ("VIP1".equals(level)) {
            vDrawable = R.drawable.ic_vip1;
            vipDrawable = R.drawable.vip1;
        } else if ("VIP2".equals(level)) {
            vDrawable = R.drawable.ic_vip2;
            vipDrawable = R.drawable.vip2;
        } else if ("VIP3".equals(level)) {
            vDrawable = R.drawable.ic_vip3;
            vipDrawable = R.drawable.vip3;
        } else if ("VIP4".equals(level)) {
            vDrawable = R.drawable.ic_vip4;
            vipDrawable = R.drawable.vip4;
        } else if ("VIP5".equals(level)) {
            vDrawable = R.drawable.ic_vip5;
            vipDrawable = R.drawable.vip5;
        }
        if (vDrawable!=0){
            icNameVip.setVisibility(View.VISIBLE);
            icNameVip.setBackgroundResource(vDrawable);
        }else {
            icNameVip.setVisibility(View.GONE);
        }
        if (vipDrawable!=0){
            rlVip.setVisibility(View.VISIBLE);
            vipIconIv.setBackgroundResource(vipDrawable);
        }else {
            rlVip.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the my-order badge: counts from 1 to 99 show as the number, counts above 99 show "
     * 99+", and zero or negative counts hide it. For example, 150 shows " 99+" and 7 shows "7".
     * The client-order row gets the client count unchanged for its own red dot.
     */
    private void refreshOrderView(MyDetailBean bean){
        int wholeNum = bean.getMyOrderCount();
        if (wholeNum > 0) {
            orderNumView.setVisibility(View.VISIBLE);
            if (wholeNum > 99) {
                orderNumView.setText(" 99+");
            } else {
                orderNumView.setText(wholeNum + "");
            }
        } else {
            orderNumView.setVisibility(View.GONE);
        }
        itemClientOrder.setRedDotNumber(bean.getClientOrderCount());
    }

    /**
     * Dispatches only when isAuthLogin() returns true. Each case opens a screen, sometimes with a
     * Bundle of extras, or opens a web view built from fields that refreshView stored.
     */
    @Override
    public void onClick(View v) {
        if (isAuthLogin()){
            switch (v.getId()) {
                case R.id.flSwitchRole:
                    openActivity(SwitchRoleActivity.class, null);
                    break;

                case R.id.header_top:
                    // Nothing happens until the detail bean has loaded. Role "a" opens personal
                    // settings without extras; "m" opens the personal page with type 3; "c" opens
                    // it with type 4 unless lineMark is 2; other roles do nothing. The user_id
                    // extra is built for every role but is passed only to the personal page.
                    if (null != myDetailBean) {
                        String roleType = PreUtils.getInstance().getString("roleType");
                        Bundle bundle = new Bundle();
                        bundle.putString("user_id", myDetailBean.getId() + "");
                        if ("a".equals(roleType)) {
                            openActivity(PersonalSettingActivity.class, null);
                        } else if ("m".equals(roleType)) {
                            bundle.putInt("type", 3);
                            openActivity(PersonalPageActivity.class, bundle);
                        } else if ("c".equals(roleType)) {
                            if (lineMark != 2) {
                                bundle.putInt("type", 4);
                                openActivity(PersonalPageActivity.class, bundle);
                            }
                        }
                    }
                    break;
                // Opens the same order activity as rl_my_order, but without the isMyOrder flag.
                case R.id.item_client_order: {//订单中心， 客户的订单
                    Bundle bundle = new Bundle();
                    bundle.putInt("tag", 0);
                    openActivity(MyOrderActivity.class, bundle);
                    break;
                }
                case R.id.item_client_service://订单中心， 客户的服务
                {
                    Bundle bundle = new Bundle();
                    bundle.putInt("tag", 0);
                    openActivity(MyServiceListActivity.class, bundle);
                    break;
                }
                // Opens the store activity with the fixed YOUZAN_SALESMAN URL from Constant.
                case R.id.item_distributor_center: {//分销中心
                    Bundle salesmanBundle = new Bundle();
                    salesmanBundle.putString("url", Constant.YOUZAN_SALESMAN);
                    openActivity(YouzanStoreActivity.class, salesmanBundle);
                    break;
                }
                case R.id.item_enter: //入驻状态
                        // Opens the enter page only when the bean has loaded, its URL is non-empty
                        // and its status code is not 2. UrlUtils appends the token to the URL
                        // before it is opened.
                        if (myDetailBean != null && !TextUtils.isEmpty(myDetailBean.getAuthenticationUrl()) && myDetailBean.isIsAuthentication() != 2) {
                        WebViewActivity.openWebView(getContext(), UrlUtils.appendTokenParameter(myDetailBean.getAuthenticationUrl()), getResources().getString(R.string.enter_solver));
                            break;
                        }
                    break;
                case R.id.item_health: //健康测评
                {
                    Bundle bundle = new Bundle();
                    // HealthEvaluatActivity receives health_evaluat set to 1 as its only extra.
                    bundle.putInt("health_evaluat", 1);
                    openActivity(HealthEvaluatActivity.class, bundle);
                    break;
                }
                case R.id.item_hot_line: //投诉热线
                    // Shows the confirm dialog only when the bean supplied a telephone number.
                    // Confirming passes that number to telPhone, and cancelling does nothing.
                    if (!TextUtils.isEmpty(complaintLine)) {
                        String content = "您确定拨打：" + complaintLine;
                        TipsDialog.createTwoButton(getActivity(), "拨打电话", content, "确定", "取消", new TipsDialog.onDialogListener() {
                            @Override
                            public void onOkClick() {
                                telPhone(complaintLine);
                            }

                            @Override
                            public void onCancelClick() {
                            }
                        }).show();
                    }
                    break;
                case R.id.item_invite_friend: //邀请好友
                    if (myDetailBean != null && !TextUtils.isEmpty(myDetailBean.getInvitingFriends())) {
                        // The invite URL from the bean gets the stored token added as a "token"
                        // parameter and opens with an empty title.
                        String url = UrlUtils.appendParameter(myDetailBean.getInvitingFriends(), "token", PreUtils.getInstance().getString("token"));
                        WebViewActivity.openWebView(getContext(), url, "");
                    }
                    break;
                case R.id.item_invoice: //可开发票订单列表
                    if (!TextUtils.isEmpty(isInvoice)) {
                        // Joins mobile with '&' when the URL already contains '?', and with '?'
                        // otherwise. For example, page?a=1 becomes page?a=1&mobile=..., and page
                        // becomes page?mobile=...
                        if (isInvoice.contains("?")) {
                            WebViewActivity.openWebView(getActivity(), isInvoice + "&mobile=" + mobile, "可开发票订单");
                        } else {
                            WebViewActivity.openWebView(getActivity(), isInvoice + "?mobile=" + mobile, "可开发票订单");
                        }
                    }
                    break;
                case R.id.item_online_pay_order: //在线买单订单
                    openActivity(OnlinePayOrderListActivity.class, null);
                    break;
                case R.id.item_receive_address: // 收货地址
                    openActivity(ReceiverAddressActivity.class, null);
                    break;
                case R.id.item_setting: // 个人设置
                    // Passes the mobile number and isSwitchingRole as they were at the last
                    // refreshView; both are empty or false before any detail response.
                    Bundle setBundle = new Bundle();
                    setBundle.putString("bindMoble", mobile);
                    setBundle.putBoolean("isSwitchingRole", isSwitchingRole);
                    openActivity(SettingCentralActivity.class, setBundle);
                    break;
                case R.id.item_status: // 服务状态
                    openActivity(SetServiceStatusActivity.class, null);
                    break;
                case R.id.rl_charm: // 我的魅力值
                    // Declared without braces, so this bundle's scope runs to the end of the
                    // switch; the later cases therefore use other variable names.
                    Bundle bundle = new Bundle();
                    bundle.putInt("tag", 0);
                    openActivity(LevelRecordDetailsActivity.class, bundle);
                    break;

                case R.id.rl_charm_mall: //魅力商城
                    openActivity(CharmMallActivity.class, null);
                    break;

                case R.id.rl_my_order: //我的订单
                    // The isMyOrder flag is what separates this entry from item_client_order,
                    // which opens the same activity with the same tag.
                    Bundle bundleOrder = new Bundle();
                    bundleOrder.putInt("tag", 0);
                    bundleOrder.putBoolean("isMyOrder", true);
                    openActivity(MyOrderActivity.class, bundleOrder);
                    break;
                case R.id.rl_my_service: //我的服务
                    // Likewise, isMyService separates this entry from item_client_service on
                    // MyServiceListActivity.
                    Bundle bundleService = new Bundle();
                    bundleService.putInt("tag", 0);
                    bundleService.putBoolean("isMyService", true);
                    openActivity(MyServiceListActivity.class, bundleService);
                    break;

                case R.id.rl_my_wallet: // 我的钱包
                    openActivity(MyWalletActivity.class,null);
                    break;

                case R.id.rl_online_pay: // 在线买单
                    Bundle onLineBundle = new Bundle();
                    // isMineOnlinePay is the only extra given to OnLinePayActivity from this page.
                    onLineBundle.putBoolean("isMineOnlinePay",true);
                    openActivity(OnLinePayActivity.class,onLineBundle);
                    break;


                case R.id.rl_red_paper: //红包
                    openActivity(MyRedPacketActivity.class, null);
                    break;

                case R.id.rl_vip_center: //VIP中心
                    openActivity(MemberCenterActivity.class, null);
                    break;

                case R.id.tv_daily_attendance: //每日签到
                    // Posts a check-in only while mIsCheckin is false. On success it shows
                    // CheckinDialogFragment with the points, score and task name from the
                    // response, then reloads the check-in status and user info so the button and
                    // the points shown are updated.
                    if (!mIsCheckin) {
                        InterfaceAPI.getInstance().postCheckin(new ReqCallBack<String>() {
                            @Override
                            public void onReqSuccess(JsonResponse jsonResponse) {
                                if (!isAdded()) {
                                    return;
                                }
                                CheckinInfo checkinInfo = jsonResponse.getData(CheckinInfo.class);
                                CheckinDialogFragment checkinDialogFragment = CheckinDialogFragment.newInstance(checkinInfo.getPoints(),
                                        checkinInfo.getScore(), checkinInfo.getTaskName());
                                // The dialog is shown on the hosting activity's support fragment
                                // manager; the isAdded guard above ensures getActivity is still
                                // attached at this point.
                                checkinDialogFragment.show(getActivity().getSupportFragmentManager(), "CheckinDialogFragment");
                                getCheckinStatus();
                                getUserInfo();
                            }

                            @Override
                            public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
                                ToastUtils.showToast(errorMsg);
                            }
                        });
                    }
                    break;

                // Ids without a case, such as tvCharmScore, fall through here and do nothing.
                default:

            }
        }

    }
}
