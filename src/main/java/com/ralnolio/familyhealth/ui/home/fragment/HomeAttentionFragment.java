/*
 * Shows a feed of posts from followed accounts, with a header that holds a horizontal list of
 * account cards and a hint text. When isLogin() returns false, or when page 1 of the feed comes
 * back empty, the header list is shown and the cards are loaded from informationViewModel.
 * Otherwise the feed is paged through loadPage, and results arrive through LiveData observers that
 * fill dataList. Video playback is driven by the shared fields playState and playingPosition: code
 * sets them and then calls notifyDataSetChanged, and bindViewHolder reads them for every row.
 * EventBus events reopen the feed on login, add new comments, pause video and toggle brief
 * expansion.
 */
package com.ralnolio.familyhealth.ui.home.fragment;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.session.emoji.MoonUtil;
import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.api.InterfaceAPI;
import com.ralnolio.familyhealth.mode.HomeAttentionList;
import com.ralnolio.familyhealth.mode.HomeBannerBean;
import com.ralnolio.familyhealth.mode.HomeTalentInfoContent;
import com.ralnolio.familyhealth.mode.MyFansAttentionInfo;
import com.ralnolio.familyhealth.mode.VideoListInfo;
import com.ralnolio.familyhealth.mode.event.AttentionFramentEven;
import com.ralnolio.familyhealth.mode.event.HomeAttentionCommentEvent;
import com.ralnolio.familyhealth.mode.event.LoginEvent;
import com.ralnolio.familyhealth.mode.event.UpdateBriefEven;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.familyhealth.ui.base.BaseRecyclerFragment;
import com.ralnolio.familyhealth.ui.base.BaseViewModel;
import com.ralnolio.familyhealth.ui.base.CommonViewHolder;
import com.ralnolio.familyhealth.ui.base.SimpleAdapter;
import com.ralnolio.familyhealth.ui.home.Information_details.InformationDetailsViewModel;
import com.ralnolio.familyhealth.ui.home.adapter.AttentionAdapter;
import com.ralnolio.familyhealth.ui.home.adapter.BannerAdapter;
import com.ralnolio.familyhealth.ui.home.video_play.CommentFullBottomActivity;
import com.ralnolio.familyhealth.ui.home.video_play.VideoPlayActivity;
import com.ralnolio.familyhealth.ui.mine.myNotes.MyNotesViewModel;
import com.ralnolio.familyhealth.utils.AppUtils;
import com.ralnolio.familyhealth.utils.DensityUtils;
import com.ralnolio.familyhealth.utils.ImageUtils;
import com.ralnolio.familyhealth.utils.ShareUtil;
import com.ralnolio.familyhealth.utils.StringUtils;
import com.ralnolio.familyhealth.utils.ToastUtils;
import com.ralnolio.familyhealth.utils.recycleGallery.CardScaleHelper;
import com.ralnolio.familyhealth.widget.BannerLayout2;
import com.ralnolio.familyhealth.widget.CircleImageView;
import com.ralnolio.familyhealth.widget.ExpandableTextView;
import com.ralnolio.familyhealth.widget.IjkPlayerViewInfo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 达人关注
 */
public class HomeAttentionFragment extends BaseRecyclerFragment<HomeTalentInfoContent.TalentInfoContent> {
    private View headerView;
    private LinearLayout attentionListLayout;
    private TextView attentionInfoView;
    private TextView attentionHintView;
    private RecyclerView cardList;
    private InformationDetailsViewModel informationViewModel;
    private MyNotesViewModel notesViewModel;
    /**
     * Card data behind the header list; the adapter is built with this list, and setCardList later
     * replaces the reference with each non-empty result.
     */
    private List<HomeAttentionList> attentionList = new ArrayList<>();
    private AttentionAdapter attentionAdapter;
    private CardScaleHelper cardScaleHelper;
    /**
     * Feed index of the row chosen when scrolling stops; updateVideoItem uses it to decide whether
     * to pause.
     */
    private int cardPosition = 0;
    private int commentPosition = 0;//评论的索引
    // 1 = start playing, 2 = pause, 3 = continue
    private int playState = 1;
    /**
     * Feed index of the row whose video is bound as the active player; every other video row is
     * stopped on bind.
     */
    private int playingPosition = 0;

