/*
 * Shows a paged list of live broadcasts under a list header that holds an ad banner and an
 * empty-state message. Data arrives through LiveViewModel's observable streams: initData
 * subscribes and requests the banner, onResume requests page one, and loadPage asks for later
 * pages using the inherited pageIndex and pageSize. showPlayers merges each returned page into the
 * inherited dataList. bindViewHolder turns each entry's status and video URL into badges, a cover
 * image and a click target that opens either the live room or a full-screen replay.
 */
package com.ralnolio.familyhealth.ui.live;

import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.mode.HomeBannerBean;
import com.ralnolio.familyhealth.mode.LivePlayerList;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.ui.base.BaseRecyclerActivity;
import com.ralnolio.familyhealth.ui.base.BaseViewModel;
import com.ralnolio.familyhealth.ui.recommend.FullScreenVideoActivity;
import com.ralnolio.familyhealth.ui.recommend.adapter.RecommendBannerAdapter;
import com.ralnolio.familyhealth.utils.AppUtils;
import com.ralnolio.familyhealth.utils.ImageUtils;
import com.ralnolio.familyhealth.utils.JumpUtils;
import com.ralnolio.familyhealth.utils.StringUtils;
import com.ralnolio.familyhealth.utils.ToastUtils;
import com.ralnolio.familyhealth.widget.BannerLayout;
import com.ralnolio.familyhealth.widget.BannerLayout2;
import com.ralnolio.familyhealth.widget.RoundImage;

import java.util.List;

/**
 * @Description: 直播列表
 */
public class LiveListActivity extends BaseRecyclerActivity<LivePlayerList.LivePlayerInfo> {

    /**
     * Created in initData; loadPage calls it directly, so pages can only be requested once
     * initData has run.
     */
    private LiveViewModel viewModel;

    private BannerLayout2 bannerLayout;

    /**
     * Empty-state views inside the list header, shown by showPlayers only when the first page
     * comes back empty.
     */
    private ImageView nodataImage2;
    private LinearLayout nodataLayout2;
    private TextView nodataText2;

    @Override
    protected void initView() {
        super.initView();
        setToolbarContent("", getString(R.string.doctor_live), "", true);

        // Inflated without a parent and added as a header, so the banner and empty-state message
        // scroll together with the list items.
        View listHead = LayoutInflater.from(this).inflate(R.layout.list_head_banner, null);
        bannerLayout = (BannerLayout2) listHead.findViewById(R.id.listBanner);
        nodataLayout2 = (LinearLayout) listHead.findViewById(R.id.llListHeadNodata);
        nodataImage2 = (ImageView) listHead.findViewById(R.id.ivListNodata);
        nodataText2 = (TextView) listHead.findViewById(R.id.tvListNodataContent);
        recyclerView.addHeaderView(listHead);
    }

    @Override
    protected void initData() {
        viewModel = BaseViewModel.create(this, LiveViewModel.class);
        // Observers are attached before loadBanner so the banner result reaches showBanner; errors
        // the view model publishes are shown as a toast.
        viewModel.getLivePlayers().observe(this, lpList -> showPlayers(lpList));
        viewModel.getLiveGifts().observe(this, jsonResponse -> showBanner(jsonResponse));
        viewModel.getErrorMsg().observe(this, throwable -> showError(throwable));

        viewModel.loadBanner();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //每次都是重新刷新列表
        pageIndex = 1;
        // Because pageIndex is now 1, showPlayers will clear dataList and end the refresh state
        // when this response arrives, instead of appending to the old items.
        loadPage(pageIndex);
    }

    private void showError(Throwable throwable) {
        ToastUtils.showToast(throwable.getMessage());
    }

