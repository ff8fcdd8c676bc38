/*
 * Builds the home screen: a collapsing header (banner, function menu grid, rotating notice strip
 * and a strip of recommend tags) above a two-column staggered feed of recommended items. loadData,
 * swipe refresh and login events each start independent requests for banner, menus, tags and, when
 * logged in, notices. The tag request chooses the selected tag and only then calls loadPage, so
 * each feed page is fetched with the shared currentTagId and recommendType. Picking a tag in the
 * strip or in the search dialog resets pageIndex to 1, clears dataList and reloads. App bar state
 * switches views owned by the host activity between a title and a tab strip. EventBus registration
 * in initView is paired with unregistration in onDestroy.
 */
package com.ralnolio.familyhealth.ui.home.fragment;

import android.content.Intent;
import android.support.annotation.RequiresApi;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.AppBarStateChangeListener;
import com.umeng.analytics.MobclickAgent;
import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.api.InterfaceAPI;
import com.ralnolio.familyhealth.mode.HomeBannerBean;
import com.ralnolio.familyhealth.mode.HomeInformation;
import com.ralnolio.familyhealth.mode.HomeMenuList;
import com.ralnolio.familyhealth.mode.InfomationDetails;
import com.ralnolio.familyhealth.mode.RecommendTagBean;
import com.ralnolio.familyhealth.mode.SystemNoticsInfo;
import com.ralnolio.familyhealth.mode.event.LoginEvent;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.familyhealth.ui.base.BaseRecyclerFragment;
import com.ralnolio.familyhealth.ui.faq.question_detail.QuestionDetailActivity;
import com.ralnolio.familyhealth.ui.home.Information_details.InformationDetailsActivity;
import com.ralnolio.familyhealth.ui.home.SearchNotesDialogActivity;
import com.ralnolio.familyhealth.ui.home.SearchNotesListAcivity;
import com.ralnolio.familyhealth.ui.home.adapter.FunctionMenuAdapter;
import com.ralnolio.familyhealth.ui.home.adapter.HomeBannerAdapter;
import com.ralnolio.familyhealth.ui.home.video_play.VideoPlayActivity;
import com.ralnolio.familyhealth.ui.mine.NotificationListActivity;
import com.ralnolio.familyhealth.ui.mine.myNotes.PersionHomePageActivity;
import com.ralnolio.familyhealth.ui.recommend.FullScreenVideoActivity;
import com.ralnolio.familyhealth.ui.recommend.adapter.TabAdapter;
import com.ralnolio.familyhealth.utils.AppUtils;
import com.ralnolio.familyhealth.utils.JumpUtils;
import com.ralnolio.familyhealth.utils.LogUtils;
import com.ralnolio.familyhealth.utils.StringUtils;
import com.ralnolio.familyhealth.utils.ToastUtils;
import com.ralnolio.familyhealth.utils.ValidateUtil;
import com.ralnolio.familyhealth.widget.BannerLayout;
import com.ralnolio.familyhealth.widget.BannerLayout2;
import com.ralnolio.familyhealth.widget.RoundImage;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Feed items are HomeInformation.Infomation held in the inherited dataList. The fragment is the
 * click listener for the search icon and the selection callback of the recommend tag strip.
 */
public class NewHomeFragment extends BaseRecyclerFragment<HomeInformation.Infomation>  implements View.OnClickListener, TabAdapter.SelectListener {
    /**
     * Looked up in the host activity rather than this fragment's view; it is shown only while the
     * header is collapsed.
     */
    private RecyclerView mainTabRecycler;
    /**
     * Host activity title; visible only while the header is expanded.
     */
    private TextView mainTitleView;
    private SwipeRefreshLayout refreshLayout;
    private AppBarLayout appBarLayout;
    private BannerLayout2 bannerLayout;
    private RecyclerView functionMenuRecycler;
    private FunctionMenuAdapter functionMenuAdapter;
    private RelativeLayout noticeLayout;
    private ViewFlipper noticeFlipper;
    private RecyclerView recommendTabRecycler;
    private TabAdapter recommendTabAdapter;
    /**
     * Host activity icon. Expanded, it shows a QR code handled by the activity; collapsed, it
     * opens the search dialog.
     */
    private ImageView rightIconView;
    private ImageView searchIcon;