    public static HomeAttentionFragment newInstance() {
        return new HomeAttentionFragment();
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Registered here and unregistered in onDestroy, so the @Subscribe methods below receive
        // events for the whole view lifetime.
        EventBus.getDefault().register(this);
        // Inflated without a parent and added as a recycler header, so it sits ahead of every feed
        // row and shifts their layout positions by one.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.head_attention_layout, null);
        attentionListLayout = headerView.findViewById(R.id.llAttentionList);
        attentionInfoView = headerView.findViewById(R.id.tvAttentionInfoContent);
        attentionHintView = headerView.findViewById(R.id.tvAttentionHint);
        cardList = headerView.findViewById(R.id.rvCardList);
        // initialize card list
        cardList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        attentionAdapter = new AttentionAdapter(getActivity(), attentionList);
        cardList.setAdapter(attentionAdapter);
        recyclerView.addHeaderView(headerView);
    }

    @Override
    protected void initData() {
        informationViewModel = BaseViewModel.create(getActivity(), InformationDetailsViewModel.class);
        notesViewModel = BaseViewModel.create(getActivity(), MyNotesViewModel.class);
        // Observers are attached before any load starts, so the first results already reach
        // setCardList or appendInfoList.
        informationViewModel.getErrorMsg().observe(this, this::handleError);
        informationViewModel.getFailMessage().observe(this, this::showToast);
        informationViewModel.getAttentionList().observe(this, this::setCardList);
        informationViewModel.getTalentContents().observe(this, this::appendInfoList);
        notesViewModel.getFansList().observe(this, this::showAttentionHint);
        // Without a login, the fragment shows only the card list with pull-to-refresh off; with a
        // login, it hides the cards and requests the first feed page.
        if (!isLogin()) {
            showLoading();
            informationViewModel.loadAttentionList();
            attentionListLayout.setVisibility(View.VISIBLE);
            recyclerView.setPullRefreshEnabled(false);
        } else {
            attentionListLayout.setVisibility(View.GONE);
            recyclerView.setPullRefreshEnabled(true);
            this.loadPage(pageIndex);
        }
    }


    private void showToast(String errorMsg) {
        hideLoading();
        ToastUtils.show(errorMsg);
    }

    private void handleError(Throwable t) {
        hideLoading();
        // A throwable whose message is exactly "0" is treated as an empty result: on page 1 it
        // leads to the fans check and the card view, and on later pages it ends paging; any other
        // message is shown as a toast.
        if ("0".equals(t.getMessage()) && this.pageIndex == 1) {
            this.recyclerView.reset();
            // The result arrives in showAttentionHint, which clears the feed and shows the header
            // cards.
            notesViewModel.loadAttention(1, 2);
        } else if ("0".equals(t.getMessage()) && this.pageIndex > 1) {
            this.recyclerView.setNoMore(true);
        } else {
            ToastUtils.show(t.getMessage());
        }
    }

    /**
     * Clears the feed and shows the header with texts chosen by whether the fans list is
     * non-empty, then reloads the cards; a null list counts as empty. The loading indicator is
     * shown only while no cards are held yet.
     */
    private void showAttentionHint(List<MyFansAttentionInfo.FancsAttentionInfo> fansAttentionInfoList) {
        this.dataList.clear();
        this.adapter.notifyDataSetChanged();
        attentionListLayout.setVisibility(View.VISIBLE);
        attentionInfoView.setText(fansAttentionInfoList != null && fansAttentionInfoList.size() > 0 ? getResources().getString(R.string.attention_notes) : getResources().getString(R.string.attention));
        attentionHintView.setText(fansAttentionInfoList != null && fansAttentionInfoList.size() > 0 ? getResources().getString(R.string.attention_notes_hint) : getResources().getString(R.string.attention_hint));
        if (attentionList != null && attentionList.size() == 0) {
            showLoading();
        }
        informationViewModel.loadAttentionList();
    }