    private void showBanner(JsonResponse jsonResponse) {
        // Parses the response data as a list of banners; the click listener captures this same
        // list, so a clicked position maps straight to its bean.
        List<HomeBannerBean> banners = jsonResponse.getData(new TypeToken<List<HomeBannerBean>>() {
        });
        RecommendBannerAdapter adapter = new RecommendBannerAdapter(this, banners);
        adapter.setItemClickListener(new BannerLayout.OnBannerItemClickListener() {
            @Override
            public void onItemClick(int position) {
                HomeBannerBean bean = banners.get(position);
                JumpUtils.jump(LiveListActivity.this, bean.getTitle(), bean.getAdUrl(), bean.getJumpType());
            }
        });

        bannerLayout.setAdapter(adapter);
        bannerLayout.setAutoPlaying(true);
        // An empty banner list hides the banner entirely, leaving only the empty-state area in the
        // header.
        if (banners.isEmpty()) {
            bannerLayout.setVisibility(View.GONE);
        } else {
            bannerLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void loadPage(int pageIndex) {
        viewModel.loadLivePlayers(pageIndex, pageSize);
    }

    private void showPlayers(List<LivePlayerList.LivePlayerInfo> lpList) {
        // The inherited pageIndex is read when the response arrives, not when the request was
        // made, so a reset to 1 in onResume decides whether items are replaced or appended.
        if (pageIndex == 1) {
            dataList.clear();
            recyclerView.refreshComplete();
        } else {
            recyclerView.loadMoreComplete();
        }
        // An empty later page only marks the end of the list and returns early. An empty first
        // page keeps the cleared list and shows the no-live message instead.
        if (lpList.size() == 0) {
            if (pageIndex != 1) {
                recyclerView.setNoMore(true);
                return;
            }
            nodataLayout2.setVisibility(View.VISIBLE);
            nodataImage2.setImageResource(R.drawable.live_list_nodata);
            nodataText2.setText("哦噢，暂无直播噢！");
        } else {
            nodataLayout2.setVisibility(View.GONE);
        }
        dataList.addAll(lpList);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_live_list;
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(View itemView) {
        return new LiveHolder(itemView);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_live_list;
    }

    @Override
    protected void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LiveHolder liveHolder = (LiveHolder) holder;
        final LivePlayerList.LivePlayerInfo info = dataList.get(position);
        // The avatar is loaded only when a portrait URL exists.
        if (!StringUtils.isNullOrEmpty(info.getPortraitUrl())) {
            Glide.with(this).load(info.getPortraitUrl()).into(liveHolder.avatar);
        }
        liveHolder.nickname.setText(info.getNickName());
        liveHolder.themeLabel.setText(info.getRoomTitle());
        // Status 1 is treated as live: it shows the live badge, animation and live label, and
        // hides both replay controls. Any other status shows the replay icon and back-play text
        // when a video URL exists, or the playback label and a default cover when it does not.
        liveHolder.livingLayout.setVisibility(info.getStatus() == 1 ? View.VISIBLE : View.GONE);
        // Real and virtual watch counts are summed before formatting, so 120 real plus 30 virtual
        // passes 150 to AppUtils.formatCount.
        liveHolder.viewerCount.setText(AppUtils.formatCount((info.getRealWatchCnt() + info.getVirtualWatchCnt())) + "观看");
        if (info.getStatus() == 1) {
            ((AnimationDrawable) liveHolder.liveAnim.getBackground()).start();
        }

        liveHolder.livingLabel.setVisibility(info.getStatus() == 1 ? View.VISIBLE : View.GONE);
        liveHolder.playIcon.setVisibility((info.getStatus() != 1 && !StringUtils.isNullOrEmpty(info.getVideoUrl())) ? View.VISIBLE : View.GONE);
        liveHolder.playIcon.setImageResource(info.getStatus() == 1 ? R.drawable.vedio_palyer_icon : R.drawable.live_back_player);
        liveHolder.playbackLabel.setVisibility((info.getStatus() != 1 && StringUtils.isNullOrEmpty(info.getVideoUrl())) ? View.VISIBLE : View.GONE);
        liveHolder.backPlayIcon.setVisibility(info.getStatus() == 1 ? View.GONE : (StringUtils.isNullOrEmpty(info.getVideoUrl()) ? View.GONE : View.VISIBLE));

        if (info.getStatus() != 1 && StringUtils.isNullOrEmpty(info.getVideoUrl())) {
            liveHolder.cover.setImageResource(R.drawable.default_image);
            liveHolder.cover.setBackgroundResource(R.drawable.bg_fff5f4_radius_r4);
        } else {
            ImageUtils.loadImageWithPlaceholder(liveHolder.cover, info.getPicUrl());
        }


        // The listener is set again on each bind so that the click acts on the entry now at this
        // position. A non-live entry without a video URL does nothing when clicked.
        liveHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (info.getStatus() == 1) {//进入直播间
                    LivePlayerActivity.start(LiveListActivity.this, info);
                } else {//视频播放
                    if (!StringUtils.isNullOrEmpty(info.getVideoUrl())) {
                        FullScreenVideoActivity.startLive(LiveListActivity.this, info.getPortraitUrl(), info.getNickName(), info.getPicUrl(), info.getVideoUrl(), true);
                    }
                }
            }
        });


    }

    /**
     * Looks up each row view once per inflated item, so bindViewHolder can set them without
     * searching the layout again.
     */
    public class LiveHolder extends RecyclerView.ViewHolder {
        private View container;
        private ImageView avatar;
        private TextView nickname;
        private TextView livingLabel;
        private TextView themeLabel;
        private RoundImage cover;
        private ImageView playIcon;
        private TextView backPlayIcon;
        private TextView playbackLabel;
        private RelativeLayout livingLayout;
        private ImageView liveAnim;
        private TextView viewerCount;

        public LiveHolder(@NonNull View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.llLivePlayer);
            avatar = (ImageView) itemView.findViewById(R.id.ivAnchorsHead);
            nickname = (TextView) itemView.findViewById(R.id.tvAnchorsNickname);
            livingLabel = (TextView) itemView.findViewById(R.id.tvLiving);
            themeLabel = (TextView) itemView.findViewById(R.id.tvLiveTheme);
            cover = (RoundImage) itemView.findViewById(R.id.ivLiveCover);
            playIcon = (ImageView) itemView.findViewById(R.id.ivLivePlayer);
            backPlayIcon = (TextView) itemView.findViewById(R.id.ivBackPlayer);
            playbackLabel = (TextView) itemView.findViewById(R.id.tvVideoPlayback);
            livingLayout = (RelativeLayout) itemView.findViewById(R.id.rlLiving);
            liveAnim = (ImageView) itemView.findViewById(R.id.ivLiveAnim);
            viewerCount = (TextView) itemView.findViewById(R.id.tvLookeNum);
        }
    }
}
