/*
 * Builds a home screen as a paged, refreshable list of content items under one header view that
 * holds a notice line, a category grid, a promotional banner and three groups of consultants.
 * initView inflates the header and wires each adapter to a field list. initData and getData(1)
 * then fire independent network requests; their callbacks replace those lists and refresh the
 * adapters, while later pages only append content items to mDatas. Consultant entries carry an
 * online flag. It is set from the NIM online-state cache after each fetch and again by the
 * registered observer, and each group is re-sorted so online entries come first. Campaign ids
 * shared by getHomeActiveList, onResume and onClick decide the new-activity marker on
 * MainActivity, a delayed runnable hands sdkBean to HzSDK, and EventBus messages refetch the red
 * packet info or the consultants.
 */
package com.ralnolio.yjkapp.ui.home.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.pelnovik.hezisdk.HzSDK;
import com.pelnovik.hezisdk.bean.HzSDKBean;
import com.pelnovik.hezisdk.control.HzSDKFloatView;
import com.pelnovik.hezisdk.listener.HzSDKListener;
import com.pelnovik.hezisdk.listener.HzSDkBannerListener;
import com.pelnovik.hezisdk.views.HzSDKBannerView;
import com.pelnovik.hezisdk.views.HzSDKTriggerView;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.main.OnlineStateChangeObserver;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.ralnolio.yjkapp.R;
import com.ralnolio.yjkapp.api.APIConfig;
import com.ralnolio.yjkapp.api.InterfaceAPI;
import com.ralnolio.yjkapp.model.ActiveInfo;
import com.ralnolio.yjkapp.model.CamPainTigger;
import com.ralnolio.yjkapp.model.ChatterInfo;
import com.ralnolio.yjkapp.model.ClassifyMenu;
import com.ralnolio.yjkapp.model.ConsultantList;
import com.ralnolio.yjkapp.model.ContentInfo;
import com.ralnolio.yjkapp.model.HomeNotices;
import com.ralnolio.yjkapp.model.RedPacketInfo;
import com.ralnolio.yjkapp.model.VideoListInfo;
import com.ralnolio.yjkapp.model.event.ReceiveRedPacketEvent;
import com.ralnolio.yjkapp.model.event.UpdateHomeConsultant;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.yjkapp.nim.event.OnlineState;
import com.ralnolio.yjkapp.nim.event.OnlineStateEventCache;
import com.ralnolio.yjkapp.nim.event.OnlineStateEventSubscribe;
import com.ralnolio.yjkapp.ui.MainActivity;
import com.ralnolio.yjkapp.ui.auth.LoginActivity;
import com.ralnolio.yjkapp.ui.base.BaseRecyclerFragment;
import com.ralnolio.yjkapp.ui.base.WebViewActivity;
import com.ralnolio.yjkapp.ui.find.activity.VideoPlayActivity;
import com.ralnolio.yjkapp.ui.home.activity.ActiveListActivity;
import com.ralnolio.yjkapp.ui.home.adapter.ChatDecAdapter;
import com.ralnolio.yjkapp.ui.home.adapter.ConsultantDecAdapter;
import com.ralnolio.yjkapp.ui.home.adapter.HomeTagColumnAdapter;
import com.ralnolio.familyhealth.utils.DensityUtils;
import com.ralnolio.familyhealth.utils.PreUtils;
import com.ralnolio.familyhealth.utils.StringUtils;
import com.ralnolio.familyhealth.utils.ToastUtils;
import com.youth.banner.Banner;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 新版首页Fragment
 */
public class NewHomeFragement extends BaseRecyclerFragment<ContentInfo.ContentList> implements View.OnClickListener {
    private TextView tvContent, tvContentTitle, tvEffect; // 公告 内容标题
    private ChatDecAdapter chatDecAdapter, counselorDecAdapter; // 媒体咨询师 情绪咨询师
    private HomeTagColumnAdapter columnAdapter; // 标签栏
    private ConsultantDecAdapter consultantDecAdapter; // 推荐咨询师
    private DisplayMetrics dm;
    private LinearLayout llContentShow, llBanner, mLayout; // 是否显示内容专区外层布局
    private Banner banner;
    private HzSDKBannerView bannerView;
    /**
     * gridview is a four-column grid fed by columnAdapter. It is hidden whenever getClassifyMenu
     * returns a null or empty list.
     */
    private RecyclerView consultList, chatList, counselorList, gridview; // 推荐咨询师 媒体咨询师 情绪咨询师列表
    /**
     * Backing list for consultantDecAdapter. getIndexConsultant points this field at the response
     * list, and the online-state observer mutates whatever list the field refers to at that
     * moment. Neither adapter sees the change until getAddItem is called again.
     */
    private List<ConsultantList.Consltant> consltantList = new ArrayList<>();
    /**
     * chatterList backs chatDecAdapter and emotionList backs counselorDecAdapter. Each is swapped
     * for the response list in its fetch callback and handed back to its adapter through
     * getAddItem.
     */
    private List<ChatterInfo.Chatters> chatterList = new ArrayList<>();
    private List<ChatterInfo.Chatters> emotionList = new ArrayList<>();
    private List<ClassifyMenu.ClassMenu> classMenus = new ArrayList<>(); // 一级栏目列表
    private RequestOptions options;
    /**
     * type comes from the consultant response and goes to the adapter with every getAddItem call;
     * the adapter is constructed while it is still 0. The new-activity marker stays hidden when
     * activeId equals marketCampaignId or when marketCampaignId is zero or negative.
     */
    private int type, marketCampaignId, activeId; // 推荐咨询师类型 首页活动id
    /**
     * Set from the activity response. While it is true, tapping ivHomeActiveIcon does not request
     * the market ad.
     */
    private boolean isNewUser; // 是否是新用户
    private boolean canShowOtherChatDialog = false;
    private String activeUrl, activeTitle, bannerUrl; //活动链接 标题
    /**
     * NIM account ids collected from the consultant groups. Entries are only added, and the
     * contains check keeps each id once, so the subscription and profile calls receive every id
     * gathered so far, not just the latest response.
     */
    private List<String> cosultAccounts = new ArrayList<>(), chatAccounts = new ArrayList<>();
    private List<String> counselorAccounts = new ArrayList<>();
    private RedPacketInfo redPacketInfo; // 红包实体
    /**
     * Sent with getMarketAdInfo. It is assigned only when the activity response carries a marketAd
     * with a non-empty url; otherwise it keeps its previous value, starting at 0.
     */
    private int advertiseid; // 点击首页推荐运营活动id
    /**
     * Filled once in getHzSDKBean from the stored userId and account. It is then shared by the
     * banner, the delayed trigger and getCamPaignConditionality, which adds reserve params to the
     * same object.
     */
    private HzSDKBean sdkBean;
    /**
     * 3 * 1000 = 3000 milliseconds between the activity response and the HzSDK trigger.
     */
    private long HOME_DELAY_MILLIS = 3 * 1000;
    private Handler mHandler = new Handler();
    /**
     * Posted on mHandler by getHomeActiveList. A Handler built with no arguments uses the looper
     * of the thread that creates the fragment, so the trigger runs on that thread with the current
     * sdkBean.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            HzSDK.getInstance().trigger(getActivity(), sdkBean);
        }
    };
    private IntentFilter intentFilter;
    /**
     * Takes no arguments and sets no bundle; all state is loaded later by the lifecycle methods.
     */
    public static NewHomeFragement newInstance() {
        NewHomeFragement fragment = new NewHomeFragement();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so both @Subscribe methods receive events
        // for the fragment's whole lifetime, including while its view is stopped.
        EventBus.getDefault().register(this);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.fragment_new_home;
    }

