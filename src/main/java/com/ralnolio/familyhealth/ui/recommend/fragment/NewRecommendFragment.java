/*
 * Shows a paged feed of recommended items under an auto-playing banner, with a question icon that
 * opens the FAQ screen. initData and the swipe-to-refresh listener request the banner and a page
 * of items from InterfaceAPI, and requestList either replaces or extends the base class's
 * dataList, depending on the shared pageIndex field. bindViewHolder picks a video or a cover-image
 * layout from typeCont. For each layout it shows one of two paired variants, depending on whether
 * the item has tags. A tap on a row reports a page view and an analytics event, then opens the
 * video details screen or a web page.
 */
package com.ralnolio.familyhealth.ui.recommend.fragment;

import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.api.InterfaceAPI;
import com.ralnolio.familyhealth.mode.HomeBannerBean;
import com.ralnolio.familyhealth.mode.RecommendInfo;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.familyhealth.ui.base.BaseRecyclerFragment;
import com.ralnolio.familyhealth.ui.base.BaseWebViewActivity;
import com.ralnolio.familyhealth.ui.faq.FaqActivity;
import com.ralnolio.familyhealth.ui.recommend.VideoDetailsActivity;
import com.ralnolio.familyhealth.ui.recommend.adapter.RecommendBannerAdapter;
import com.ralnolio.familyhealth.utils.DensityUtils;
import com.ralnolio.familyhealth.utils.JumpUtils;
import com.ralnolio.familyhealth.widget.BannerLayout;
import com.ralnolio.familyhealth.widget.BannerLayout2;
import com.ralnolio.familyhealth.widget.RadiusCardView;
import com.ralnolio.familyhealth.widget.TagLayout;
import com.ralnolio.familyhealth.widget.videoplay.SampleCoverVideo;

import java.util.List;

public class NewRecommendFragment extends BaseRecyclerFragment<RecommendInfo.Recomment> implements View.OnClickListener {

    private BannerLayout2 banner;
    private ImageView questionView;
    private SwipeRefreshLayout refreshLayout;

    public static NewRecommendFragment newInstance() {
        return new NewRecommendFragment();
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        refreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        banner = view.findViewById(R.id.v_banner_layout);
        questionView = view.findViewById(R.id.ivQuestion);
        questionView.setOnClickListener(this);
        // The list's own pull-to-refresh is turned off, so the SwipeRefreshLayout is the only
        // refresh gesture and its listener is the only place that restarts from page 1.
        recyclerView.setPullRefreshEnabled(false);
    }

    @Override
    public void loadPage(int pageIndex) {
        // Used by initData and the refresh listener; it only forwards the page number to
        // requestList.
        requestList(pageIndex);
    }

