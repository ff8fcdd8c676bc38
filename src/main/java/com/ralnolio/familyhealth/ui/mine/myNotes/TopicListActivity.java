/*
 * Shows a paged list of topics under a header that holds a banner carousel and an empty-state
 * view. initData creates MyNotesViewModel, subscribes to its error, topic-list and
 * cancelLike-result streams, then fires cancelLike and the first topic page. The cancelLike
 * response is parsed into banners for the header. Each topic page either replaces dataList (page
 * 1) or is appended to it. Tapping a row opens TopicDetailsActivity with that topic's id, and
 * paging state, dataList, adapter and recyclerView come from BaseRecyclerActivity.
 */
package com.ralnolio.familyhealth.ui.mine.myNotes;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.mode.HomeBannerBean;
import com.ralnolio.familyhealth.mode.TopicInfo;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.ui.base.BaseRecyclerActivity;
import com.ralnolio.familyhealth.ui.base.BaseViewModel;
import com.ralnolio.familyhealth.ui.recommend.adapter.RecommendBannerAdapter;
import com.ralnolio.familyhealth.utils.AppUtils;
import com.ralnolio.familyhealth.utils.ImageUtils;
import com.ralnolio.familyhealth.utils.JumpUtils;
import com.ralnolio.familyhealth.utils.ToastUtils;
import com.ralnolio.familyhealth.widget.BannerLayout;
import com.ralnolio.familyhealth.widget.BannerLayout2;
import com.ralnolio.familyhealth.widget.RoundImage;

import java.util.List;

/**
 * 功能： 我的笔记-话题列表页
 */
public class TopicListActivity extends BaseRecyclerActivity<TopicInfo.TopicRecords> {
    private MyNotesViewModel viewModel;
    private BannerLayout2 bannerLayout;
    private LinearLayout noDataLayout;
    private ImageView noDataImage;
    private TextView noDataText;