    private void appendInfoList(List<HomeTalentInfoContent.TalentInfoContent> contents) {
        hideLoading();
        // Only a non-null, empty first page shows the header cards; any other result hides them
        // and is merged into the feed.
        if (contents != null && pageIndex == 1 && contents.size() == 0) {
            attentionListLayout.setVisibility(View.VISIBLE);
        } else {
            attentionListLayout.setVisibility(View.GONE);
            if (contents == null || contents.isEmpty()) return;
            // Page 1 replaces the feed and ends pull-to-refresh; later pages are appended and end
            // load-more.
            if (this.pageIndex == 1) {
                this.dataList.clear();
                this.recyclerView.refreshComplete();
            } else {
                this.recyclerView.loadMoreComplete();
            }
            if (contents.size() == 0) {
                if (this.pageIndex != 1) {
                    this.recyclerView.setNoMore(true);
                    return;
                }
                this.nodataLayout.setVisibility(View.VISIBLE);
                this.nodataImage.setVisibility(View.GONE);
                this.nodataText.setText("暂无关注");
            } else {
                this.nodataLayout.setVisibility(View.GONE);
            }
            this.dataList.addAll(contents);
            this.adapter.notifyDataSetChanged();
        }
    }

    private void setCardList(List<HomeAttentionList> attentionList) {
        hideLoading();
        // The old list is cleared even when the new result is null or empty, in which case no
        // adapter or helper update follows.
        this.attentionList.clear();
        if (attentionList != null && attentionList.size() > 0) {
            this.attentionList = attentionList;
            // CardScaleHelper.currentItemPos is static, so it keeps its value across helper
            // instances. A value of 0 or above 1 starts the new helper at position 1; a value of
            // exactly 1 (or below 0) starts it at 2. Example: after the user left the cards on
            // position 1, a reload starts them on 2.
            if (CardScaleHelper.currentItemPos == 0 || CardScaleHelper.currentItemPos > 1) {
                attentionAdapter.updateAttentionList(this.attentionList);
                cardScaleHelper = new CardScaleHelper();
                cardScaleHelper.setCurrentItemPos(1);
            } else {
                attentionAdapter.updateAttentionList(this.attentionList);
                cardScaleHelper = new CardScaleHelper();
                cardScaleHelper.setCurrentItemPos(2);
            }
            // bind recycle view and reset it's attach information,
            cardList.setOnFlingListener(null);
            // A new helper is built on every call, which is why any fling listener from the
            // previous one is cleared first; RecyclerView holds only one OnFlingListener.
            cardScaleHelper.attachToRecyclerView(cardList);
        }
    }

    @Override
    public void loadPage(int page) {
        // pageIndex and pageSize come from the base class; results return through
        // getTalentContents or, for an empty result, through getErrorMsg.
        informationViewModel.loadTalentInfo(page, pageSize);
    }