    @Override
    protected void initData() {
        // Disabling nested scrolling stops the content list from dispatching nested scroll events
        // to its parents.
        mRecyclerView.setNestedScrollingEnabled(false);
        // The menu, the first content page and the activity info are requested in parallel, and
        // their callbacks may arrive in any order. Most of them write separate fields;
        // getHomeActiveList and onResume both set the tvNewActive marker from the same pair of
        // ids.
        getClassifyMenu();
        getData(mPage);
        getHomeActiveList();
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        // Registration also happens in onResume and is undone in onStop, so status changes are
        // applied to the lists while the fragment is started.
        registerOnlineStateChangeListener(true); // 注册监听网易云信在线状态

        // Glide options shared by every list image. Transformations run in the order given:
        // center-crop first, then corners rounded by 2dp converted to pixels for the current
        // density.
        options = RequestOptions.bitmapTransform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(DensityUtils.dp2px(getActivity(), 2.0F))));
        // Inflated with a null parent, so the root's layout attributes are not applied at
        // inflation. All header widgets below are looked up in this view, not in rootView.
        View viewHead = LayoutInflater.from(getActivity()).inflate(R.layout.home_list_head, null); // 首页头布局
        tvContent = (TextView) viewHead.findViewById(R.id.tvContent);
        llBanner = (LinearLayout) viewHead.findViewById(R.id.llBanner);
        banner = (Banner) viewHead.findViewById(R.id.homeBanner);
        mLayout = (LinearLayout) viewHead.findViewById(R.id.indicator);
        consultList = (RecyclerView) viewHead.findViewById(R.id.consultList);
        consultList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // type is still 0 here; the real value reaches the adapter only through getAddItem after
        // the consultant response.
        consultantDecAdapter = new ConsultantDecAdapter(this, consltantList, type);
        consultList.setAdapter(consultantDecAdapter);
        chatList = (RecyclerView) viewHead.findViewById(R.id.chatList);
        chatList.setLayoutManager(new LinearLayoutManager(getActivity()));
        chatDecAdapter = new ChatDecAdapter(this, chatterList);
        chatList.setAdapter(chatDecAdapter);
        tvContentTitle = (TextView) viewHead.findViewById(R.id.tvContentTitle);
        tvEffect = (TextView) viewHead.findViewById(R.id.tvContentEffect);
        llContentShow = (LinearLayout) viewHead.findViewById(R.id.llContentShow);
        counselorList = (RecyclerView) viewHead.findViewById(R.id.counselorList);
        counselorDecAdapter = new ChatDecAdapter(this, emotionList);
        counselorList.setLayoutManager(new LinearLayoutManager(getActivity()));
        counselorList.setAdapter(counselorDecAdapter);
        bannerView = (HzSDKBannerView) viewHead.findViewById(R.id.bannerView);
        gridview = (RecyclerView) viewHead.findViewById(R.id.gridview);
        gridview.setLayoutManager(new GridLayoutManager(getContext(), 4)); // 一排四个
        columnAdapter = new HomeTagColumnAdapter(this, classMenus);
        gridview.setAdapter(columnAdapter);

        // The header is added once per view creation and scrolls together with the content items.
        mRecyclerView.addHeaderView(viewHead); // 添加头布局

        // 动态设置banner宽高，高度为屏幕宽度的0.37倍
        dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The banner height is the screen width times 0.37, truncated to int. Example: a width of
        // 1080 pixels gives 399.6, stored as 399.
        banner.setLayoutParams(new LinearLayout.LayoutParams(dm.widthPixels, (int) (dm.widthPixels * 0.37)));
        // Must run after bannerView has been looked up in the header, because it configures that
        // view and starts its loading.
        getHzSDKBean();
    }

    // 领取红包成功的消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveRedPacketEvent(ReceiveRedPacketEvent eventBus) {
        // 请求红包信息接口
        getRedPacketInfo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so no events reach a destroyed fragment.
        EventBus.getDefault().unregister(this); // 取消订阅
    }

    @Override
    public void onResume() {
        super.onResume();
        registerOnlineStateChangeListener(true);
        // Reads the campaign id that onClick saved under a key equal to the stored phone number
        // ("tel"), defaulting to 0. Before the activity response arrives, marketCampaignId is
        // still 0, so the marker stays hidden.
        activeId = PreUtils.getInstance().getIntOrDefault(PreUtils.getInstance().getString("tel"), 0);
        // Example: a saved id of 12 with a latest id of 15 shows the marker; a saved id of 15 with
        // a latest id of 15, or a latest id of 0, hides it.
        MainActivity.tvNewActive.setVisibility(activeId == marketCampaignId || marketCampaignId <= 0 ? View.GONE : View.VISIBLE);
        tvContent.setFocusable(true);
        tvContent.requestFocus();
        // Notices are refetched on every resume, while the other header lists reload only on
        // page-1 loads.
        getIndexNotices(); // 首页公告栏
        // When the stored userId is "123" and isLogin is false, the flag is set to true before the
        // consultants are refetched. Later resumes skip this until isLogin is cleared elsewhere.
        if (PreUtils.getInstance().getString("userId").equals("123") && !PreUtils.getInstance().getBoolean("isLogin")) {
            PreUtils.getInstance().putBoolean2("isLogin", true);
            getIndexConsultant(); // 推荐咨询师
        }
    }

    // 收到更新推荐咨询师 重新获取推荐咨询师数据
    @Subscribe
    public void onUpdateConsult(UpdateHomeConsultant homeConsultant) {
        // No threadMode is given, so EventBus uses POSTING and this runs on the thread that posted
        // the event. getIndexConsultant only starts a request from there.
        getIndexConsultant(); // 获取推荐咨询师
    }

    @Override
    public void onStart() {
        super.onStart();
        // Autoplay is started in onStart and stopped in onStop, so the banner does not rotate
        // while the fragment is not visible.
        banner.startAutoPlay();
    }

    @Override
    public void onStop() {
        super.onStop();
        banner.stopAutoPlay();
        // Unregistering here means online changes that happen while the fragment is stopped are
        // only picked up by the next fetch or by later observer calls.
        registerOnlineStateChangeListener(false);
    }


    /**
     * Builds sdkBean from the stored userId and account; when the account is null or empty, "123"
     * is used as the mobile. It then styles the indicator and image scaling of bannerView and
     * calls disPlayWithBean. The HzSDK listener is set on the same bean object afterwards, before
     * the delayed trigger uses it.
     */
    private void getHzSDKBean() {
        // 数据
        sdkBean = new HzSDKBean();
        sdkBean.setUserName(PreUtils.getInstance().getString("userId"));
        sdkBean.setMobile(StringUtils.isNullOrEmpty(PreUtils.getInstance().getString("account")) ? "123" : PreUtils.getInstance().getString("account"));
        sdkBean.setPositionKey("YOUR_POSITION_KEY");
        // 活动参数条件
        sdkBean.setEvent("myEvent");

        // 轮播
        bannerView.setDefaultLoadingBg(R.mipmap.ic_launcher);
        bannerView.setPointBottomMargin(20);
        bannerView.setPointRightMargin(18);
        bannerView.setPointSize(10);
        bannerView.setNomalPointBgColor(getResources().getColor(R.color.color_DDDDDD));
        bannerView.setSelectPointBgColor(getResources().getColor(R.color.color_66A3FF));

        // 浮图不自动透明
        sdkBean.setIconAutoTransparent(false);
        // 浮图自动隐藏
        sdkBean.setIconAutoHidden(true);
        // The icon flags are set on the bean before disPlayWithBean, so they are present when the
        // banner reads the bean.
        sdkBean.setIconAutoPullOver(false);
        bannerView.setImgScaleType(ImageView.ScaleType.CENTER_CROP);
        bannerView.setBannerListener(hzSDkBannerListener);
        bannerView.disPlayWithBean(sdkBean);
        sdkBean.setHzSDKListener(hzSDKListener);

    }
    @Override
    public void getData(int page) {
        // Page 1, from initData or a pull refresh, also reloads the banner and all three
        // consultant groups. Every call requests content using the field mPage rather than the
        // page argument.
        if (page == 1) {
            bannerView.reload(); // 网关信息
            getIndexConsultant(); // 推荐咨询师
            getIndexMediaChatter(); // 媒体咨询师
            getIndexEmotionalChatter(); // 情绪咨询师
        }
        getIndexDiscContent(mPage);

    }


    /**
     * 注册/注销网络在线状态变化监听
     */
    private void registerOnlineStateChangeListener(boolean register) {
        // When online state is disabled in NimUIKitImpl, neither registering nor unregistering
        // happens, and the lists keep the flags set at fetch time.
        if (!NimUIKitImpl.enableOnlineState()) {
            return;
        }
        NimUIKitImpl.getOnlineStateChangeObservable().registerOnlineStateChangeListeners(onlineStateChangeObserver, register);
    }
    /**
     * For each changed account, the cache is read once. Any entry whose id matches gets 1 when a
     * cached state exists and 0 when none does, and entries with other ids keep their value. Every
     * group is re-sorted after each account, and the adapters are refreshed once after all
     * accounts.
     */
    OnlineStateChangeObserver onlineStateChangeObserver = new OnlineStateChangeObserver() {
        @Override
        public void onlineStateChange(Set<String> accounts) {
            // 账号在线状态改变时，更新各列表中对应用户的在线状态并重新排序
            for(String str : accounts){
                // A missing cache entry counts as offline.
                OnlineState onlineState = OnlineStateEventCache.getOnlineState(str); // 在线状态
                String nimId = str; // 网易云信id
                // 循环推荐示话师列表
                for (int i = 0; i < consltantList.size(); i++) {
                    List<ConsultantList.Consltant.FrontlineConsltant> frontlineConsltants = consltantList.get(i).getList();
                    for (ConsultantList.Consltant.FrontlineConsltant consltant : frontlineConsltants) {
                        String consltId = consltant.getId();// 接口返回得id
                        // Example: if account "a" has a cached state, the consultant whose id is
                        // "a" gets 1; if the cache has nothing for "a", that consultant gets 0.
                        if (onlineState != null && consltId.equals(nimId)) {
                            consltant.setOnlineState(1);
                        } else if (onlineState == null && consltId.equals(nimId)) {
                            consltant.setOnlineState(0);
                        }
                    }
                    // 在线的排在离线之前
                    Collections.sort(frontlineConsltants, new Comparator<ConsultantList.Consltant.FrontlineConsltant>() {
                        @Override
                        public int compare(ConsultantList.Consltant.FrontlineConsltant consltantInfo1, ConsultantList.Consltant.FrontlineConsltant consltantInfo2) {
                            return (consltantInfo2.getOnlineState()) - (consltantInfo1.getOnlineState());
                        }
                    });
                }
                // 媒体咨询师
                for (int i = 0; i < chatterList.size(); i++) {
                    // Media and emotional entries are matched on getMcId, while recommended
                    // consultants are matched on getId.
                    List<ChatterInfo.Chatters.ChattersList> chattersList = chatterList.get(i).getList();
                    for (ChatterInfo.Chatters.ChattersList chatters : chattersList) {
                        String chatId = chatters.getMcId();
                        if (onlineState != null && chatId.equals(nimId)) {
                            chatters.setOnlineState(1);
                        } else if (onlineState == null && chatId.equals(nimId)) {
                            chatters.setOnlineState(0);
                        }
                    }
                    // 按照在线与离线进行排序
                    Collections.sort(chattersList, new Comparator<ChatterInfo.Chatters.ChattersList>() {
                        @Override
                        public int compare(ChatterInfo.Chatters.ChattersList t1, ChatterInfo.Chatters.ChattersList t2) {
                            return (t2.getOnlineState() - t1.getOnlineState());
                        }
                    });
                }
                // 情绪咨询师
                for (int i = 0; i < emotionList.size(); i++) {
                    List<ChatterInfo.Chatters.ChattersList> emotion = emotionList.get(i).getList();
                    for (ChatterInfo.Chatters.ChattersList emotionInfo : emotion) {
                        String emId = emotionInfo.getMcId();
                        if (onlineState != null && emId.equals(nimId)) {
                            emotionInfo.setOnlineState(1);
                        } else if (onlineState == null && emId.equals(nimId)) {
                            emotionInfo.setOnlineState(0);

                        }
                    }
                    // 按照在线与离线进行排序
                    Collections.sort(emotion, new Comparator<ChatterInfo.Chatters.ChattersList>() {
                        @Override
                        public int compare(ChatterInfo.Chatters.ChattersList emt1, ChatterInfo.Chatters.ChattersList emt2) {
                            return (emt2.getOnlineState() - emt1.getOnlineState());
                        }
                    });
                }

            }

            // 刷新列表
            if (chatDecAdapter != null) {
                // The adapters receive the mutated lists. The null checks cover a status callback
                // that arrives before initView has created them.
                chatDecAdapter.getAddItem(chatterList);
            }
            if (consultantDecAdapter !=null ) {
                consultantDecAdapter.getAddItem(consltantList, type);
            }
            if (counselorDecAdapter != null) {
                counselorDecAdapter.getAddItem(emotionList);
            }
        }
    };

    @Override
    protected void initListener() {
        super.initListener();
        // These are static views of MainActivity, so taps on them are routed to this fragment's
        // onClick.
        MainActivity.ivHomeActive.setOnClickListener(this);
        MainActivity.redPacketIv.setOnClickListener(this);
        MainActivity.redPacket2Iv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the two ids below are handled; taps on the red packet images fall through with no
        // action here.
        switch (v.getId()) {
            case R.id.ivHomeActive: // 首页显示最新活动
                if (isAuthLogin()) {
                    // Saves the current campaign id under the phone-number key, so the next
                    // onResume reads it back into activeId and hides the marker.
                    PreUtils.getInstance().putInt2(PreUtils.getInstance().getString("tel"), marketCampaignId); // 存放活动id
                    MainActivity.tvNewActive.setVisibility(activeId == marketCampaignId || marketCampaignId <= 0 ? View.GONE : View.VISIBLE);
                    openActivity(ActiveListActivity.class, null);
                }
                break;
            case R.id.ivHomeActiveIcon: // 请求首页最新活动
                // Only logged-in users who are not flagged as new trigger the ad request.
                if (isAuthLogin() && !isNewUser)
                getMarketAdInfo();
                break;
        }
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_content_list;
    }

    @Override
    protected RecyclerView.ViewHolder getViewHolder(View view) {
        return new  ContentHolder(view);
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder holder, int position) {
        // Each bind sets the visibility of the image areas for the chosen layout and a new click
        // listener on llContent, because holders are reused across items.
        final ContentHolder contentHolder = (ContentHolder) holder;
       final ContentInfo.ContentList contentList = mDatas.get(position);

        contentHolder.tvContentTitle.setText(contentList.getTitle()); // 内容标题
        contentHolder.tvPublishTime.setText(contentList.getPublishTime()); // 内容发布时间
        contentHolder.tvUV.setText("浏览量:" + contentList.getBv()); // 内容浏览量
        List<String> imgUrlList = contentList.getImgUrlList();
        // contentType 2 always takes the video layout, whatever piclayout says. All other types
        // are laid out by piclayout, and a piclayout outside 1 to 3 matches no case, so no view or
        // listener is changed for that bind.
        if (contentList.getContentType() == 2) {
            contentHolder.ivImage.setVisibility(View.GONE);
            contentHolder.llThreeImage.setVisibility(View.GONE);
            contentHolder.rlBigImage.setVisibility(View.VISIBLE);
            contentHolder.ivPlayIcon.setVisibility(View.VISIBLE);
            // 展示大图
            if (!StringUtils.isNullOrEmpty(contentList.getPicUrl())) {
                Glide.with(getActivity()).load(contentList.getPicUrl()).apply(options).into(contentHolder.ivBigImage);

            } else {
                if (imgUrlList != null && imgUrlList.size() > 0) {
                    Glide.with(getActivity()).load(contentList.getImgUrlList().get(0)).apply(options).into(contentHolder.ivBigImage);
                }
            }

            // Summary text is cleared here; of all the layouts, only TYPE_RIGHT_IMAGE shows it.
            contentHolder.tvContent.setText("");
            contentHolder.llContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // While the stored userId is "123", a click opens LoginActivity instead of the
                    // item and no click is counted.
                    if (PreUtils.getInstance().getString("userId").equals("123")) {
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                    } else {
                        // 保存点击浏览量
                        saveClickNum(contentHolder, contentList.getId());
                        // VideoPlayActivity gets a one-element list with only id, duration, url
                        // and title filled in. play_position 0 points at that element, and the
                        // page extras 0 and 10 go along with single_video true.
                        List<VideoListInfo.VideoInfo> videoDatas = new ArrayList<>();
                        VideoListInfo.VideoInfo videoInfo = new VideoListInfo.VideoInfo();
                        videoInfo.setId(contentList.getId());
                        videoInfo.setDuration(contentList.getDuration());
                        videoInfo.setContentUrl(contentList.getContentUrl());
                        videoInfo.setTitle(contentList.getTitle());
                        videoDatas.add(videoInfo);
                        Intent intent = new Intent(getActivity(), VideoPlayActivity.class);
                        // The cast works because ArrayList is Serializable; Java serialization
                        // also requires each VideoInfo element to be serializable when the extra
                        // is written.
                        intent.putExtra("video_infos", (Serializable) videoDatas);
                        intent.putExtra("play_position", 0);
                        intent.putExtra("title", contentList.getTitle());
                        intent.putExtra("page_num", 0);
                        intent.putExtra("page_size", 10);
                        intent.putExtra("single_video", true);
                        getActivity().startActivity(intent);
                    }
                }
            });

        } else {
            // TYPE_RIGHT_IMAGE, TYPE_PULL_IMAGE and TYPE_THREE_IMAGE are 1, 2 and 3.
            switch (contentList.getPiclayout()) {
                case TYPE_RIGHT_IMAGE: // 布局右侧一张辅图
                    contentHolder.ivImage.setVisibility(View.VISIBLE);
                    contentHolder.llThreeImage.setVisibility(View.GONE);
                    contentHolder.rlBigImage.setVisibility(View.GONE);
                    if (!StringUtils.isNullOrEmpty(contentList.getPicUrl())) {
                        Glide.with(getActivity()).load(contentList.getPicUrl()).apply(options).into(contentHolder.ivImage);

                    } else {
                        if (imgUrlList != null && imgUrlList.size() > 0) {
                            Glide.with(getActivity()).load(contentList.getImgUrlList().get(0)).apply(options).into(contentHolder.ivImage);
                        }
                    }
                    // Only this layout fills the summary text.
                    contentHolder.tvContent.setText(contentList.getSummary());
                    contentHolder.llContent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (PreUtils.getInstance().getString("userId").equals("123")) {
                                startActivity(new Intent(getActivity(), LoginActivity.class));
                            } else {
                                // 保存点击浏览量
                                saveClickNum(contentHolder, contentList.getId());
                                // Opens the content page with the item's url, title and id; the
                                // click is counted first through saveClickNum.
                                WebViewActivity.openContentWebView(getActivity(), contentList.getContentUrl(), contentList.getTitle(), contentList.getId(), true);
                            }
                        }
                    });
                    break;
                case TYPE_PULL_IMAGE:  // 布局下部一张主图
                    contentHolder.rlBigImage.setVisibility(View.VISIBLE);
                    // The play icon is hidden because a reused holder may come from a video item
                    // that made it visible.
                    contentHolder.ivPlayIcon.setVisibility(View.GONE);
                    contentHolder.ivImage.setVisibility(View.GONE);
                    contentHolder.llThreeImage.setVisibility(View.GONE);
                    // 展示大图
                    if (!StringUtils.isNullOrEmpty(contentList.getPicUrl())) {
                        Glide.with(getActivity()).load(contentList.getPicUrl()).apply(options).into(contentHolder.ivBigImage);

                    } else {
                        if (imgUrlList != null && imgUrlList.size() > 0) {
                            Glide.with(getActivity()).load(contentList.getImgUrlList().get(0)).apply(options).into(contentHolder.ivBigImage);
                        }
                    }


                    contentHolder.tvContent.setText("");
                    contentHolder.llContent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (PreUtils.getInstance().getString("userId").equals("123")) {
                                startActivity(new Intent(getActivity(), LoginActivity.class));
                            } else {
                                // 保存点击浏览量
                                saveClickNum(contentHolder, contentList.getId());
                                WebViewActivity.openContentWebView(getActivity(), contentList.getContentUrl(), contentList.getTitle(), contentList.getId(), true);
                            }
                        }
                    });
                    break;
                case TYPE_THREE_IMAGE: //  3张图
                    contentHolder.rlBigImage.setVisibility(View.GONE);
                    contentHolder.ivImage.setVisibility(View.GONE);
                    contentHolder.llThreeImage.setVisibility(View.VISIBLE);
                    // The loop loads at most the first three URLs into the three picture views in
                    // order. Extra URLs are ignored, and with fewer URLs the remaining pictures
                    // get no new load.
                    if (imgUrlList != null && imgUrlList.size() > 0) {
                        for (int i = 0; i < imgUrlList.size(); i++) {
                            if (imgUrlList.size() >= 1 && i == 0) {
                                Glide.with(getActivity()).load(imgUrlList.get(0)).apply(options).into(contentHolder.pictureIv1);

                            } else if (imgUrlList.size() >= 2 && i == 1) {
                                Glide.with(getActivity()).load(imgUrlList.get(1)).apply(options).into(contentHolder.pictureIv2);

                            } else if (imgUrlList.size() >= 3 && i == 2) {
                                Glide.with(getActivity()).load(imgUrlList.get(2)).apply(options).into(contentHolder.pictureIv3);
                            }
                        }

                    }
                    contentHolder.tvContent.setText("");
                    contentHolder.llContent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (PreUtils.getInstance().getString("userId").equals("123")) {
                                startActivity(new Intent(getActivity(), LoginActivity.class));
                            } else {
                                // 保存点击浏览量
                                saveClickNum(contentHolder, contentList.getId());
                                WebViewActivity.openContentWebView(getActivity(), contentList.getContentUrl(), contentList.getTitle(), contentList.getId(), true);
                            }
                        }
                    });
                    break;
            }
        }
    }

    /**
     * -------------------------------------------- 接口请求 --------------------------------------------
     */

    // 首页公告
    private void getIndexNotices() {
        // The callback reads getList without a null check, so the response must carry a list. An
        // empty list hides tvContent; otherwise only the first notice is shown.
        InterfaceAPI.getInstance().getIndexNotices(new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                HomeNotices homeNotices = jsonResponse.getData(HomeNotices.class);
                List<HomeNotices.Notices> noticesList = homeNotices.getList();
                tvContent.setVisibility(noticesList.size() > 0 ? View.VISIBLE : View.GONE); // 是否显示公告
                if (noticesList.size() > 0) {
                    tvContent.setText(noticesList.get(0).getContent()); // 显示第一条
                }
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {

            }
        });
    }

    // 首页活动显示
    private void getHomeActiveList() {
        // Besides filling the ad fields, this response sets the campaign id and the new-user flag,
        // and schedules the HzSDK trigger.
        InterfaceAPI.getInstance().getHomeActiveList(new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                final ActiveInfo activeInfo = jsonResponse.getData(ActiveInfo.class);
                ActiveInfo.MarketAd marketAd = activeInfo.getMarketAd();
                // The ad fields change only for an ad with a non-empty url; otherwise activeUrl,
                // activeTitle and advertiseid keep their earlier values.
                if (marketAd != null && !StringUtils.isNullOrEmpty(marketAd.getAdUrl())) {
                    activeUrl = marketAd.getAdUrl();
                    activeTitle = marketAd.getTitle();
                    advertiseid = marketAd.getmId();
                }
                // Assigned on every response, so a later onResume compares the stored id against
                // this value.
                marketCampaignId = activeInfo.getMarketCampaignId(); // 赋值活动id
                isNewUser = activeInfo.isNewUser();

                MainActivity.tvNewActive.setVisibility(activeId == marketCampaignId || marketCampaignId <= 0 ? View.GONE : View.VISIBLE); // 是否显示最新活动小红点

                // When the stored switchRole flag is true, the delayed trigger is skipped for this
                // response. The flag is then reset to false, so only the first response after it
                // was set is affected.
                if (!PreUtils.getInstance().getBoolean("switchRole")) {
                    mHandler.postDelayed(mRunnable, HOME_DELAY_MILLIS);
                }
                PreUtils.getInstance().putBoolean2("switchRole", false);
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {

            }
        });
    }

    // 首页运营活动-最新活动
    private void getMarketAdInfo() {
        // The response body is not read; success only opens activeUrl with the token appended.
        // This relies on getHomeActiveList having set activeUrl. Example: page?x=1 becomes
        // page?x=1&token=<token>, and page becomes page?token=<token>.
        InterfaceAPI.getInstance().getMarketAdInfo(advertiseid, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                if (activeUrl.contains("?")) {
                    WebViewActivity.openWebView(getActivity(), activeUrl + "&token=" + PreUtils.getInstance().getString("token"), activeTitle);

                } else {
                    WebViewActivity.openWebView(getActivity(), activeUrl + "?token=" + PreUtils.getInstance().getString("token"), activeTitle);
                }
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
                // On failure, only the server's message is shown and no page opens.
                ToastUtils.showToast(errorMsg);
            }
        });
    }

    // 首页推荐咨询师
    private void getIndexConsultant() {
        // The id stored under "csId" is sent with the request.
        String csUserId = PreUtils.getInstance().getString("csId"); // 推荐咨询师id
        InterfaceAPI.getInstance().getIndexConsultant(csUserId, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                ConsultantList consultantList = jsonResponse.getData(ConsultantList.class);
                // The type and list from the response replace the current ones; the adapter gets
                // both together at the end.
                type = consultantList.getType();
                List<ConsultantList.Consltant> list = consultantList.getConsultList();
                // The old list is cleared, and then the field is pointed at the response list.
                NewHomeFragement.this.consltantList.clear();
                NewHomeFragement.this.consltantList = list;
                // 获取网易云信accountid
                for(int i = 0; i < NewHomeFragement.this.consltantList.size(); i++) {
                    List<ConsultantList.Consltant.FrontlineConsltant> frontlineConsltants = NewHomeFragement.this.consltantList.get(i).getList();
                    for (ConsultantList.Consltant.FrontlineConsltant consultant : frontlineConsltants) {
                        if (!cosultAccounts.contains(consultant.getId())) {
                            cosultAccounts.add(consultant.getId());
                        }
                    }
                    // 24 * 60 * 60 evaluates to 86400 and is passed as the second argument.
                    OnlineStateEventSubscribe.subscribeOnlineStateEvent(cosultAccounts, 24 * 60 * 60);
                    // 获取用户资料
                    NimUIKit.getUserInfoProvider().getUserInfo(cosultAccounts);
                }
                // Online flags and sorting are applied only when the stored userId is not "123";
                // otherwise entries keep the values from the response.
                if (!PreUtils.getInstance().getString("userId").equals("123")) {
                    // 循环推荐示话师列表
                    for (int i = 0; i < NewHomeFragement.this.consltantList.size(); i++) {
                        List<ConsultantList.Consltant.FrontlineConsltant> frontlineConsltants = NewHomeFragement.this.consltantList.get(i).getList();
                        for (ConsultantList.Consltant.FrontlineConsltant consltant : frontlineConsltants) {
                            // A null cache result sets 0 and any cached state sets 1, so every
                            // entry ends with a flag of 0 or 1.
                            OnlineState onlineState = OnlineStateEventCache.getOnlineState(consltant.getId()); // 在线状态
                            if (onlineState != null) {
                                consltant.setOnlineState(1);
                            } else if (onlineState == null) {
                                consltant.setOnlineState(0);
                            }
                        }
                        // 在线的排在离线之前
                        Collections.sort(frontlineConsltants, new Comparator<ConsultantList.Consltant.FrontlineConsltant>() {
                            @Override
                            public int compare(ConsultantList.Consltant.FrontlineConsltant consltantInfo1, ConsultantList.Consltant.FrontlineConsltant consltantInfo2) {
                                return (consltantInfo2.getOnlineState()) - (consltantInfo1.getOnlineState());
                            }
                        });
                    }
                }

                // Runs on every successful response, so the list and type reach the adapter even
                // when the online step was skipped.
                consultantDecAdapter.getAddItem(NewHomeFragement.this.consltantList, type);

            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {

            }
        });
    }

    // 首页媒体咨询师
    private void getIndexMediaChatter() {
        InterfaceAPI.getInstance().getIndexMediaChatter(new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                // Same flow as getIndexConsultant, but ids come from getMcId and are collected
                // into chatAccounts.
                ChatterInfo chatterInfo = jsonResponse.getData(ChatterInfo.class);
                List<ChatterInfo.Chatters> chatterLists = chatterInfo.getChatters();
                chatterList.clear();
                chatterList = chatterLists;
                // 获取网易云信accountid
                for(int j = 0; j < chatterList.size(); j++) {
                    List<ChatterInfo.Chatters.ChattersList> chattersList = chatterList.get(j).getList();
                    for (ChatterInfo.Chatters.ChattersList chatters : chattersList) {
                        if (!chatAccounts.contains(chatters.getMcId())) {
                            chatAccounts.add(chatters.getMcId());
                        }
                    }
                    OnlineStateEventSubscribe.subscribeOnlineStateEvent(chatAccounts, 24 * 60 * 60);
                    // 获取用户资料
                    NimUIKit.getUserInfoProvider().getUserInfo(chatAccounts);
                }

                // As with the recommended consultants, flags and sorting are skipped when the
                // stored userId is "123".
                if (!PreUtils.getInstance().getString("userId").equals("123")) {
                    // 循环媒体咨询师
                    for (int i = 0; i < chatterList.size(); i++) {
                        List<ChatterInfo.Chatters.ChattersList> chattersList = chatterList.get(i).getList();
                        for (ChatterInfo.Chatters.ChattersList chatters : chattersList) {
                            OnlineState onlineState = OnlineStateEventCache.getOnlineState(chatters.getMcId()); // 在线状态
                            if (onlineState != null) {
                                chatters.setOnlineState(1);
                            } else if (onlineState == null) {
                                chatters.setOnlineState(0);
                            }
                        }
                        // 按照在线与离线进行排序
                        Collections.sort(chattersList, new Comparator<ChatterInfo.Chatters.ChattersList>() {
                            @Override
                            public int compare(ChatterInfo.Chatters.ChattersList t1, ChatterInfo.Chatters.ChattersList t2) {
                                return (t2.getOnlineState() - t1.getOnlineState());
                            }
                        });
                    }
                }


                // Hands the replaced and sorted list to chatDecAdapter.
                chatDecAdapter.getAddItem(NewHomeFragement.this.chatterList);
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {

            }
        });
    }

    // 首页情绪咨询师
    private void getIndexEmotionalChatter() {
        InterfaceAPI.getInstance().getIndexEmotionalChatter(new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                // Same flow as the media chatter request, with ids collected into
                // counselorAccounts and the result sent to counselorDecAdapter.
                ChatterInfo emotionalInfo = jsonResponse.getData(ChatterInfo.class);
                List<ChatterInfo.Chatters> emotionChatter = emotionalInfo.getChatters();
                emotionList.clear();
                emotionList = emotionChatter;
                for (int i = 0; i < emotionList.size(); i++) {
                    List<ChatterInfo.Chatters.ChattersList> chattersList = emotionList.get(i).getList();
                    for (ChatterInfo.Chatters.ChattersList chatters : chattersList) {
                        if (!counselorAccounts.contains(chatters.getMcId())) {
                            counselorAccounts.add(chatters.getMcId());
                        }
                    }
                    OnlineStateEventSubscribe.subscribeOnlineStateEvent(counselorAccounts, 24 * 60 * 60);
                    // 获取用户资料
                    NimUIKit.getUserInfoProvider().getUserInfo(counselorAccounts);
                }

                // Flags and sorting again apply only when the stored userId is not "123".
                if (!PreUtils.getInstance().getString("userId").equals("123")) {
                    // 循环情绪咨询师
                    for (int i = 0; i < emotionList.size(); i++) {
                        List<ChatterInfo.Chatters.ChattersList> emotion = emotionList.get(i).getList();
                        for (ChatterInfo.Chatters.ChattersList emotionInfo : emotion) {
                            OnlineState onlineState = OnlineStateEventCache.getOnlineState(emotionInfo.getMcId()); // 在线状态
                            if (onlineState != null) {
                                emotionInfo.setOnlineState(1);
                            } else if (onlineState == null) {
                                emotionInfo.setOnlineState(0);

                            }
                        }
                        // 按照在线与离线进行排序
                        Collections.sort(emotion, new Comparator<ChatterInfo.Chatters.ChattersList>() {
                            @Override
                            public int compare(ChatterInfo.Chatters.ChattersList emt1, ChatterInfo.Chatters.ChattersList emt2) {
                                return (emt2.getOnlineState() - emt1.getOnlineState());
                            }
                        });
                    }
                }
                counselorDecAdapter.getAddItem(emotionList);
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {

            }
        });
    }

    // 首页发现内容
    private void getIndexDiscContent(int page) {
        // The page size is the base class's mPageSize.
        InterfaceAPI.getInstance().getIndexDiscContent(page, mPageSize, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                ContentInfo contentInfo = jsonResponse.getData(ContentInfo.class);

                tvContentTitle.setText(contentInfo.getTitle());
                tvEffect.setText(contentInfo.getSubtitle());
                List<ContentInfo.ContentList> list = contentInfo.getList();
                // && binds tighter than ||, so the area hides when the first page is empty or the
                // title is null or empty. Example: page 2 with no items but a title keeps it
                // visible; any page with an empty title hides it.
                llContentShow.setVisibility(mPage == 1 && list.size() <= 0 || StringUtils.isNullOrEmpty(contentInfo.getTitle()) ? View.GONE : View.VISIBLE);
                if (mPage == 1) {
                    // Page 1 clears mDatas before adding, so a refresh replaces the content; later
                    // pages append.
                    mDatas.clear();
                    mRecyclerView.refreshComplete();
                } else {
                    mRecyclerView.loadMoreComplete();
                }
                // An empty page tells the list that there are no more pages; adding the empty list
                // then changes nothing.
                if (list.size() == 0) {
                    mRecyclerView.setNoMore(true);
                }

                mDatas.addAll(list);
                // The whole adapter is redrawn, header included, after every page.
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
                // On failure, only the loading state that matches the current page is ended;
                // mDatas is left unchanged.
                if (mPage == 1) {
                    mRecyclerView.refreshComplete();
                } else {
                    mRecyclerView.loadMoreComplete();
                }
            }
        });
    }

    // 请求用户活动红包信息
    private void getRedPacketInfo() {
        InterfaceAPI.getInstance().getRedPacketInfo(new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                // The response is kept in redPacketInfo, and its two fields decide the entry
                // button.
                redPacketInfo = jsonResponse.getData(RedPacketInfo.class);
                int activityid = redPacketInfo.getActivityid(); // 活动id
                int gain = redPacketInfo.getGain(); //  标记有未领取的顺豆币 1：是 0：否
                // 如果存在活动id且标记位等于1 便显示红包入口按钮
                if (activityid == 0 || 1 != gain) {
                    MainActivity.redPacketIv.setVisibility(View.GONE);
                } else {
                    MainActivity.redPacketIv.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
                ToastUtils.showToast(errorMsg);

            }
        });
    }


    private void getClassifyMenu() {
        InterfaceAPI.getInstance().getClassifyMenu(new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                ClassifyMenu classifyMenu = jsonResponse.getData(ClassifyMenu.class);
                List<ClassifyMenu.ClassMenu> list = classifyMenu.getList();
                // The grid is shown only for a non-null, non-empty list. The list is passed to the
                // adapter even when it is null.
                gridview.setVisibility((list != null && list.size() > 0) ? View.VISIBLE : View.GONE);
                columnAdapter.getAddItem(list);
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {

            }
        });
    }

    private void saveClickNum(ContentHolder holder, int id) {
        // Posts a click for the content id and shows the returned count.
        InterfaceAPI.getInstance().postClickNum(id, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                ContentInfo contentInfo = jsonResponse.getData(ContentInfo.class);
                // Banner clicks pass a null holder, so for them only the request is made.
                if (holder != null) {
                    // The server's count replaces the displayed one, so the counter updates
                    // without reloading the list.
                    holder.tvUV.setText("浏览量:" + contentInfo.getBv());
                }
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
                ToastUtils.showToast(errorMsg);
            }
        });
    }

    // 网关信息点击
    private void getCampaignDetails(int marketCampaignId) {
        // Only the request is made and its result is ignored; it is used to count banner clicks
        // whose browseVolume is "2".
        InterfaceAPI.getInstance().getCampaignDetails(marketCampaignId, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {

            }
        });

    }

    // 得到活动参数
    private void getCamPaignConditionality() {
        // Stores the response's conditionality under "extra_params" in a new map, which replaces
        // the reserve params on sdkBean.
        InterfaceAPI.getInstance().getCamPaignConditionality(new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                CamPainTigger camPainTigger = jsonResponse.getData(CamPainTigger.class);
                HashMap<String, String> customeDatas = new HashMap<String, String>();
                customeDatas.put("extra_params", camPainTigger.getConditionality());
                sdkBean.setReserveParams(customeDatas);
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {

            }
        });
    }


    /**
     * ---------------------------------------------------------- ViewHolder ----------------------------------------------------------
     */


    public static final int TYPE_RIGHT_IMAGE = 1;
    /**
     * The getPiclayout values handled by bindView: 1 is a right-hand thumbnail with a summary, 2
     * is a large image below, and 3 is a row of up to three images.
     */
    public static final int TYPE_PULL_IMAGE = 2;
    public static final int TYPE_THREE_IMAGE = 3;

    /**
     * Looks up every view of item_content_list once. bindView toggles their visibility per item,
     * so each layout branch must set all of the image areas it uses.
     */
    public class ContentHolder extends RecyclerView.ViewHolder {

        private LinearLayout llContent; // 内容
        private ImageView ivImage, ivBigImage; // 内容图片 左右案例图片 主图
        private RelativeLayout rlBigImage; // 小案例相对布局
        private LinearLayout llThreeImage; // 小案例
        private ImageView pictureIv1, pictureIv2, pictureIv3; // 小案例的三张图片
        private TextView tvContentTitle, tvContent, tvPublishTime, tvUV; // 内容标题 内容描述 发布时间 浏览量
        private ImageView ivPlayIcon; // 播放图标


        public ContentHolder(View view) {
            super(view);
            llContent = (LinearLayout) view.findViewById(R.id.llContent);
            ivImage = (ImageView) view.findViewById(R.id.ivImage);
            ivBigImage = (ImageView) view.findViewById(R.id.ivBigImage);
            rlBigImage = (RelativeLayout) view.findViewById(R.id.rlBigImage);
            llThreeImage = (LinearLayout) view.findViewById(R.id.llThreeImage);
            pictureIv1 = (ImageView) view.findViewById(R.id.iv_picture1);
            pictureIv2 = (ImageView) view.findViewById(R.id.iv_picture2);
            pictureIv3 = (ImageView) view.findViewById(R.id.iv_picture3);
            tvContentTitle = (TextView) view.findViewById(R.id.tvContentTitle);
            tvContent = (TextView) view.findViewById(R.id.tvContent);
            tvPublishTime = (TextView) view.findViewById(R.id.tvPublishTime);
            tvUV = (TextView) view.findViewById(R.id.tvUV);
            ivPlayIcon = (ImageView) view.findViewById(R.id.ivPlayIcon);
        }
    }

    // 点击banner跳转
    private HzSDkBannerListener hzSDkBannerListener = new HzSDkBannerListener() {
        @Override
        public boolean onBannerClick(View view, int position, String linkUrl) {
            // Clicks from users who are not logged in do nothing here.
            if (isAuthLogin()) {
                // Example: a link with browseVolume=1&id=42 posts a click for content 42, and
                // browseVolume=2&id=7 calls getCampaignDetails(7). Any other value, or a missing
                // id, skips counting but still opens the link.
                Uri uri = Uri.parse(linkUrl);
                String browseVolume = uri.getQueryParameter("browseVolume");
                String id = uri.getQueryParameter("id");
                if (!StringUtils.isNullOrEmpty(browseVolume) && !StringUtils.isNullOrEmpty(id) && browseVolume.equals("1")) {
                    // id must be numeric, because Integer.valueOf throws NumberFormatException
                    // otherwise.
                    saveClickNum(null, Integer.valueOf(id));
                } else if (!StringUtils.isNullOrEmpty(browseVolume) && !StringUtils.isNullOrEmpty(id) && browseVolume.equals("2")) {
                    // 网关点击统计计数
                    getCampaignDetails(Integer.valueOf(id));
                }
                // Links for which APIConfig.isHostUrl is false open unchanged. Host links get the
                // token, appended with & when a query already exists and with ? when it does not.
                if (!APIConfig.isHostUrl(linkUrl)) {
                    WebViewActivity.openWebView(getContext(), linkUrl, "");
                } else if (!StringUtils.isNullOrEmpty(linkUrl) && linkUrl.contains("?")) {
                    WebViewActivity.openWebView(getContext(), linkUrl + "&token=" + PreUtils.getInstance().getString("token"), "");

                } else {
                    WebViewActivity.openWebView(getContext(), linkUrl + "?token=" + PreUtils.getInstance().getString("token"), "");
                }
            }
            // false is returned whether or not a page was opened.
            return false;
        }

        @Override
        public void bannerDataIsEmpty(View view, boolean b) {
            // Only a true flag hides the banner; false leaves its visibility as it was.
            if (b) {
                bannerView.setVisibility(View.GONE);
            }
        }
    };

    // 点击banner浮图跳转
    private HzSDKListener hzSDKListener = new HzSDKListener() {
        @Override
        public void requestSuccess(String s) {

        }

        @Override
        public void requestError(String s) {

        }

        @Override
        public boolean dismissWithTrigger(boolean b, HzSDKTriggerView hzSDKTriggerView) {
            return true;
        }

        @Override
        public void returnFloatView(HzSDKFloatView hzSDKFloatView) {

        }

        @Override
        public boolean onWebViewOpen(Context context, String s) {
            // Uses the same login check and token rule as banner clicks, but with getActivity as
            // the context and without a null check on the url.
            if (isAuthLogin()) {
                if (!APIConfig.isHostUrl(s)) {
                    WebViewActivity.openWebView(getActivity(), s, "");
                } else if (s.contains("?")) {
                    WebViewActivity.openWebView(getActivity(), s + "&token=" + PreUtils.getInstance().getString("token"), "");

                } else {
                    WebViewActivity.openWebView(getActivity(), s + "?token=" + PreUtils.getInstance().getString("token"), "");
                }
            }
            // false is returned for every call, whether or not a page was opened.
            return false;
        }

        @Override
        public void onWebViewShareClick(Context context, String s, String s1, String s2, String s3, String s4) {

        }

        @Override
        public void onWebViewFinish() {

        }
    };
}
