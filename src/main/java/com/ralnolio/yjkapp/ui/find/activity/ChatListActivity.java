/*
 * Shows a paged list of chat practitioners fetched through InterfaceAPI, each row with avatar,
 * sex, age, tags, a follow toggle and an online indicator, and opens a P2P chat when a row's IM
 * area is tapped. getData loads a page into the shared mDatas list and subscribes the page's ids
 * to online-state events. It then copies cached online states onto every row and sorts online rows
 * first, and the state observer repeats this copy and sort whenever states change. Follow changes
 * made here or posted as an AttentionEvent update the matching row and refresh the adapter.
 * initView registers the call receiver and the state observer, and onDestroy unregisters both.
 */
package com.ralnolio.yjkapp.ui.find.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.netease.nim.avchatkit.activity.AVChatActivity;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.main.OnlineStateChangeObserver;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nim.uikit.support.permission.MPermission;
import com.ralnolio.yjkapp.R;
import com.ralnolio.yjkapp.api.InterfaceAPI;
import com.ralnolio.yjkapp.model.ConsultantListInfo;
import com.ralnolio.yjkapp.model.event.AttentionEvent;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.yjkapp.nim.activity.MyP2PMessageActivity;
import com.ralnolio.yjkapp.nim.event.OnlineState;
import com.ralnolio.yjkapp.nim.event.OnlineStateEventCache;
import com.ralnolio.yjkapp.nim.event.OnlineStateEventSubscribe;
import com.ralnolio.yjkapp.ui.base.BaseRecyclerActivity;
import com.ralnolio.familyhealth.utils.DensityUtils;
import com.ralnolio.familyhealth.utils.LogUtils;
import com.ralnolio.familyhealth.utils.StringUtils;
import com.ralnolio.familyhealth.utils.ToastUtils;
import com.ralnolio.familyhealth.widget.TagLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;

/**
 * Describe:咨询师界面
 * 聊天列表
 */
public class ChatListActivity extends BaseRecyclerActivity<ConsultantListInfo.DataList> {

    /**
     * Glide options for avatars: center crop, then 4dp rounded corners. They are built in initView
     * and read in bindView, so rows must not be bound before initView has run.
     */
    private RequestOptions options;

    /**
     * Extras key that initData reads the list type from. Callers put TYPE_CHAT or TYPE_CONSTION
     * under it.
     */
    public static String MC_TYPE = "mcType";
    /**
     * 聊天列表
     */
    public static final int TYPE_CHAT = 2;
    /**
     * 情感顾问
     */
    public static final int TYPE_CONSTION = 3;

    /**
     * Matches only the "com.ralnolio.yjkapp.callagree" broadcast action. The receiver registered
     * with it must be unregistered in onDestroy.
     */
    private IntentFilter intentFilter;

