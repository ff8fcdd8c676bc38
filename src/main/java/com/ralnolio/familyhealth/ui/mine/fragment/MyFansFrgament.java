/*
 * Shows the current user's fans in a paged recycler list and lets each row follow back or act on
 * an existing follow. A MyNotesViewModel created in initViewModel loads pages of fans and runs the
 * follow actions, and its LiveData streams feed onFansLoaded, onFollowBackResult, onUnfollowResult
 * and onError. Pages are requested through loadPage with the inherited pageIndex and pageSize.
 * onFansLoaded replaces the shared dataList on page 1 and appends on later pages. After either
 * follow action succeeds, the list reloads through recyclerView.refresh(), so rows are redrawn
 * with the server's new attention state.
 */
package com.ralnolio.familyhealth.ui.mine.fragment;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.mode.MyFansAttentionInfo;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.ui.base.BaseRecyclerFragment;
import com.ralnolio.familyhealth.ui.base.BaseViewModel;
import com.ralnolio.familyhealth.ui.mine.myNotes.MyNotesViewModel;
import com.ralnolio.familyhealth.utils.ImageUtils;
import com.ralnolio.familyhealth.utils.StringUtils;
import com.ralnolio.familyhealth.utils.ToastUtils;
import com.ralnolio.familyhealth.widget.CircleImageView;

import java.util.List;

/**
 * 我的粉丝
 */
public class MyFansFrgament extends BaseRecyclerFragment<MyFansAttentionInfo.FancsAttentionInfo> {
    /**
     * Set in initViewModel and used by loadPage and by every row's click listener, so loadPage
     * must not run before initViewModel.
     */
    private MyNotesViewModel viewModel;

    @Override
    public void loadPage(int pageIndex) {
        viewModel.loadFans(pageIndex, pageSize);
    }

    @Override
    protected void initViewModel() {
        viewModel = BaseViewModel.create(this, MyNotesViewModel.class);
        viewModel.getErrorMsg().observe(this, this::onError);
        viewModel.getFansList().observe(this, this::onFansLoaded);
        viewModel.getFollowResult().observe(this, this::onFollowBackResult);
        // onUnfollowResult reacts to the view model's comment-result stream and shows the
        // cancel-follow toast for each value it receives.
        viewModel.getCommentResult().observe(this, this::onUnfollowResult);

        loadPage(pageIndex);
    }

    public void refresh() {
        recyclerView.refresh();
    }

    private void onFollowBackResult(JsonResponse response) {
        // Any value on the follow stream counts as success and the response body is not read; the
        // refresh reloads the rows so the button switches to the followed style.
        ToastUtils.show("回关成功！");
        recyclerView.refresh();
    }

    private void onUnfollowResult(JsonResponse response) {
        ToastUtils.show("取消关注成功！");
        recyclerView.refresh();
    }

    private void onError(Throwable throwable) {
        ToastUtils.show(throwable.getMessage());
    }

    /**
     * On page 1 the old rows are cleared and the pull-refresh spinner is stopped, while later
     * pages stop the load-more footer. A null or empty later page marks the end with setNoMore and
     * leaves the list as it is. An empty first page shows the no-data text with its image hidden
     * and notifies the adapter so the cleared list is drawn. Otherwise the results are appended,
     * so 10 rows on page 2 after 10 on page 1 give 20.
     */
    private void onFansLoaded(List<MyFansAttentionInfo.FancsAttentionInfo> results) {
        if (pageIndex == 1) {
            dataList.clear();
            recyclerView.refreshComplete();
        } else {
            recyclerView.loadMoreComplete();
        }
        if (results == null || results.isEmpty()) {
            if (pageIndex != 1) {
                recyclerView.setNoMore(true);
                return;
            }
            nodataLayout.setVisibility(View.VISIBLE);
            nodataImage.setVisibility(View.GONE);
            nodataText.setText("暂无粉丝");
            adapter.notifyDataSetChanged();
            return;
        }
        if (results != null && results.size() == 0) {
            if (pageIndex != 1) {
                recyclerView.setNoMore(true);
                return;
            } else {
                nodataLayout.setVisibility(View.VISIBLE);
                nodataImage.setVisibility(View.GONE);
                nodataText.setText("暂无粉丝");
            }
        } else {
            // Hides any no-data view left over from an earlier empty load.
            nodataLayout.setVisibility(View.GONE);
        }
        dataList.addAll(results);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        MyFansAttentionInfo.FancsAttentionInfo info = dataList.get(position);

        // A missing portrait clears the drawable so that a recycled row does not keep the previous
        // fan's picture.
        if (!StringUtils.isNullOrEmpty(info.getPortraitUrl())) {
            ImageUtils.loadImageWithPlaceholder(viewHolder.portraitView, info.getPortraitUrl());
        } else {
            viewHolder.portraitView.setImageDrawable(null);
        }
        viewHolder.nicknameView.setText(info.getNickName());
        // A true attention status means this fan is already followed: the button reads
        // already-followed in white on the light background. Otherwise it offers follow-back in
        // color_7470E4 text.
        if (info.isAttentionStatus()) {
            viewHolder.followButton.setText("已关注");
            viewHolder.followButton.setTextColor(getResources().getColor(R.color.white));
            viewHolder.followButton.setBackgroundResource(R.drawable.bg_e3e2fa_radius_r6);
        } else {
            viewHolder.followButton.setText("回关");
            viewHolder.followButton.setTextColor(getResources().getColor(R.color.color_7470E4));
            viewHolder.followButton.setBackgroundResource(R.drawable.bg_1a7470e4_radius_r6);
        }
        // The listener reads info at click time: a followed row calls blockUser and any other row
        // calls followUser, both with the fan's user type and id.
        viewHolder.followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (info.isAttentionStatus()) {
                    viewModel.blockUser(info.getUserType(), info.getId());
                } else {
                    viewModel.followUser(info.getUserType(), info.getId());
                }
            }
        });
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_fans_list;
    }

    /**
     * Looks up the avatar, nickname and follow button once for each inflated item_fans_list row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView portraitView;
        private TextView nicknameView;
        private Button followButton;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            portraitView = (CircleImageView) itemView.findViewById(R.id.ivPortrait);
            nicknameView = (TextView) itemView.findViewById(R.id.tvNickName);
            followButton = (Button) itemView.findViewById(R.id.fansBtn);
        }
    }
}
