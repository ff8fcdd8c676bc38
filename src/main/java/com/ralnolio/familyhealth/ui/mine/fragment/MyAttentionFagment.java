/*
 * Shows a paged list of the users the current user follows, using the shared recycler base class.
 * lazyLoad creates the view model, subscribes to its error, list and action-result streams, then
 * loads the current page; loadPage passes the index and size to loadAttention. onListLoaded merges
 * each page, replacing the list on page 1. Pressing a row's button records its position and calls
 * blockUser, and when the action succeeds, the row at that position is removed.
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
 * 用户 我关注  关注列表
 */
public class MyAttentionFagment extends BaseRecyclerFragment<MyFansAttentionInfo.FancsAttentionInfo> {

    private MyNotesViewModel notesViewModel;

    @Override
    protected void lazyLoad() {
        // The view model exists only after lazyLoad runs, so loadPage depends on lazyLoad having
        // been called first.
        notesViewModel = BaseViewModel.create(this, MyNotesViewModel.class);
        notesViewModel.getErrorMsg().observe(this, this::onError);
        notesViewModel.getFansList().observe(this, this::onListLoaded);
        notesViewModel.getCommentResult().observe(this, this::onCancelAttentionSuccess);
        loadPage(pageIndex);
    }

    @Override
    public void loadPage(int pageIndex) {
        notesViewModel.loadAttention(pageIndex, pageSize);
    }

    public void finishRefresh() {
        recyclerView.refresh();
    }

    /**
     * Position of the last pressed row, shared between the click handler and the asynchronous
     * result; a second press before the first result arrives overwrites it.
     */
    private int clickedPosition;

    /**
     * 取消关注成功后移除该项
     */
    private void onCancelAttentionSuccess(JsonResponse result) {
        ToastUtils.showToast("取消关注成功！");
        // Removes by stored index and redraws the whole list.
        dataList.remove(clickedPosition);
        adapter.notifyDataSetChanged();
    }

    private void onError(Throwable e) {
        ToastUtils.showToast(e.getMessage());
    }

    private void onListLoaded(List<MyFansAttentionInfo.FancsAttentionInfo> dataList) {
        // Page 1 replaces the existing rows and ends the pull-refresh; any other page ends the
        // load-more state instead.
        if (pageIndex == 1) {
            this.dataList.clear();
            recyclerView.refreshComplete();
        } else {
            recyclerView.loadMoreComplete();
        }
        // A null result shows the empty-state text and keeps the current rows, which are already
        // cleared if this is page 1.
        if (dataList == null) {
            nodataLayout.setVisibility(View.VISIBLE);
            nodataImage.setVisibility(View.GONE);
            nodataText.setText("暂无关注");
            adapter.notifyDataSetChanged();
            return;
        } else if (dataList != null && dataList.size() == 0) {
            // An empty later page only marks the end of paging, while an empty first page shows
            // the empty state.
            if (pageIndex != 1) {
                recyclerView.setNoMore(true);
                return;
            } else {
                nodataLayout.setVisibility(View.VISIBLE);
                nodataImage.setVisibility(View.GONE);
                nodataText.setText("暂无关注");
            }

        } else {

            nodataLayout.setVisibility(View.GONE);

        }

        // The nodata layout is hidden only when the page has items.
        this.dataList.addAll(dataList);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View item) {
        return new ViewHolder(item);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_attention_list;
    }

    @Override
    protected void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder vh = ((ViewHolder) holder);
        // Rows without a portrait URL fall back to the default head icon.
        MyFansAttentionInfo.FancsAttentionInfo item = dataList.get(position);
        if (!StringUtils.isNullOrEmpty(item.getPortraitUrl())) {
            ImageUtils.loadImageWithPlaceholder(vh.headImage, item.getPortraitUrl());
        } else {
            vh.headImage.setImageResource(R.drawable.default_head_icon);

        }
        vh.nameText.setText(item.getNickName());

        vh.attentionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is captured at bind time and later used by onCancelAttentionSuccess
                // to remove the row.
                clickedPosition = position;
                notesViewModel.blockUser(item.getUserType(), item.getId());
            }
        });
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView headImage;
        private TextView nameText;
        private Button attentionButton;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            headImage = itemView.findViewById(R.id.ivPortrait);
            nameText = itemView.findViewById(R.id.tvNickName);
            attentionButton = itemView.findViewById(R.id.attentionBtn);
        }
    }
}