    private int mcType;
    private String mediaChatsterId;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_chat_list;
    }

    @Override
    protected void initData() {
        // Without extras, mcType keeps its default 0, which matches neither type, so no title is
        // set in this method.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mcType = bundle.getInt(MC_TYPE, 0);
        }
        if (mcType == TYPE_CHAT) {
            setUpToolbar(getResources().getString(R.string.charts_list), true);
        } else if (mcType == TYPE_CONSTION) {
            setUpToolbar(getResources().getString(R.string.emotional_counselor), true);
        }
        // Loads the current page; mPage and the list state come from the base class.
        getData(mPage);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_oneline_consultant_list;
    }

    @Override
    protected void initView() {
        super.initView();
        // The receiver listens from here until onDestroy; registering it in initView and
        // unregistering it in onDestroy keeps the two calls paired.
        intentFilter = new IntentFilter("com.ralnolio.yjkapp.callagree");
        registerReceiver(receiver,intentFilter);

        setUpToolbar(getResources().getString(R.string.charts_list), true);
        //需要动态申请权限
        requestBasicPermission();

        options = RequestOptions.bitmapTransform(new MultiTransformation<>(new CenterCrop(),
                new RoundedCorners(DensityUtils.dp2px(ChatListActivity.this, 4))));

        // Starts online-state updates for the rows; onDestroy passes false to remove the same
        // observer.
        registerOnlineStateChangeListener(true);
    }

    /**
     * Reacts to call-status broadcasts. Only CALLEE_ACK_AGREE triggers the request; any other
     * status, or a missing extra (default 0), does nothing unless 0 equals that constant.
     */
    BroadcastReceiver receiver = new BroadcastReceiver(){
        @Override
        public void onReceive(Context context, Intent intent) {
            int callStatus = intent.getIntExtra(AVChatActivity.NIM_CALL,0);
            final String sessionId = intent.getStringExtra(AVChatActivity.NIM_ID);
            String callType = intent.getStringExtra(AVChatActivity.NICK_NAME);
            if(callStatus == AVChatActivity.CALLEE_ACK_AGREE){
                //同意
                getChatScoreDailyrise();
            }
        }
    };

    /**
     * Sends the score request on an accepted call; neither callback changes the screen or shows a
     * message.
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

    /**
     * Caches the row's child views once, so bindView does not repeat findViewById for each bind.
     */
    class ChartListHolder extends RecyclerView.ViewHolder {

        private ImageView ivConsultantHead,ivOnlineStatus;
        private TagLayout consultTags;
        private TextView tvConsultNickName, tvOnlineStatus,tvDesc,tvAge;
        private RelativeLayout llIM;
        private TextView tvFollow;
        private View ivSex;

        public ChartListHolder(View itemView) {
            super(itemView);
            ivConsultantHead = itemView.findViewById(R.id.ivConsultantHead);
            tvConsultNickName = itemView.findViewById(R.id.tvConsultNickName);
            tvFollow = itemView.findViewById(R.id.tvFollow);
            consultTags = itemView.findViewById(R.id.consultTags);
            ivOnlineStatus = itemView.findViewById(R.id.ivOnlineStatus);
            tvOnlineStatus = itemView.findViewById(R.id.tvOnlineStatus);
            llIM = itemView.findViewById(R.id.llIM);
            tvDesc = itemView.findViewById(R.id.tvDescription);
            ivSex = itemView.findViewById(R.id.ivSex);
            tvAge = itemView.findViewById(R.id.tvAge);
        }
    }

    @Override
    protected RecyclerView.ViewHolder getViewHolder(View view) {
        return new ChartListHolder(view);
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder holder, int position) {
        // Holders are recycled, so every branch below must set its view explicitly, or a row would
        // keep the previous item's sex icon, age, follow text or online status.
        final ChartListHolder chartListHolder = (ChartListHolder) holder;
        final ConsultantListInfo.DataList chatsterList = mDatas.get(position);
        Glide.with(this)
                .load(chatsterList.getPortraitUrl())
                .apply(options)
                .into(chartListHolder.ivConsultantHead);
        chartListHolder.tvConsultNickName.setText(chatsterList.getNickname());
        // 性别
        chartListHolder.tvDesc.setText(chatsterList.getSignature());
        // Sex 1 and 2 pick different icons; any other value hides the icon with INVISIBLE, which
        // keeps its space in the layout.
        if (chatsterList.getSex() == 1) {
            chartListHolder.ivSex.setVisibility(View.VISIBLE);
            chartListHolder.ivSex.setBackgroundResource(R.drawable.chart_list_sex);
        } else if (chatsterList.getSex() == 2) {
            chartListHolder.ivSex.setVisibility(View.VISIBLE);
            chartListHolder.ivSex.setBackgroundResource(R.drawable.chat_list_sex_male);
        } else {//未填
            chartListHolder.ivSex.setVisibility(View.INVISIBLE);
        }
        //年龄
        if (chatsterList.getAge() > 0) {
            chartListHolder.tvAge.setText(chatsterList.getAge() + "岁");
        } else {
            // Clearing the age when it is 0 or negative keeps a recycled row from showing the last
            // item's age.
            chartListHolder.tvAge.setText("");
        }
        // contactId is final so the click listener can use it after bindView returns.
        final String contactId = chatsterList.getId();
        //在线状态
        OnlineState onlineState = OnlineStateEventCache.getOnlineState(mDatas.get(position).getId());
        chartListHolder.llIM.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chat opens only when isAuthLogin() returns true; otherwise the tap does
                // nothing here.
                if (isAuthLogin()){
                    MyP2PMessageActivity.start(ChatListActivity.this, contactId,
                            NimUIKitImpl.commonP2PSessionCustomization, null);
                }
            }
        });

        //是否关注
        if (chatsterList.getAttention() == 0) { //未关注
            chartListHolder.tvFollow.setText("+关注");
            chartListHolder.tvFollow.setTextColor(getResources().getColor(R.color.color_606266));
        } else if (chatsterList.getAttention() == 1) {//关注
            chartListHolder.tvFollow.setText("已关注");
            chartListHolder.tvFollow.setTextColor(getResources().getColor(R.color.color_ccc));
        }
        chartListHolder.tvFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the opposite of the current flag: attention 0 sends 1 (follow), any other
                // value sends 0 (unfollow). Type 3 is passed to the request as is.
                if (isAuthLogin())
                    getTaskAttention(chatsterList.getId(), 3, chatsterList.getAttention() == 0 ? 1 : 0, chatsterList);
            }
        });
        List<String> tags = chatsterList.getTags();
        setTagsLayoutData(chartListHolder, tags, chatsterList.getSex());
        // A cached state from the online-state events wins. Only when none is cached does the
        // server field decide, and only for the "123" user id; every other case shows offline.
        if (onlineState != null) {
            switch (onlineState.getOnlineState()) {
                case Online:
                    chartListHolder.ivOnlineStatus.setImageResource(R.drawable.chat_list_green_oval);
                    chartListHolder.tvOnlineStatus.setText(getString(R.string.online));
                    break;
                case Offline:
                    chartListHolder.ivOnlineStatus.setImageResource(R.drawable.chat_list_gray_oval);
                    chartListHolder.tvOnlineStatus.setText(getString(R.string.offline));
                    break;
            }
        } else {
            // Example: userId "123" and getOnlineState() == 1 shows online; userId "123" with 0,
            // or any other userId, shows offline.
            if(preUtils.getString("userId").equals("123") && chatsterList.getOnlineState() == 1){
                //演示界面在线状态
                chartListHolder.ivOnlineStatus.setImageResource(R.drawable.chat_list_green_oval);
                chartListHolder.tvOnlineStatus.setText(getString(R.string.online));
            }else{
                //默认离线状态
                chartListHolder.ivOnlineStatus.setImageResource(R.drawable.chat_list_gray_oval);
                chartListHolder.tvOnlineStatus.setText(getString(R.string.offline));
            }
        }
    }

    // 设置Tags的属性，sex 为 1 时用粉色背景，否则用蓝色背景
    private void setTagsLayoutData(ChartListHolder holder, List<String> list, int sex) {
        // Clears old tags before adding new ones so a recycled holder does not collect duplicates
        // across binds.
        if (list != null) {
            holder.consultTags.removeAllViews();
            // One LayoutParams object is shared by every tag view added in this loop.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            for (int i = 0; i < list.size(); i++) {
                String tags = list.get(i);
                TextView textView = new TextView(this);
                textView.setTextColor(getResources().getColor(R.color.white));
                textView.setTextSize(10);
                textView.setBackgroundResource(sex == 1 ? R.drawable.bg_consult_tags_radius_pick : R.drawable.bg_consult_tags_radius_blue);
                // 8dp is used as left and right padding and 2dp as top and bottom padding, even
                // though the variables are named as margins.
                int marginLeft = DensityUtils.dip2px(this, 8);
                int marginTop = DensityUtils.dip2px(this, 2);
                textView.setPadding(marginLeft, marginTop, marginLeft, marginTop);
                textView.setText(tags);
                holder.consultTags.addView(textView, lp);
            }
        }
    }

    //关注
    private void getTaskAttention(final String id, int type, final int isAttention, final ConsultantListInfo.DataList dataList) {
        // The loading dialog stays up until one of the two callbacks hides it.
        showLoadingDialog();
        InterfaceAPI.getInstance().getTaskAttention(id, type, isAttention, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                hideLoadingDialog();
                // The toast text follows the value that was sent, not the server response.
                if (isAttention == 1) {
                    ToastUtils.showToast("已关注");
                } else if (isAttention == 0) {
                    ToastUtils.showToast("已取消关注");
                }
                // Every row whose id matches is updated and triggers a refresh; the loop does not
                // stop at the first match.
                for (int i = 0; i < mDatas.size(); i++) {
                    String cusId = mDatas.get(i).getId();
                    if (id.equals(cusId)) {
                        if (isAttention == 1) {
                            // List.set returns the element it replaced, so setAttention writes to
                            // the object that was at index i.
                            mDatas.set(i, dataList).setAttention(1);
                        } else {
                            mDatas.set(i, dataList).setAttention(0);
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
                hideLoadingDialog();
                ToastUtils.showToast(errorMsg);
            }
        });
    }

    @Override
    public void getData(int page) {
        // Both first loads and load-more calls go through here; mPage tells the callback which
        // case it is.
        getMediaChatterList(page);
    }

    /**
     * Ids of the latest page only. The callback clears it before each fill, so subscriptions and
     * user-info lookups cover just that page.
     */
    private List<String> accounts = new ArrayList<>();

    // 获取视频聊天师
    private void getMediaChatterList(int page) {
        // Asks for page "page" with mPageSize entries, using the type code "m".
        InterfaceAPI.getInstance().getPractitionerList("m", page, mPageSize, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                ConsultantListInfo info = jsonResponse.getData(ConsultantListInfo.class);
                // A non-empty server title replaces the toolbar title set from mcType.
                if (!StringUtils.isNullOrEmpty(info.getTitle()))
                    ChatListActivity.this.setUpToolbar(info.getTitle(), true);
                List<ConsultantListInfo.DataList> chatsterList = info.getList();
                // A first page (mPage == 1) replaces the list and ends the pull-to-refresh; a
                // later page is appended and ends load-more.
                if (mPage == 1) {// 加载数据
                    mDatas.clear();
                    mRecyclerView.refreshComplete();
                } else {
                    mRecyclerView.loadMoreComplete();
                }
                // An empty first page shows the placeholder image, while an empty later page marks
                // the list as having no more data.
                if (chatsterList.size() == 0) { // 没有数据
                    if (mPage == 1) { // 第一次加载无数据
                        ivDefault.setImageResource(R.drawable.default_no_audient);
                        ll_list_nodata.setVisibility(View.VISIBLE);
                    } else {// 加载更多，没有数据
                        mRecyclerView.setNoMore(true);
                    }
                } else { // 有数据，隐藏
                    ll_list_nodata.setVisibility(View.GONE);
                }
                accounts.clear();
                /**云信集成**/
                for (ConsultantListInfo.DataList mediaChatterList : chatsterList) {
                    accounts.add(mediaChatterList.getId());
                }
                // Subscribes this page's ids to online-state events with a duration of 86400
                // (60*60*24); matching changes then reach onlineStateChangeObserver.
                OnlineStateEventSubscribe.subscribeOnlineStateEvent(accounts, 60 * 60 * 24);
                NimUIKit.getUserInfoProvider().getUserInfo(accounts);
                mDatas.addAll(chatsterList);
                // For any user id other than "123", every row's online state, not only this
                // page's, is overwritten from the cache: Online gives 1, Offline 0, and no cache
                // entry 0. For "123", the server values are kept.
                if(!preUtils.getString("userId").equals("123")){
                    for (ConsultantListInfo.DataList mediaChatterList : mDatas) {
                        OnlineState onlineState = OnlineStateEventCache.getOnlineState(mediaChatterList.getId());
                        if (onlineState != null) {
                            switch (onlineState.getOnlineState()) {
                                case Online:
                                    mediaChatterList.setOnlineState(1);
                                    break;
                                case Offline:
                                    mediaChatterList.setOnlineState(0);
                                    break;
                            }
                        } else {
                            mediaChatterList.setOnlineState(0);
                        }
                    }
                }
                // Sorts descending by online state: o1=0 and o2=1 give 1, so o1 goes after o2 and
                // online rows come first. Collections.sort is stable, so rows with equal state
                // keep their loaded order. The whole list is re-sorted, so earlier pages can move.
                Collections.sort(mDatas, new Comparator<ConsultantListInfo.DataList>() {
                    @Override
                    public int compare(ConsultantListInfo.DataList o1, ConsultantListInfo.DataList o2) {
                        return o2.getOnlineState() - o1.getOnlineState();
                    }
                });
                mAdapter.notifyDataSetChanged();

            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
                ToastUtils.showToast(errorMsg);
                // Ends whichever spinner this page started, so the list is not left refreshing or
                // loading.
                if (mPage == 1) {
                    mRecyclerView.refreshComplete();
                } else {
                    mRecyclerView.loadMoreComplete();
                }
                // The placeholder appears only when nothing has been loaded; a failed later page
                // keeps the rows already shown.
                if (mDatas.isEmpty()) {
                    ivDefault.setImageResource(R.drawable.default_no_audient);
                    ll_list_nodata.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 关注事件回调
     *
     * @param event
     */
    @Subscribe
    public void onAttentionEvent(AttentionEvent event) {
        // Runs when an AttentionEvent is posted to this subscriber, keeping rows in step with
        // follow changes made elsewhere.
        updateAttention(event.id, event.isAttention);
    }

    private void updateAttention(String id, int isAttention) {
        for (int i = 0; i < mDatas.size(); i++) {
            String cusId = mDatas.get(i).getId();
            // Only the first row with a matching id is updated, unlike getTaskAttention, which
            // updates every match.
            if (id.equals(cusId)) {
                ConsultantListInfo.DataList dataList = mDatas.get(i);
                dataList.setAttention(isAttention);
                mAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * ***************************************** 在线推送状态监听 ********************************************
     */
    OnlineStateChangeObserver onlineStateChangeObserver = new OnlineStateChangeObserver() {
        // Receives the accounts whose state changed and updates the rows with those ids from the
        // cache: Online gives 1, Offline 0, no entry 0. This path applies to every user id,
        // including "123".
        @Override
        public void onlineStateChange(Set<String> accounts) {
            // 更新指定联系人的在线状态
            for (String account : accounts) {
                LogUtils.logDebug("OnlineStateChangeObserver", "account:" + account);
                for (ConsultantListInfo.DataList mediaChatterList : mDatas) {
                    String mediaChatterId = mediaChatterList.getId();
                    OnlineState onlineState = OnlineStateEventCache.getOnlineState(mediaChatterId);
                    if (account.equals(mediaChatterId)) {
                        if (onlineState != null) {
                            switch (onlineState.getOnlineState()) {
                                case Online:
                                    mediaChatterList.setOnlineState(1);
                                    break;
                                case Offline:
                                    mediaChatterList.setOnlineState(0);
                                    break;
                            }
                        } else {
                            mediaChatterList.setOnlineState(0);
                        }
                    }
                }
            }
            // Same online-first stable sort as after a page load, so positions can change whenever
            // states change.
            Collections.sort(mDatas, new Comparator<ConsultantListInfo.DataList>() {
                @Override
                public int compare(ConsultantListInfo.DataList o1, ConsultantListInfo.DataList o2) {
                    return o2.getOnlineState() - o1.getOnlineState();
                }
            });
            mAdapter.notifyDataSetChanged();
        }
    };

    /**
     * ********************************** 权限管理 ***********************************************
     */
    private static final int BASIC_PERMISSION_REQUEST_CODE = 90;

    /**
     * 基本权限管理
     */
    private final String[] BASIC_PERMISSIONS = new String[]{
            Manifest.permission.RECORD_AUDIO
    };

    /**
     * Logs the current grant state of RECORD_AUDIO, then asks for it with request code 90.
     */
    private void requestBasicPermission() {
        MPermission.printMPermissionResult(true, this, BASIC_PERMISSIONS);
        MPermission.with(this)
                .setRequestCode(BASIC_PERMISSION_REQUEST_CODE)
                .permissions(BASIC_PERMISSIONS)
                .request();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands the result to MPermission, which matches it by request code.
        MPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView; unregisterReceiver throws if the receiver is
        // not registered.
        unregisterReceiver(receiver);
        registerOnlineStateChangeListener(false);
    }

    private void registerOnlineStateChangeListener(boolean register) {
        // With online state disabled, both register and unregister return here, so the calls stay
        // paired.
        if (!NimUIKitImpl.enableOnlineState()) {
            return;
        }
        NimUIKitImpl.getOnlineStateChangeObservable().registerOnlineStateChangeListeners(onlineStateChangeObserver, register);
    }
}