    @Override
    protected void initListener() {
        super.initListener();
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestBanner();
                // pageIndex must be reset before loading, because requestList's callback reads
                // this field rather than its argument to decide whether to clear dataList.
                pageIndex = 1;
                loadPage(pageIndex);
            }
        });
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_recommend_article;
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View view) {
        return new RecommendHolde(view);
    }

    @Override
    protected void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder keeps infoId, typeCont and shareUrl because its click listener reads them
        // when tapped. Rows are recycled, so every bind must overwrite all three.
        RecommendHolde recommendHolde = (RecommendHolde) holder;
        final RecommendInfo.Recomment recomment = dataList.get(position);
        recommendHolde.infoId = recomment.getInfoId();
        recommendHolde.typeCont = recomment.getTypeCont();
        recommendHolde.titleView.setText(recomment.getTitle());
        recommendHolde.videoTitleView.setText(recomment.getTitle());
        recommendHolde.videoTitleBg.setText(recomment.getTitle());
        // An empty or null title hides all three title views, not just the one in the visible
        // layout.
        recommendHolde.titleView.setVisibility(!TextUtils.isEmpty(recomment.getTitle()) ? View.VISIBLE : View.GONE);
        recommendHolde.videoTitleView.setVisibility(!TextUtils.isEmpty(recomment.getTitle()) ? View.VISIBLE : View.GONE);
        recommendHolde.videoTitleBg.setVisibility(!TextUtils.isEmpty(recomment.getTitle()) ? View.VISIBLE : View.GONE);
        recommendHolde.shareUrl = recomment.getShareUrl();
        // Null and zero-length tag arrays are handled the same way. Without tags the titles get
        // the _r8 gradient and the tag row is hidden; with tags the tag row is rebuilt and the
        // plain gradient is used.
        if (recomment.getTagList() == null || recomment.getTagList().length == 0) {
            recommendHolde.tagLayout.setVisibility(View.GONE);
            recommendHolde.titleView.setBackgroundResource(R.drawable.bg_ff000000_gradient_r8);
            recommendHolde.videoTitleView.setBackgroundResource(R.drawable.bg_ff000000_gradient_r8);
            recommendHolde.videoTitleBg.setBackgroundResource(R.drawable.bg_ff000000_gradient_r8);
        } else {
            recommendHolde.tagLayout.setVisibility(View.VISIBLE);
            setTags(recomment.getTagList(), recommendHolde.tagLayout);
            recommendHolde.titleView.setBackgroundResource(R.drawable.bg_ff000000_gradient);
            recommendHolde.videoTitleView.setBackgroundResource(R.drawable.bg_ff000000_gradient);
            recommendHolde.videoTitleBg.setBackgroundResource(R.drawable.bg_ff000000_gradient);
        }

        // Both players get the same data, and only one card is shown. For example, typeCont 2 with
        // tags ["a"] shows radiusCard and hides cardBg and both cover images; typeCont 2 with no
        // tags shows cardBg instead.
        if (recomment.getTypeCont() == 2) {
            recommendHolde.videoPlayer.setVideoInfo(recomment.infoId, recomment.pageUrl, recomment.videoUrl,
                    recomment.title, recomment.brief, recomment.shareUrl, false);
            recommendHolde.videoBgPlayer.setVideoInfo(recomment.infoId, recomment.pageUrl, recomment.videoUrl,
                    recomment.title, recomment.brief, recomment.shareUrl, false);
            recommendHolde.radiusCard.setVisibility(recomment.getTagList() != null && recomment.getTagList().length != 0 ? View.VISIBLE : View.GONE);
            recommendHolde.cardBg.setVisibility(recomment.getTagList() != null && recomment.getTagList().length != 0 ? View.GONE : View.VISIBLE);
            recommendHolde.coverImage.setVisibility(View.GONE);
            recommendHolde.coverImageBg.setVisibility(View.GONE);
        } else {
            // Any typeCont other than 2 hides both video cards. With tags coverImage is shown,
            // without tags coverImageBg is shown.
            recommendHolde.radiusCard.setVisibility(View.GONE);
            recommendHolde.cardBg.setVisibility(View.GONE);
            recommendHolde.coverImage.setVisibility(recomment.getTagList() != null && recomment.getTagList().length != 0 ? View.VISIBLE : View.GONE);
            recommendHolde.coverImageBg.setVisibility(recomment.getTagList() != null && recomment.getTagList().length != 0 ? View.GONE : View.VISIBLE);

            // Both image views load the same pageUrl, whichever of them is visible.
            Glide.with(getActivity())
                    .load(recomment.getPageUrl())
                    .into(recommendHolde.coverImage);
            Glide.with(getActivity())
                    .load(recomment.getPageUrl())
                    .into(recommendHolde.coverImageBg);

        }
    }

    /**
     * Created once per recycled row view. Its data fields are reassigned on each bindViewHolder
     * call.
     */
    class RecommendHolde extends RecyclerView.ViewHolder {
        private int infoId;
        private int typeCont;
        private String shareUrl;
        private RadiusCardView radiusCard;
        private TagLayout tagLayout;
        private TextView titleView;
        private TextView videoTitleView;
        private TextView videoTitleBg;
        private ImageView coverImage;
        private ImageView coverImageBg;
        private SampleCoverVideo videoPlayer;
        private CardView cardBg;
        private SampleCoverVideo videoBgPlayer;

        public RecommendHolde(@NonNull View itemView) {
            super(itemView);
            tagLayout = itemView.findViewById(R.id.v_tag);
            titleView = itemView.findViewById(R.id.v_title);
            videoTitleView = itemView.findViewById(R.id.v_video_title);
            coverImage = itemView.findViewById(R.id.v_image);
            coverImageBg = itemView.findViewById(R.id.v_image_bg);
            radiusCard = itemView.findViewById(R.id.v_cardview);
            videoPlayer = itemView.findViewById(R.id.v_video);
            videoTitleBg = itemView.findViewById(R.id.v_video_title_bg);
            cardBg = itemView.findViewById(R.id.v_cardview_bg);
            videoBgPlayer = itemView.findViewById(R.id.v_video_bg);
            // One listener per holder, set at construction. It reads the holder's fields at click
            // time, so after recycling it acts on whichever item was bound last.
            itemView.setOnClickListener(clickListener);
        }

        private View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page-view report is fire-and-forget: both callbacks are empty, and
                // navigation below runs at once without waiting for the result.
                InterfaceAPI.getInstance().increaseInfoPv(infoId, new ReqCallBack<String>() {
                    @Override
                    public void onReqSuccess(JsonResponse result) {

                    }

                    @Override
                    public void onReqFailed(JsonResponse response, String errorMsg) {

                    }
                });
                MobclickAgent.onEvent(getActivity(), "event_4");
                // typeCont 2 opens video details with infoId as a string (57 becomes "57"). Any
                // other value opens shareUrl in the web view with an empty title.
                if (typeCont == 2) {
                    VideoDetailsActivity.start(getActivity(), infoId + "");
                } else {
                    BaseWebViewActivity.startActivity(getActivity(), shareUrl, "");
                }

            }
        };
    }

    /**
     * Rebuilds the tag row from scratch. removeAllViews is needed because a recycled TagLayout
     * still holds the previous item's tag views.
     */
    private void setTags(String[] tags, TagLayout mTagLayout) {
        if (tags == null) return;
        mTagLayout.removeAllViews();
        // A single LayoutParams instance is shared by every tag view added below.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        for (int i = 0; i < tags.length; i++) {
            final String tag = tags[i];
            TextView tv = new TextView(getActivity());
            tv.setTextColor(getResources().getColor(R.color.color_7470E4));
            tv.setTextSize(12);
            tv.setBackgroundResource(R.drawable.bg_tab_f6f7fa_radius_r6);
            // 10dp horizontal and 6dp vertical padding are converted to pixels for the current
            // screen density.
            int paddingLeftRight = DensityUtils.dip2px(getActivity(), 10);
            int paddingtopBottom = DensityUtils.dip2px(getActivity(), 6);
            tv.setPadding(paddingLeftRight, paddingtopBottom, paddingLeftRight, paddingtopBottom);

            tv.setText(tag);
            mTagLayout.addView(tv, lp);
        }
    }

    @Override
    protected void initData() {
        // The banner and the list are requested independently, so either can arrive first.
        requestBanner();
        loadPage(pageIndex);
    }

    @Override
    public void onClick(View v) {
        // Only the question icon registers this listener.
        switch (v.getId()) {
            case R.id.ivQuestion:
                FaqActivity.start(getActivity());
                break;
        }
    }

    /**
     * Each successful response builds a new adapter and replaces the banner's old one. Failures
     * are ignored, so the banner keeps whatever it showed before.
     */
    private void requestBanner() {
        InterfaceAPI.getInstance().getInfoBanner(new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse result) {
                final List<HomeBannerBean> banners = result.getData(new TypeToken<List<HomeBannerBean>>() {
                });

                RecommendBannerAdapter adapter = new RecommendBannerAdapter(getContext(), banners);
                adapter.setItemClickListener(new BannerLayout.OnBannerItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        MobclickAgent.onEvent(getActivity(), "event_11");
                        // The position is looked up in the list captured from this response, which
                        // is the same list the adapter was built from.
                        HomeBannerBean bannerBean = banners.get(position);
                        JumpUtils.jump(getContext(), bannerBean.getTitle(), bannerBean.getAdUrl(), bannerBean.getJumpType());
                    }
                });
                banner.setAdapter(adapter);
                banner.setAutoPlaying(true);
                // Auto-play is switched on even for an empty list; the whole banner is hidden in
                // that case.
                if (banners.isEmpty()) {
                    banner.setVisibility(View.GONE);
                } else {
                    banner.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onReqFailed(JsonResponse response, String errorMsg) {

            }
        });
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.fragment_new_recommend;
    }

    private void requestList(int pageIndex) {
        InterfaceAPI.getInstance().getInfoPageList(pageIndex, pageSize, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse result) {
                // Stops the swipe spinner whether this was a refresh or a load-more.
                refreshLayout.setRefreshing(false);
                RecommendInfo recommendInfo = result.getData(RecommendInfo.class);
                List<RecommendInfo.Recomment> list = recommendInfo.getDataList();
                // first page replaces the list, later pages append to it
                if (NewRecommendFragment.this.pageIndex == 1) {
                    dataList.clear();
                    recyclerView.refreshComplete();
                } else {
                    recyclerView.loadMoreComplete();
                }
                // Only a later page that returns nothing marks the end. For example, page 3 with 0
                // items sets no-more, while page 1 with 0 items just leaves the cleared list
                // empty.
                if (list.size() == 0 && NewRecommendFragment.this.pageIndex != 1) {
                    recyclerView.setNoMore(true);
                }
                dataList.addAll(list);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onReqFailed(JsonResponse response, String errorMsg) {
                // Any failure stops the spinner and marks the list as having no more pages.
                refreshLayout.setRefreshing(false);
                recyclerView.setNoMore(true);
            }
        });
    }
}