    @Override
    protected void initListener() {
        super.initListener();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Acts only once scrolling stops, so the playing row changes once per gesture, not
                // on every frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && layoutManager != null) {
                    int first = layoutManager.findFirstVisibleItemPosition();
                    int last = layoutManager.findLastVisibleItemPosition();
                    int offset = last - first;
                    // Position 0 is the header, so when it is visible the first feed row (index 0)
                    // is chosen.
                    if (first == 0) {
                        cardPosition = first;
                    } else if (offset == 0) {
                        // Header offset: layout position 3 maps to feed index 2. Whether one or
                        // several rows are visible, the topmost visible feed row is chosen.
                        cardPosition = first - 1;
                    } else {
                        cardPosition = first - 1;
                    }
                    // Restarts playback state for the chosen row and rebinds the whole list.
                    startPlayingItem(cardPosition);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        });
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    /**
     * Sets state 1 for the given index and rebinds; bindViewHolder then prepares and plays that
     * row if it is a video and stops every other video row.
     */
    private void startPlayingItem(int first) {
        this.playState = 1;
        this.playingPosition = first;
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
        // State 2 plus a full rebind makes the bound active video pause; with an empty feed there
        // is nothing to rebind.
        if (dataList != null && dataList.size() > 0) {
            this.playState = 2;
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // State 3 resumes the active video on rebind without preparing it again.
        if (dataList != null && dataList.size() > 0) {
            this.playState = 3;
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.fragment_home_attention;
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_attention_information_list;
    }

    @Override
    protected void bindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // Hides the divider under the last row only; for a list of 4, only position 3 has no
        // divider.
        viewHolder.dividerView.setVisibility(dataList != null && dataList.size() > 0 && dataList.size() - 1 == position ? View.GONE : View.VISIBLE);
        final HomeTalentInfoContent.TalentInfoContent content = dataList.get(position);
        if (!StringUtils.isNullOrEmpty(content.getPortraitUrl())) {
            ImageUtils.loadImageWithPlaceholder(viewHolder.portraitView, content.getPortraitUrl());
        } else {
            viewHolder.portraitView.setImageResource(R.drawable.default_head_icon);
        }
        viewHolder.nicknameView.setText(content.getNickName());
        // The shown like count adds real and artificial likes, e.g. 10 real plus 5 artificial
        // shows the formatted value of 15.
        viewHolder.likeCheckBox.setText(AppUtils.formatCount(content.getRealPraiseNum() + content.getArtificialPraiseNum()));
        viewHolder.commentNumView.setText(AppUtils.formatCount(content.getCommentsTotal()));
        // Exactly one brief view is visible for a non-empty brief: the collapsible view while
        // folded, the plain view once isUnfold() is true; an empty brief hides both.
        viewHolder.briefView.setVisibility(!StringUtils.isNullOrEmpty(content.getBrief()) && !content.isUnfold() ? View.VISIBLE : View.GONE);
        viewHolder.unfoldBriefView.setVisibility(!StringUtils.isNullOrEmpty(content.getBrief()) && content.isUnfold() ? View.VISIBLE : View.GONE);
        viewHolder.briefView.bindText(position, content.getBrief());
        // Fills the plain unfolded view from the brief through NIM UIKit's emoji handling, with
        // image spans aligned to the text bottom.
        MoonUtil.identifyFaceExpression(NimUIKit.getContext(), viewHolder.unfoldBriefView,
                content.getBrief(), ImageSpan.ALIGN_BOTTOM);
        viewHolder.likeCheckBox.setChecked(content.isPraise());
        // banner
        String imageUrls = content.getMatterImgUrl();
        final List<HomeBannerBean> banners = new ArrayList<>();
        if (!StringUtils.isNullOrEmpty(imageUrls)) {
            String[] urls;
            // A comma-separated value becomes one banner per entry: "a.jpg,b.jpg" gives two
            // banners, "a.jpg" gives one. String.split drops trailing empty entries, so
            // "a.jpg,b.jpg," also gives two.
            if (imageUrls != null && imageUrls.contains(",")) {
                urls = imageUrls.split(",");
                for (int i = 0; i < urls.length; i++) {
                    HomeBannerBean bean = new HomeBannerBean();
                    bean.setImgUrl(urls[i]);
                    banners.add(bean);
                }
            } else {
                HomeBannerBean bean = new HomeBannerBean();
                bean.setImgUrl(imageUrls);
                banners.add(bean);
            }
        }
        // video
        ImageUtils.loadImageWithoutOptions(getActivity(), viewHolder.videoPageView, content.getPageUrl());
        // Type 2 rows are videos; the cover is loaded for every row above, but the cover container
        // is shown only for videos that are not playing.
        if (content.getTypeCont() == 2) {
            // Because every notifyDataSetChanged runs this switch again, a full rebind while
            // playState is 1 prepares and starts the active video again.
            if (playingPosition == position) {
                // playing video
                switch (playState) {
                    // Shows the player over the cover and hands it a VideoInfo built from this row
                    // before starting it.
                    case 1:
                        // start playing
                        viewHolder.videoPlayerView.setVisibility(View.VISIBLE);
                        viewHolder.videoContainer.setVisibility(View.GONE);
                        VideoListInfo.VideoInfo videoInfo = new VideoListInfo.VideoInfo();
                        videoInfo.setInfoId(content.getId());
                        videoInfo.setTypeCont(content.getTypeCont());
                        videoInfo.setVideoUrl(content.getVideoUrl());
                        videoInfo.setPageUrl(content.getPageUrl());
                        viewHolder.videoPlayerView.prepare().setVideo(videoInfo);
                        viewHolder.videoPlayerView.play();
                        break;
                    case 2:
                        // States 2 and 3 only pause or resume the player; they rely on the earlier
                        // state-1 bind for visibility and video setup.
                        viewHolder.videoPlayerView.pause();
                        break;
                    case 3:
                        viewHolder.videoPlayerView.play();
                        break;
                }
            } else {
                // not play video
                viewHolder.videoPlayerView.setVisibility(View.GONE);
                // A non-active video row shows its cover and stops its player, so only one player
                // runs at a time.
                viewHolder.videoContainer.setVisibility(View.VISIBLE);
                viewHolder.videoPlayerView.stop();
            }
        } else {
            // Non-video rows hide both the player and the cover and stop the player, since a
            // recycled holder may still hold a video.
            viewHolder.videoPlayerView.setVisibility(View.GONE);
            viewHolder.videoContainer.setVisibility(View.GONE);
            viewHolder.videoPlayerView.stop();
        }
        // The banner is shown only for type 1 rows with images; the adapter below is still set for
        // every row, even with no banners.
        viewHolder.bannerContainer.setVisibility(!StringUtils.isNullOrEmpty(content.getMatterImgUrl()) && content.getTypeCont() == 1 ? View.VISIBLE : View.GONE);
        BannerAdapter bannerAdapter = new BannerAdapter(getActivity(), banners);
        viewHolder.bannerLayout.setAdapter(bannerAdapter);
        viewHolder.bannerLayout.setAutoPlaying(false);
        viewHolder.bannerLayout.setShowIndicator(false);
        // The counter starts at the first page, e.g. "1 / 3" for three images.
        viewHolder.imageIndexView.setText("1 / " + banners.size());
        viewHolder.bannerLayout.setOnBannerPageChangeListener(new BannerLayout2.OnBannerPageChangeListener() {
            @Override
            public void onPageSelected(int index) {
                // The listener gives a 0-based index, so index 2 of 3 shows "3 / 3".
                viewHolder.imageIndexView.setText(index + 1 + " / " + banners.size());
            }
        });
        viewHolder.videoContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VideoPlayActivity.launchSingle(getActivity(), content.getId(), content.getTypeCont(), true, 0);
            }
        });
        viewHolder.shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShareUtil.share(getActivity(), true, content.getPageUrl(), content.getTitle(), content.getBrief(), content.getShareUrl(), null, null);
            }
        });
        viewHolder.likeCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The CheckBox has already toggled itself when onClick runs, so isChecked() gives
                // the state the user asked for: checked means like, unchecked means cancel.
                if (checkLogin()) {
                    if (viewHolder.likeCheckBox.isChecked()) {
                        // like it
                        likeInfo(position, content.getId(), viewHolder.likeCheckBox);
                    } else {
                        // cancel it
                        unlikeInfo(position, content.getId(), viewHolder.likeCheckBox);
                    }
                } else {
                    // Without a login, the box goes back to unchecked.
                    viewHolder.likeCheckBox.setChecked(false);
                }
            }
        });
        viewHolder.commentNumView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stores the row so that the HomeAttentionCommentEvent posted after commenting
                // updates this row in updateCommentItem.
                commentPosition = position;
                VideoListInfo.VideoInfo videoInfo = new VideoListInfo.VideoInfo();
                videoInfo.setInfoId(content.getId());
                videoInfo.setTotalNumberOfComments(content.getCommentsTotal());
                CommentFullBottomActivity.start(getActivity(), videoInfo);
            }
        });
        List<HomeTalentInfoContent.TalentInfoContent.InfoCommentVos> infoCommentVos = content.getInfoCommentVos();
        viewHolder.commentListView.setVisibility(infoCommentVos != null && infoCommentVos.size() > 0 ? View.VISIBLE : View.GONE);
        // A new comment adapter is built on every bind, so the comment list always mirrors the
        // row's current getInfoCommentVos().
        SimpleAdapter commentAdapter = new SimpleAdapter<HomeTalentInfoContent.TalentInfoContent.InfoCommentVos>(infoCommentVos, R.layout.item_attention_info_content, (holder1, list, position1) -> bindCommentItem(holder1, list, position1));
        viewHolder.commentListView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        viewHolder.commentListView.setAdapter(commentAdapter);
    }

    /**
     * Raw List is used because SimpleAdapter passes its items untyped; each item is cast back to
     * InfoCommentVos.
     */
    private static void bindCommentItem(CommonViewHolder holder, List list, int position) {
        HomeTalentInfoContent.TalentInfoContent.InfoCommentVos content = (HomeTalentInfoContent.TalentInfoContent.InfoCommentVos) list.get(position);
        // Shows the nickname with a full-width colon, followed by the comment text.
        holder.setText(R.id.tvCommentNickName, content.getNickName() + "：").setText(R.id.tvCommentContent, content.getContent());
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView portraitView;// portrait
        private TextView nicknameView;// nick name
        private RelativeLayout bannerContainer;// image container
        private BannerLayout2 bannerLayout;// image banner
        private TextView imageIndexView;// image index
        private ExpandableTextView briefView;// brief
        private TextView unfoldBriefView;// unfold brief
        private ImageView shareView;// share image
        private TextView commentNumView;// comment number
        private CheckBox likeCheckBox;// like
        private RecyclerView commentListView;// comment list
        private IjkPlayerViewInfo videoPlayerView;// video playe view
        private RelativeLayout videoContainer;// video container
        private ImageView videoPageView;// video image
        private View dividerView;

        public ViewHolder(@NonNull View view) {
            super(view);
            portraitView = view.findViewById(R.id.ivPublishPortrait);
            nicknameView = view.findViewById(R.id.tvPublishNickname);
            bannerContainer = view.findViewById(R.id.rlBanner);
            bannerLayout = view.findViewById(R.id.infoBanner);
            imageIndexView = view.findViewById(R.id.tv_details_image_index);
            briefView = view.findViewById(R.id.tvInfoBrief);
            unfoldBriefView = view.findViewById(R.id.tvUnfoldBrief);
            shareView = view.findViewById(R.id.ivInfoShare);
            commentNumView = view.findViewById(R.id.tvCommentNum);
            likeCheckBox = view.findViewById(R.id.cbGiveLikeNum);
            commentListView = view.findViewById(R.id.rvInfoComment);
            videoPlayerView = view.findViewById(R.id.infoVideo);
            videoContainer = view.findViewById(R.id.rlVideo);
            videoPageView = view.findViewById(R.id.ivVideoPage);
            dividerView = view.findViewById(R.id.vItemLine);
            // ExpandableTextView is given its width explicitly (screen width minus 20dp) so it can
            // work out where its two visible lines break.
            briefView.setContentWidth(getActivity().getWindowManager().getDefaultDisplay().getWidth() - DensityUtils.dp2px(getActivity(), 20));
            briefView.setMaxLines(2);
            briefView.setHasAnimation(true);
            briefView.setOpenSuffixColor(getResources().getColor(R.color.color_1F1B1B));
        }
    }

    /**
     * Likes the information item and updates its like count.
     */
    private void likeInfo(int position, int id, CheckBox checkBox) {
        // The box has already been checked by the user; on success only the count text is changed
        // here, without a rebind.
        InterfaceAPI.getInstance().giveContent(id, new ReqCallBack() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                // Uses the position captured at bind time, so the count change lands on whatever
                // item holds that index when the reply arrives. Example: 10 real likes become 11.
                HomeTalentInfoContent.TalentInfoContent content = dataList.get(position);
                content.setRealPraiseNum(content.getRealPraiseNum() + 1);
                dataList.set(position, content);
                checkBox.setText(AppUtils.formatCount(content.getRealPraiseNum() + content.getArtificialPraiseNum()));
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errMsg) {
                ToastUtils.show(errMsg);
                // A failed like sets the box back to unchecked.
                checkBox.setChecked(false);
            }
        });
    }

    /**
     * Cancels the like on the information item and updates its like count.
     */
    private void unlikeInfo(int position, int id, CheckBox checkBox) {
        InterfaceAPI.getInstance().cancelGiveInfoCommentContent(id, new ReqCallBack() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                HomeTalentInfoContent.TalentInfoContent content = dataList.get(position);
                // Mirror of likeInfo: on success the real like count drops by one, e.g. 11 becomes
                // 10, and the label is updated in place.
                content.setRealPraiseNum(content.getRealPraiseNum() - 1);
                dataList.set(position, content);
                checkBox.setText(AppUtils.formatCount(content.getRealPraiseNum() + content.getArtificialPraiseNum()));
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errMsg) {
                ToastUtils.show(errMsg);
                checkBox.setChecked(false);
            }
        });
    }

    /**
     * 登录状态变化
     */
    @Subscribe
    public void onLoginStatusChange(LoginEvent event) {
        // Uses EventBus's default thread mode, so it runs on the thread that posts the event. A
        // login returns the feed to page 1 with pull-to-refresh on.
        if (event.isLogin) {
            recyclerView.setPullRefreshEnabled(true);
            attentionListLayout.setVisibility(View.GONE);
            // Resets paging so that appendInfoList treats the reply as a fresh first page.
            this.pageIndex = 1;
            loadPage(this.pageIndex);
        } else {
            // A logout empties the feed and falls back to the card header, as in initData's
            // logged-out branch.
            dataList.clear();
            adapter.notifyDataSetChanged();
            recyclerView.setPullRefreshEnabled(false);
            attentionListLayout.setVisibility(View.VISIBLE);
            informationViewModel.loadAttentionList();
        }
    }

    /**
     * 更新评论
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateCommentItem(HomeAttentionCommentEvent commentEvent) {
        // Uses the index saved when the comment count was tapped; the total comes from the event,
        // not from counting.
        dataList.get(commentPosition).setCommentsTotal(commentEvent.getTotalNumberOfComments());
        List<HomeTalentInfoContent.TalentInfoContent.InfoCommentVos> infoCommentVos = new ArrayList<HomeTalentInfoContent.TalentInfoContent.InfoCommentVos>();
        // An existing non-empty list is changed in place; otherwise a fresh list is used.
        if (dataList.get(commentPosition).getInfoCommentVos() != null && dataList.get(commentPosition).getInfoCommentVos().size() > 0) {
            infoCommentVos = dataList.get(commentPosition).getInfoCommentVos();
        }
        HomeTalentInfoContent content = new HomeTalentInfoContent();
        // InfoCommentVos is an inner class of TalentInfoContent, which is an inner class of
        // HomeTalentInfoContent, so both enclosing instances are created only to build the new
        // comment.
        HomeTalentInfoContent.TalentInfoContent talentInfoContent = content.new TalentInfoContent();
        HomeTalentInfoContent.TalentInfoContent.InfoCommentVos vos = talentInfoContent.new InfoCommentVos();
        vos.setNickName(commentEvent.getNickName());
        vos.setContent(commentEvent.getContent());
        // With more than one comment, the oldest shown is dropped and the new one put first,
        // keeping the size: [a, b] becomes [new, a]. With zero or one, the list grows: [] becomes
        // [new], [a] becomes [new, a].
        if (infoCommentVos != null && infoCommentVos.size() > 1) {
            infoCommentVos.remove(infoCommentVos.size() - 1);
            infoCommentVos.add(0, vos);
        } else {
            infoCommentVos.add(0, vos);
        }
        // Stores the list back on the row and rebinds, so the comment adapter is rebuilt from the
        // updated list.
        dataList.get(commentPosition).setInfoCommentVos(infoCommentVos);
        adapter.notifyDataSetChanged();
    }

    /**
     * 刷新视频item
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateVideoItem(AttentionFramentEven video) {
        // Pauses only when the row chosen by the last scroll is a video; it switches the shared
        // state to 2 and rebinds.
        if (dataList != null && dataList.size() > 0
                && dataList.get(cardPosition).getTypeCont() == 2) {
            this.playState = 2;
            this.adapter.notifyDataSetChanged();
        }
    }

    /**
     * 刷新简介展开状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateBrief(UpdateBriefEven event) {
        // The event carries a feed index; flipping isUnfold and rebinding swaps which of the two
        // brief views is visible for that row.
        dataList.get(event.postion).setUnfold(event.isUnfold);
        this.adapter.notifyDataSetChanged();
    }
}