    public static NewHomeFragment newInstance() {
        return new NewHomeFragment();
    }
    /**
     * Handed to FunctionMenuAdapter at construction. loadMenus later replaces this reference with
     * the server list and passes it on through setMenus.
     */
    private List<HomeMenuList.HomeMenu> menuList = new ArrayList<>();
    private List<SystemNoticsInfo> noticeList = new ArrayList<>();
    private List<RecommendTagBean> recommendTags = new ArrayList<>();
    /**
     * Sent with every feed request. It is 2 whenever the first tag is chosen, and otherwise the
     * chosen tag's type.
     */
    private int recommendType = 2;

    private RequestOptions imageOptions;
    /**
     * Tag whose feed is shown; 0 means none chosen yet, so loadRecommendTags selects the first
     * tag.
     */
    private int currentTagId;
    /**
     * Kept so onResume can restore the host activity's title or tab strip to match the app bar
     * state.
     */
    private boolean isExpanded = true;//头部是否展开

    @Override
    protected void loadData() {
        // The four requests run independently. The feed is not requested here; it is requested
        // only once the tag list arrives in loadRecommendTags.
        loadBanner();
        loadMenus();
        loadRecommendTags();
        if(isLogin()){
            loadNotices();
        }
    }
    @Override
    protected void initView(View view) {
        super.initView(view);
        // Must stay paired with the unregister in onDestroy, or events would keep reaching a
        // destroyed fragment.
        EventBus.getDefault().register(this);
        // These three ids must exist in the host activity's layout; otherwise the casts and later
        // calls fail.
        mainTabRecycler = (RecyclerView)getActivity().findViewById(R.id.v_mainTab_recycler);
        mainTitleView = (TextView)getActivity().findViewById(R.id.tvMainTitle);
        rightIconView = (ImageView)getActivity().findViewById(R.id.ivRightIcon);

        refreshLayout = (SwipeRefreshLayout)view.findViewById(R.id.swiperefresh);
        appBarLayout = (AppBarLayout)view.findViewById(R.id.appBarLayout);

        bannerLayout = (BannerLayout2)view.findViewById(R.id.banner);
        noticeLayout = (RelativeLayout)view.findViewById(R.id.rlNoticeInfo);
        noticeFlipper = (ViewFlipper)view.findViewById(R.id.vfScroll);
        functionMenuRecycler = (RecyclerView)view.findViewById(R.id.rcFunction);
        functionMenuAdapter = new FunctionMenuAdapter(getActivity(),menuList);
        functionMenuRecycler.setAdapter(functionMenuAdapter);

        recommendTabRecycler = (RecyclerView)view.findViewById(R.id.v_recommend_tab_recycler);
        recommendTabAdapter = new TabAdapter(getActivity(),recommendTags,this);
        recommendTabRecycler.setAdapter(recommendTabAdapter);

        searchIcon = (ImageView)view.findViewById(R.id.ivHomeSearch);

        // The feed's own pull-to-refresh is off; refreshing is done by refreshLayout, whose
        // listener reloads the tags and then the feed.
        recyclerView.setPullRefreshEnabled(false);
        // Two vertical columns of varying height.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setAutoMeasureEnabled(true);
        // 0 is GAP_HANDLING_NONE, so the manager never moves items to close gaps by itself. The
        // listener below calls invalidateSpanAssignments on each scroll state change so spans are
        // laid out again.
        layoutManager.setGapStrategy(0);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                super.onScrollStateChanged(view, newState);
                layoutManager.invalidateSpanAssignments();
            }
        });
        recyclerView.setLayoutManager(layoutManager);

        // Shared by every feed image load so a placeholder appears until Glide finishes.
        imageOptions = new RequestOptions();
        imageOptions.placeholder(R.drawable.default_image);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops EventBus delivering login and detail events after the fragment is gone.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected void bindViewHolder(RecyclerView.ViewHolder holder0, int position) {
        // After binding, exactly one of the three image views is visible. An advert (type 1) with
        // showTitle not equal to 1 uses advertContentIcon. Any other item uses contentVideoIcon
        // when recommendType is 2 and contentIcon otherwise.
        final ViewHolder viewHolder = (ViewHolder)holder0;
        final HomeInformation.Infomation info = dataList.get(position);
        if(info.getType() == 1 && info.getShowTitle()!=1 ) {
            viewHolder.contentIcon.setVisibility(View.GONE);
            viewHolder.contentVideoIcon.setVisibility(View.GONE);
            viewHolder.advertContentIcon.setVisibility((View.VISIBLE));
            Glide.with(getActivity()).load(info.getFileUrl()).apply(imageOptions).into(viewHolder.advertContentIcon);
        }else {
            viewHolder.contentIcon.setVisibility(info.getRecommendType()==2 ? View.GONE : View.VISIBLE);
            viewHolder.contentVideoIcon.setVisibility(info.getRecommendType()==2 ? View.VISIBLE : View.GONE);
            viewHolder.advertContentIcon.setVisibility(View.GONE);
            // Both views receive the same URL even though one of them is hidden.
            Glide.with(getActivity()).load(info.getFileUrl()).apply(imageOptions).into(viewHolder.contentIcon);
            Glide.with(getActivity()).load(info.getFileUrl()).apply(imageOptions).into(viewHolder.contentVideoIcon);
        }
        viewHolder.videoBadge.setVisibility(info.getRecommendType()==2 ? View.VISIBLE : View.GONE);
        viewHolder.titleView.setText(info.getTitle());
        // The title shows only when it is non-empty and showTitle is 1. For example, showTitle 0
        // with the title "abc" hides it.
        viewHolder.titleView.setVisibility(StringUtils.isNullOrEmpty(info.getTitle()) || info.getShowTitle()!=1 ? View.GONE : View.VISIBLE);
        viewHolder.briefView.setText(info.getBrief());
        viewHolder.likeCheckBox.setText(AppUtils.formatCount(info.getGiveCount()));
        viewHolder.likeCheckBox.setChecked(info.isGive());
        // The author/like row appears only for type 2 items.
        viewHolder.contentInfoLayout.setVisibility(info.getType()==2 ? View.VISIBLE : View.GONE);

        if(!StringUtils.isNullOrEmpty(info.getPortraitUrl())){
            // An empty portrait URL falls back to the default head icon. Setting it explicitly
            // also clears any image left from a recycled holder.
            Glide.with(getActivity()).load(info.getPortraitUrl()).into(viewHolder.portraitView);
        }else {
            viewHolder.portraitView.setImageResource(R.drawable.default_head_icon);
        }
        viewHolder.nicknameView.setText(info.getNickName());
        viewHolder.userInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For userType 0 the profile opened is the sockpuppet user id; for any other
                // userType it is userId.
                long userId = info.getUserType()==0 ? info.getSockpuppetUserId() : info.getUserId();
                PersionHomePageActivity.start(getActivity(),info.getUserType(),userId);
            }
        });
        // Routing: a type 1 item with recommendType 2 opens the full-screen player, with an empty
        // title when showTitle is not 1. Any other type 1 item jumps by adUrl and jumpType. A type
        // 2 item opens VideoPlayActivity with the current tag when recommendType is 2, and the
        // information detail page otherwise.
        viewHolder.contentIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(info.getType()==1 && info.getRecommendType()==2){
                    if (info.getShowTitle() != 1) {
                        FullScreenVideoActivity.startWithInfo(getActivity(), info.getId(), info.getPortraitUrl(), info.getNickName(), info.getFileUrl(), info.getVideoUrl(), "", info.getBrief(), info.getShareUrl());
                    } else {
                        FullScreenVideoActivity.startWithInfo(getActivity(), info.getId(), info.getPortraitUrl(), info.getNickName(), info.getFileUrl(), info.getVideoUrl(), info.getTitle(), info.getBrief(), info.getShareUrl());
                    }
                }else if(info.getType()==1){
                    JumpUtils.jump(getActivity(),info.getTitle(),info.getAdUrl(),info.getJumpType());
                }else if(info.getType()==2){
                    if(info.getRecommendType()==2){//视频
                        VideoPlayActivity.launchChannel(getActivity(), info.getId(), info.getRecommendType(), currentTagId,false);
                    }else{//资讯
                        InformationDetailsActivity.start(getActivity(), info.getId(),false);
                    }
                }
            }
        });
        // This view is visible only for recommendType 2, so type 2 items here always go to
        // VideoPlayActivity.
        viewHolder.contentVideoIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(info.getType()==1 && info.getRecommendType()==2){
                    if (info.getShowTitle() != 1) {
                        FullScreenVideoActivity.startWithInfo(getActivity(), info.getId(), info.getPortraitUrl(), info.getNickName(), info.getFileUrl(), info.getVideoUrl(), "", info.getBrief(), info.getShareUrl());
                    } else {
                        FullScreenVideoActivity.startWithInfo(getActivity(), info.getId(), info.getPortraitUrl(), info.getNickName(), info.getFileUrl(), info.getVideoUrl(), info.getTitle(), info.getBrief(), info.getShareUrl());
                    }
                }else if(info.getType()==1){
                    JumpUtils.jump(getActivity(),info.getTitle(),info.getAdUrl(),info.getJumpType());
                }else if(info.getType()==2){//视频
                    VideoPlayActivity.launchChannel(getActivity(), info.getId(), info.getRecommendType(), currentTagId,false);
                }
            }
        });
        // Routes exactly as contentIcon does; this view is shown only for type 1 items whose title
        // is hidden.
        viewHolder.advertContentIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(info.getType()==1 && info.getRecommendType()==2){
                    if (info.getShowTitle() != 1) {
                        FullScreenVideoActivity.startWithInfo(getActivity(), info.getId(), info.getPortraitUrl(), info.getNickName(), info.getFileUrl(), info.getVideoUrl(), "", info.getBrief(), info.getShareUrl());
                    } else {
                        FullScreenVideoActivity.startWithInfo(getActivity(), info.getId(), info.getPortraitUrl(), info.getNickName(), info.getFileUrl(), info.getVideoUrl(), info.getTitle(), info.getBrief(), info.getShareUrl());
                    }
                }else if(info.getType()==1){
                    JumpUtils.jump(getActivity(),info.getTitle(),info.getAdUrl(),info.getJumpType());
                }else if(info.getType()==2){
                    if(info.getRecommendType()==2){//视频
                        VideoPlayActivity.launchChannel(getActivity(), info.getId(), info.getRecommendType(), currentTagId,false);
                    }else{//资讯
                        InformationDetailsActivity.start(getActivity(), info.getId(),false);
                    }
                }
            }
        });
        // A CheckBox toggles its checked state before onClick runs, so isChecked here is the state
        // the user just asked for. A guest's tap is reverted to unchecked.
        viewHolder.likeCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(checkLogin()){
                    if(viewHolder.likeCheckBox.isChecked()){
                        likeInformation(position, info.getId(), viewHolder.likeCheckBox);
                    }else{
                        unlikeInformation(position, info.getId(), viewHolder.likeCheckBox);
                    }
                }else{
                    viewHolder.likeCheckBox.setChecked(false);
                }
            }
        });
        // Unlike the image listeners, every type 1 item here jumps by adUrl, including video
        // adverts.
        viewHolder.detailsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(info.getType()==1){
                    JumpUtils.jump(getActivity(),info.getTitle(),info.getAdUrl(),info.getJumpType());
                }else if(info.getType()==2){
                    if(info.getRecommendType()==2){//视频
                        VideoPlayActivity.launchChannel(getActivity(), info.getId(), info.getRecommendType(), currentTagId,false);
                    }else{//资讯
                        InformationDetailsActivity.start(getActivity(), info.getId(),false);
                    }
                }
            }
        });
    }

    @Override
    public void loadPage(int pageIndex) {
        // Each page, including those loaded by scrolling, uses the currently selected tag.
        loadInformation(currentTagId,pageIndex);
    }
    @Override
    public void onResume() {
        super.onResume();
        // The host views are shared with other screens, so on return they are set again from the
        // last app bar state.
        mainTitleView.setVisibility(isExpanded ? View.VISIBLE : View.GONE);
        mainTabRecycler.setVisibility(isExpanded ? View.GONE : View.VISIBLE);
    }


    @Override
    protected void initListener() {
        super.initListener();
        searchIcon.setOnClickListener(this);
        // Only the fully EXPANDED and COLLAPSED states change anything; intermediate states leave
        // the views as they are.
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @RequiresApi(api = 21)
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if(state == State.EXPANDED) {
                    //展开状态
                    isExpanded = true;
                    mainTitleView.setVisibility(View.VISIBLE);
                    mainTabRecycler.setVisibility(View.GONE);
                    rightIconView.setImageResource(R.drawable.qr_code);
                    // Needs the host activity to implement View.OnClickListener, otherwise this
                    // cast throws.
                    rightIconView.setOnClickListener((View.OnClickListener)getActivity());
                    recommendTabAdapter.setTags(recommendTags);
                }else if(state == State.COLLAPSED) {
                    //折叠状态
                    isExpanded = false;
                    recommendTabAdapter.setTags(recommendTags);
                    mainTitleView.setVisibility(View.GONE);
                    mainTabRecycler.setVisibility(View.VISIBLE);
                    rightIconView.setImageResource(R.drawable.home_notes_search_icon);
                    rightIconView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Hidden while the search dialog is open; onActivityResult shows it
                            // again.
                            rightIconView.setVisibility(View.GONE);
                            startActivityForResult(new Intent(getActivity(), SearchNotesDialogActivity.class), 12288);
                        }
                    });
                }
            }
        });
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // An offset of 0 means the header is fully expanded. Any negative value, for
                // example -40 while collapsing, disables swipe refresh so a downward drag scrolls
                // the header instead.
                if(i >= 0) {
                    refreshLayout.setEnabled(true);
                }else{
                    refreshLayout.setEnabled(false);
                }
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadBanner();
                loadMenus();
                if(isLogin()){
                    loadNotices();
                }
                // Reset before loading the tags, because the tag callback calls
                // loadPage(pageIndex) and the feed callback clears the list only when pageIndex is
                // 1.
                pageIndex = 1;
                loadRecommendTags();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Only the search icon is registered with this listener.
        switch (view.getId()){
            case R.id.ivHomeSearch:
                openActivity(SearchNotesListAcivity.class,null);
                break;
        }

    }
    //点赞
    private void likeInformation(final int position,final int contentId, final CheckBox likeCheckBox){
        // On success the item is found by content id in dataList, not by position. It is marked
        // liked and its count goes up, for example 9 to 10, and the box text is updated. On
        // failure the error is shown and the box is unchecked again.
        InterfaceAPI.getInstance().giveContent(contentId, new ReqCallBack() {
            @Override
            public void onReqSuccess(JsonResponse result) {
                for (HomeInformation.Infomation info : dataList) {
                    if (info.getId() == contentId) {
                        info.setGive(true);
                        info.setGiveCount(info.getGiveCount()+1);
                        likeCheckBox.setText(AppUtils.formatCount(info.getGiveCount()));
                        break;
                    }
                }
            }
            @Override
            public void onReqFailed(JsonResponse result, String errorMsg) {
                ToastUtils.show(errorMsg);
                likeCheckBox.setChecked(false);
            }
        });
    }
    //取消点赞
    private void unlikeInformation(final int position,final int contentId, final CheckBox likeCheckBox){
        // Mirrors likeInformation: success lowers the count, for example 10 to 9; failure
        // re-checks the box.
        InterfaceAPI.getInstance().cancelGiveInfoCommentContent(contentId, new ReqCallBack() {
            @Override
            public void onReqSuccess(JsonResponse result) {
                for (HomeInformation.Infomation info : dataList) {
                    if (info.getId() == contentId) {
                        info.setGive(false);
                        info.setGiveCount(info.getGiveCount()-1);
                        likeCheckBox.setText(AppUtils.formatCount(info.getGiveCount()));
                        break;
                    }
                }
            }
            @Override
            public void onReqFailed(JsonResponse result, String errorMsg) {
                ToastUtils.show(errorMsg);
                likeCheckBox.setChecked(true);
            }
        });
    }
    /**
     * Rebuilds the flipper from scratch on each call. Type 3 notices show their time and an arrow.
     * Other types show a heat count built from the "热度" label and a rounded count. Only types 2
     * and 3 are marked read when tapped.
     */
    private void addNoticeViews(){
        noticeFlipper.removeAllViews();
        for(int i=0;i<noticeList.size();i++){
            View view = getLayoutInflater().inflate(R.layout.view_fliper_layout,null);
            // Copied into final locals so each page's click listener keeps its own notice.
            final int type = noticeList.get(i).getType();
            final int id = noticeList.get(i).getId();
            ((TextView)view.findViewById(R.id.content)).setText(noticeList.get(i).getContent()+"");
            ((TextView)view.findViewById(R.id.tvMsgTime)).setText(noticeList.get(i).getTimeDes());
            ((TextView)view.findViewById(R.id.tvMsgTime)).setVisibility(type==3 ? View.VISIBLE : View.GONE);
            ((RelativeLayout)view.findViewById(R.id.llMore)).setVisibility(type==3 ? View.GONE : View.VISIBLE);
            ((TextView)view.findViewById(R.id.tvGiveNum)).setText("热度"+AppUtils.formatCountRounded(noticeList.get(i).getGiveCount()));
            ((ImageView)view.findViewById(R.id.ivMore)).setVisibility(type==3 ? View.VISIBLE : View.GONE);
            ((RelativeLayout)view.findViewById(R.id.rlDetail)).setOnClickListener(new View.OnClickListener() {
                // A successful markNoticeRead reloads the notices, which calls this method again
                // and rebuilds every page.
                @Override
                public void onClick(View view) {
                    if(type==1){//资讯详情
                        InformationDetailsActivity.start(getActivity(), id,false);
                    }else if(type==2){//问答详情
                        markNoticeRead(id,type);
                        QuestionDetailActivity.start(getActivity(), id);
                    }else if(type==3){//通知列表
                        markNoticeRead(id,type);
                        openActivity(NotificationListActivity.class,null);
                    }
                }
            });
            noticeFlipper.addView(view);
        }
    }

    /**
     * Has no thread mode, so EventBus runs it on the posting thread. The tag reload uses the
     * current pageIndex, which is not reset here.
     */
    @Subscribe
    public void onLoginStatusChange(LoginEvent event) {
        if(event.isLogin){
            loadNotices();
        }else{
            noticeLayout.setVisibility(View.GONE);
        }
        loadBanner();
        loadMenus();
        loadRecommendTags();

    }

    @Override
    @RequiresApi(api = 21)
    public void onTagSelected(RecommendTagBean bean,int idx) {
        // Index 0 forces recommendType 2; otherwise the tag's own type is used. For example, a
        // third tab of type 1 gives recommendType 1.
        currentTagId = bean.id;
        recommendType = idx==0 ? 2 : bean.type;
        // Cleared and redrawn at once so the old tag's items disappear before the new page
        // arrives.
        dataList.clear();
        if(adapter != null){
            adapter.notifyDataSetChanged();
        }
        // Page 1 makes the feed callback replace the list rather than append to it.
        pageIndex = 1;
        loadInformation(bean.id,pageIndex);
        if(bean.type == 2){
            recommendTabAdapter.setTags(recommendTags);
        }else{
            recommendTabAdapter.setTags(recommendTags);
        }
    }
    /**
     * Each success builds a new adapter over that response's list, so a click position indexes the
     * banners it was built from. The banner is hidden when the list is empty. Failure only logs,
     * leaving the current banner in place.
     */
    private void loadBanner(){
        InterfaceAPI.getInstance().getBanner(new ReqCallBack() {
            @Override
            public void onReqSuccess(JsonResponse result) {
                final List<HomeBannerBean> banners = result.getData(new TypeToken<List<HomeBannerBean>>(){});
                final HomeBannerAdapter adapter = new HomeBannerAdapter(getContext(), banners);
                adapter.setOnItemClickListener(new BannerLayout.OnBannerItemClickListener(){
                    @Override
                    public void onItemClick(int position) {
                        // Reports an analytics event through MobclickAgent before jumping.
                        MobclickAgent.onEvent(getActivity(), "event_10");
                        final HomeBannerBean banner = banners.get(position);
                        JumpUtils.jump(getContext(), banner.getTitle(), banner.getAdUrl(), banner.getJumpType());
                    }
                });
                bannerLayout.setAdapter(adapter);
                bannerLayout.setAutoPlaying(true);

                bannerLayout.setVisibility(banners.isEmpty() ? View.GONE : View.VISIBLE);
            }
            @Override
            public void onReqFailed(JsonResponse result, String errorMsg) {
                LogUtils.logError("dev",errorMsg);
            }
        });
    }
    /**
     * Replaces recommendTags with the server list, marks one tag selected, then loads the feed. An
     * empty list marks nothing and loads no feed. Failure only stops the refresh spinner.
     */
    private void loadRecommendTags(){
        InterfaceAPI.getInstance().getChannelData(new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse result) {
                recommendTags.clear();
                recommendTags = result.getData(new TypeToken<List<RecommendTagBean>>(){});
                if(ValidateUtil.isNotEmpty(recommendTags)){
                    // The first tag becomes current when no tag has been chosen or recommendType
                    // is 2. For example, after choosing a tab of type 2, a refresh returns to the
                    // first tag.
                    if(currentTagId == 0 || recommendType==2){
                        recommendTags.get(0).isSelect = true;
                        currentTagId = recommendTags.get(0).id;
                        recommendTabAdapter.setTags(recommendTags);
                    }else{
                        // Marks the tag whose id matches currentTagId. If none matches, nothing is
                        // marked and currentTagId keeps its old value.
                        for(int i=0;i<recommendTags.size();i++){
                            if(currentTagId == recommendTags.get(i).id){
                                recommendTags.get(i).isSelect = true;
                                recommendTabAdapter.setTags(recommendTags);
                                break;
                            }
                        }
                    }
                    loadPage(pageIndex);
                }
            }
            @Override
            public void onReqFailed(JsonResponse result, String errorMsg) {
                refreshLayout.setRefreshing(false);
            }
        });
    }
    /**
     * Whether to replace or append is decided by the fragment's pageIndex field, not by the
     * parameter.
     */
    private void loadInformation(int tagId,int pageIndex) {
        InterfaceAPI.getInstance().getHomeRecommend(tagId,pageIndex, recommendType,"",new ReqCallBack() {
            @Override
            public void onReqSuccess(JsonResponse result) {
                refreshLayout.setRefreshing(false);
                final HomeInformation datas = result.getData(HomeInformation.class);
                List<HomeInformation.Infomation> infoList = datas.getDataList();
                // Page 1 clears the list and ends the refresh state; a later page ends the
                // load-more state.
                if (NewHomeFragment.this.pageIndex == 1) {
                    dataList.clear();
                    recyclerView.refreshComplete();
                } else {
                    recyclerView.loadMoreComplete();
                }
                if (infoList.size() == 0) {
                    // An empty first page shows the no-data view, then falls through and redraws
                    // the now-empty list.
                    if (NewHomeFragment.this.pageIndex == 1) {//第一页无数据时
                        nodataLayout.setVisibility(View.VISIBLE);
                    } else {//分页数据全部获取完成显示"没有更多"
                        // An empty later page ends paging and returns without changing the list.
                        recyclerView.setNoMore(true);
                        return;
                    }
                } else {
                    nodataLayout.setVisibility(View.GONE);
                }
                dataList.addAll(infoList);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onReqFailed(JsonResponse result, String errorMsg) {
                // Stops the spinner so a failed refresh does not keep spinning; the list is left
                // unchanged.
                refreshLayout.setRefreshing(false);
                LogUtils.logError("dev","--errorMsg--->"+errorMsg);
            }
        });
    }


    /**
     * On success the list is replaced and the strip is shown only for a non-null, non-empty list.
     * The flipper is then rebuilt. On failure the list is cleared and the strip hidden.
     */
    private void loadNotices(){
        InterfaceAPI.getInstance().getSystemNotice(new ReqCallBack() {
            @Override
            public void onReqSuccess(JsonResponse result) {
                noticeList.clear();
                noticeList = result.getData(new TypeToken<List<SystemNoticsInfo>>(){});
                noticeLayout.setVisibility((noticeList!=null && noticeList.size()>0) ? View.VISIBLE : View.GONE);
                addNoticeViews();
            }
            @Override
            public void onReqFailed(JsonResponse result, String errorMsg) {
                noticeList.clear();
                noticeLayout.setVisibility(View.GONE);
            }
        });
    }
    private void markNoticeRead(int noteId,int type){//type:1 公告，2提问，3消息
        // Failure is ignored; success reloads the notices so the strip drops or updates the read
        // item.
        InterfaceAPI.getInstance().setRead(noteId,type,new ReqCallBack() {
            @Override
            public void onReqSuccess(JsonResponse result) {
                loadNotices();
            }
            @Override
            public void onReqFailed(JsonResponse result, String errorMsg) {
            }
        });
    }

    /**
     * Columns follow the menu count: 1 gives a vertical list, 2 or 3 give that many columns, and
     * more than 3 give 4 columns. For example, 5 menus form two rows of 4 and 1. An empty or null
     * list leaves the current layout manager unchanged.
     */
    private void loadMenus(){
        InterfaceAPI.getInstance().getAppFunctions(new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse result) {
                menuList.clear();
                HomeMenuList datas = result.getData(HomeMenuList.class);
                menuList = datas.getDataList();
                if(menuList!=null && menuList.size()==1){
                    functionMenuRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
                }else if(menuList!=null && menuList.size()==2){
                    functionMenuRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 2));
                }else if(menuList!=null && menuList.size()==3){
                    functionMenuRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 3));
                }else if(menuList!=null && menuList.size()>3){
                    functionMenuRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 4));
                }
                functionMenuAdapter.setMenus(menuList);
            }
            @Override
            public void onReqFailed(JsonResponse result, String errorMsg) {
                LogUtils.logError("dev","---errorMsg----->"+errorMsg);
            }
        });
    }

    /**
     * Runs on the main thread because it drives the feed view. Any InfomationDetails event
     * triggers a feed refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateInformationData(InfomationDetails event) {
        recyclerView.refresh();
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultIntent) {
        super.onActivityResult(requestCode, resultCode, resultIntent);
        rightIconView.setVisibility(View.VISIBLE);
        if (resultIntent == null) {
            return;
        }
        // 12288 is the request code used when opening SearchNotesDialogActivity. The reset here
        // matches onTagSelected; position 0 forces recommendType 2 whatever type is returned.
        if (requestCode == 12288) {
            int position = resultIntent.getIntExtra("position", 0);
            int tabId = resultIntent.getIntExtra("id", 0);
            int type = resultIntent.getIntExtra("type", 0);
            currentTagId = tabId;
            recommendType =  position ==0 ? 2 : type;
            dataList.clear();
            if(adapter != null){
                adapter.notifyDataSetChanged();
            }
            pageIndex = 1;
            loadInformation(tabId,pageIndex);

            // Exactly the returned tag id is marked selected and every other tag is cleared, so
            // the strip shows a single selection.
            for(int i=0; i<recommendTags.size(); i++){
                if(tabId == recommendTags.get(i).id){
                    recommendTags.get(i).isSelect = true;
                }else{
                    recommendTags.get(i).isSelect = false;
                }
            }
            if(type == 2){
                recommendTabAdapter.setTags(recommendTags);
            }else{
                recommendTabAdapter.setTags(recommendTags);
            }
            ((LinearLayoutManager) recommendTabRecycler.getLayoutManager()).scrollToPositionWithOffset(position,0);
        }
    }
    /**
     * Layout for the fragment, holding the header views and the feed.
     */
    @Override
    protected int provideContentViewId() {
        return R.layout.frament_new_home;
    }

    /**
     * Layout inflated for each feed item and wrapped by ViewHolder.
     */
    @Override
    protected int getItemLayoutId() {
        return R.layout.item_content_layout;
    }

    /**
     * Looks up the item views once per holder. bindViewHolder sets new listeners on each bind,
     * because they capture that position's item.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        private LinearLayout detailsLayout;
        /**
         * Three image slots for the same file URL; bindViewHolder chooses which one is visible
         * from type, showTitle and recommendType.
         */
        private RoundImage contentIcon,contentVideoIcon,advertContentIcon;
        private ImageView videoBadge;
        private TextView titleView, briefView;
        private ImageView portraitView;
        private TextView nicknameView;
        private CheckBox likeCheckBox;
        private LinearLayout contentInfoLayout;
        private RelativeLayout userInfoLayout;

        ViewHolder(View view){
            super(view);
            detailsLayout = (LinearLayout)view.findViewById(R.id.llDetails);
            contentIcon = (RoundImage)view.findViewById(R.id.ivContentIcon);
            contentVideoIcon = (RoundImage)view.findViewById(R.id.ivContentVideoIcon);
            advertContentIcon = (RoundImage)view.findViewById(R.id.ivAdvertContentIcon);
            videoBadge = (ImageView)view.findViewById(R.id.ivIsVideo);
            titleView = (TextView)view.findViewById(R.id.tvContentTittle);
            briefView = (TextView)view.findViewById(R.id.tvContentDes);
            portraitView = (ImageView)view.findViewById(R.id.ivHeadPortrait);
            nicknameView = (TextView)view.findViewById(R.id.tvUserNickname);
            likeCheckBox = (CheckBox)view.findViewById(R.id.cbGiveLikeNum);
            contentInfoLayout = (LinearLayout)view.findViewById(R.id.llContentInfo);
            userInfoLayout = (RelativeLayout)view.findViewById(R.id.rlUserInfo);
        }
    }
}