    @Override
    protected void initView() {
        super.initView();
        setToolbarContent("", "", "", true);

        // The header views are kept in fields because showBanners and showTopics update them long
        // after this method returns.
        View headView = LayoutInflater.from(this).inflate(R.layout.list_head_banner, null);
        bannerLayout = headView.findViewById(R.id.listBanner);
        noDataLayout = headView.findViewById(R.id.llListHeadNodata);
        noDataImage = headView.findViewById(R.id.ivListNodata);
        noDataText = headView.findViewById(R.id.tvListNodataContent);

        recyclerView.addHeaderView(headView);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_topic_list;
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_top_list;
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(View view) {
        return new ViewHolde(view);
    }

    @Override
    protected void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolde viewHolder = (ViewHolde) holder;
        TopicInfo.TopicRecords topic = dataList.get(position);
        // The topic's page URL is used as the source of the round icon image.
        ImageUtils.loadImageWithPlaceholder(viewHolder.topicIcon, topic.getPageUrl());
        // The title is wrapped in hash marks, so a title "Sleep" is shown as "#Sleep#".
        viewHolder.topicTitle.setText("#" + topic.getTitle() + "#");
        viewHolder.topicDesc.setText(topic.getDescription());
        viewHolder.browseNum.setText(AppUtils.formatCount(topic.getReadNum()));
        viewHolder.commentNum.setText(AppUtils.formatCount(topic.getDiscussNum()));

        // The listener is set again on every bind, so a recycled holder always opens the topic it
        // is currently showing.
        viewHolder.topicLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TopicDetailsActivity.start(TopicListActivity.this, topic.getId());
            }
        });
    }

    @Override
    public void loadPage(int page) {
        // The request reads the pageIndex and pageSize fields rather than the page argument, so
        // pageIndex must already hold the wanted page.
        viewModel.loadTopics(pageIndex, pageSize);
    }

    @Override
    protected void initData() {
        viewModel = BaseViewModel.create(this, MyNotesViewModel.class);

        // The observers are registered before any request is fired, so the first responses reach
        // showError, showTopics and showBanners.
        viewModel.getErrorMsg().observe(this, error -> showError(error));
        viewModel.getTopicList().observe(this, list -> showTopics(list));
        // The result of cancelLike is what supplies the banner list for the header.
        viewModel.getCancelLikeResult().observe(this, response -> showBanners(response));

        viewModel.cancelLike();

        // The dialog is shown once, and showBanners, showTopics and showError each hide it, so
        // whichever response arrives first dismisses it.
        showLoadingDialog();
        loadPage(pageIndex);
    }

    private void showBanners(JsonResponse response) {
        hideLoadingDialog();
        // The anonymous TypeToken subclass keeps the generic type List<HomeBannerBean>, so Gson
        // can parse the payload into that list.
        List<HomeBannerBean> banners = response.getData(new TypeToken<List<HomeBannerBean>>() {
        });
        RecommendBannerAdapter adapter = new RecommendBannerAdapter(this, banners);
        adapter.setItemClickListener(new BannerLayout.OnBannerItemClickListener() {
            @Override
            public void onItemClick(int i) {
                // The index i given by the banner layout is used directly into the same banners
                // list that built the adapter.
                HomeBannerBean banner = banners.get(i);
                JumpUtils.jump(TopicListActivity.this, banner.getTitle(), banner.getAdUrl(), banner.getJumpType());
            }
        });
        bannerLayout.setAdapter(adapter);
        bannerLayout.setAutoPlaying(true);
        // When there are no banners the strip is collapsed, so the header shows only the
        // empty-state area.
        if (banners.isEmpty()) {
            bannerLayout.setVisibility(View.GONE);
        } else {
            bannerLayout.setVisibility(View.VISIBLE);
        }
    }

    private void showTopics(List<TopicInfo.TopicRecords> topicList) {
        hideLoadingDialog();
        // Page 1 is a fresh load or refresh, so the old rows are dropped and pull-to-refresh is
        // ended; later pages end load-more instead.
        if (pageIndex == 1) {
            dataList.clear();
            recyclerView.refreshComplete();
        } else {
            recyclerView.loadMoreComplete();
        }
        // An empty page 3 marks no more data and returns with the list untouched. An empty page 1
        // shows the empty state and still falls through, so the cleared list is redrawn empty.
        if (topicList.size() == 0) {
            if (pageIndex != 1) {
                recyclerView.setNoMore(true);
                return;
            } else {
                noDataLayout.setVisibility(View.VISIBLE);
                noDataImage.setImageResource(R.drawable.notes_list_nodata);
                noDataText.setText("暂无话题噢！");
            }
        } else {
            noDataLayout.setVisibility(View.GONE);
        }

        dataList.addAll(topicList);
        // A full data-set change is signalled because page 1 replaces every row.
        adapter.notifyDataSetChanged();
    }

    private void showError(Throwable error) {
        hideLoadingDialog();
        ToastUtils.showToast(error.getMessage());
    }

    /**
     * ViewHolde caches the views of item_topic_list so bindViewHolder can fill them without
     * repeated lookups.
     */
    public class ViewHolde extends RecyclerView.ViewHolder {
        private View topicLayout;
        private RoundImage topicIcon;
        private TextView topicTitle;
        private TextView topicDesc;
        private TextView browseNum;
        private TextView commentNum;

        public ViewHolde(@NonNull View itemView) {
            super(itemView);
            topicLayout = itemView.findViewById(R.id.llTopicDetalis);
            topicIcon = itemView.findViewById(R.id.ivTopicIcon);
            topicTitle = itemView.findViewById(R.id.tvTopicTitle);
            topicDesc = itemView.findViewById(R.id.tvTopicDesc);
            browseNum = itemView.findViewById(R.id.tvTopicBrowseNum);
            commentNum = itemView.findViewById(R.id.tvTopicCommentNum);

        }
    }
}
