/*
 * Shows a paged list of comments the user has received, in a recycler list supplied by the base
 * activity. initData sets the title and fetches the current page, and loadPage sends later pages
 * through the same request. Each response is appended to the shared dataList, which bindViewHolder
 * reads by position to fill a CommentsHolder. Tapping a row asks the server to mark that comment
 * read and opens an information or answer detail screen, depending on the comment's type.
 */
package com.ralnolio.familyhealth.ui.message.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.api.InterfaceAPI;
import com.ralnolio.familyhealth.mode.ReceiveComment;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.bean.PageBean;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.familyhealth.ui.base.BaseRecyclerActivity;
import com.ralnolio.familyhealth.ui.faq.answer_detail.AnswerDetailActivity;
import com.ralnolio.familyhealth.ui.home.Information_details.InformationDetailsActivity;
import com.ralnolio.familyhealth.utils.LogUtils;
import com.ralnolio.familyhealth.utils.StringUtils;
import com.ralnolio.familyhealth.utils.ToastUtils;
import com.ralnolio.familyhealth.widget.DragPointView;

import java.util.List;

/**
 * 收到的评论
 *
 */

public class ReceiveCommentsActivity extends com.ralnolio.familyhealth.ui.base.BaseRecyclerActivity<ReceiveComment> {
    @Override
    protected void initData() {
        setToolbarContent("", getString(R.string.received_comments), "", true);
        // Fetches the base class's current pageIndex rather than a fixed page number.
        loadComments(pageIndex);
    }

    @Override
    public void loadPage(int page) {
        loadComments(page);
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(View itemView) {
        return new CommentsHolder(itemView);
    }

    @Override
    protected void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CommentsHolder commentsHolder = (CommentsHolder) holder;
        ReceiveComment comment = dataList.get(position);
        commentsHolder.nickNameView.setText(comment.getNickName());
        // Prefers the update time; when it is null or empty, for example "", the creation time is
        // shown instead.
        commentsHolder.timeView.setText(StringUtils.isNullOrEmpty(comment.getUpdateTime()) ? comment.getCreatedTime() : comment.getUpdateTime());
        // The avatar is requested only when a portrait URL is present.
        if(!StringUtils.isNullOrEmpty(comment.getPortraitUrl())){
            Glide.with(ReceiveCommentsActivity.this).load(comment.getPortraitUrl()).into(commentsHolder.avatarView);
        }
        commentsHolder.contentView.setText("您收到【"+comment.getNickName()+"】的评论");
        // An isRead of 0 means unread and shows the badge; any other value hides it.
        commentsHolder.unreadBadge.setVisibility(comment.getIsRead() == 0 ? View.VISIBLE : View.GONE);
        commentsHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 1、资讯的评论6
                if (comment.getType() == 1) {
                    // The mark-read request and the navigation start together, so the new screen
                    // opens without waiting for the server.
                    markCommentRead(comment.getId(), 6, commentsHolder.unreadBadge);
                    // The detail screen takes an int, so ids is cast here, while
                    // AnswerDetailActivity receives it unchanged.
                    InformationDetailsActivity.start(ReceiveCommentsActivity.this, (int) comment.getIds(), false);
                } else {
                    markCommentRead(comment.getId(), 7, commentsHolder.unreadBadge);
                    // 2、跳转到回答详情页
                    AnswerDetailActivity.start(ReceiveCommentsActivity.this, comment.getIds());
                }
            }
        });
    }

    private void loadComments(int page) {
        InterfaceAPI.getInstance().getQaUserCommentLikes(page, pageSize, new ReqCallBack() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                LogUtils.logInfo("lina","---->"+jsonResponse);
                List<ReceiveComment> listData = jsonResponse.getData(new TypeToken<PageBean<ReceiveComment>>() {}).dataList;
                // The branch tests the pageIndex field, not the page argument; on page 1 old rows
                // are cleared first so a refresh replaces the list instead of extending it.
                if (pageIndex == 1) {
                    dataList.clear();
                    recyclerView.refreshComplete();
                } else {
                    recyclerView.loadMoreComplete();
                }
                // An empty first page shows the no-data layout, while an empty later page tells
                // the list there is nothing more to load.
                if (listData.size() == 0) {
                    if (pageIndex == 1) {
                        nodataLayout.setVisibility(View.VISIBLE);
                    } else {
                        recyclerView.setNoMore(true);
                    }
                } else {
                    nodataLayout.setVisibility(View.GONE);
                }
                // New rows are appended after any clear, so earlier pages stay above them.
                dataList.addAll(listData);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onReqFailed(JsonResponse response, String errorMsg) {
                // Only shows the error message; dataList is left unchanged.
                ToastUtils.showToast(errorMsg);
            }
        });
    }

    /**
     * Hides the given badge once the server accepts the read mark for this id and type code.
     */
    private void markCommentRead(int id, int type, final DragPointView unreadBadge) {
        InterfaceAPI.getInstance().updateInformation(id, type, new ReqCallBack() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                // The badge is hidden only on success, so a failed request leaves the row marked
                // unread.
                unreadBadge.setVisibility(View.GONE);
            }

            @Override
            public void onReqFailed(JsonResponse response, String errorMsg) {
                ToastUtils.showToast(errorMsg);
            }
        });
    }

    /**
     * Looks up each row's views once, when the holder is created, so binding only sets their
     * contents.
     */
    class CommentsHolder extends RecyclerView.ViewHolder {
        private HeadImageView avatarView;
        private DragPointView unreadBadge;
        private TextView nickNameView;
        private TextView timeView;
        private TextView contentView;

        public CommentsHolder(View itemView) {
            super(itemView);
            avatarView = (HeadImageView) itemView.findViewById(R.id.ivUserIcon);
            unreadBadge = (DragPointView) itemView.findViewById(R.id.tvMsgNum);
            nickNameView = (TextView) itemView.findViewById(R.id.tvNickName);
            timeView = (TextView) itemView.findViewById(R.id.tvTime);
            contentView = (TextView) itemView.findViewById(R.id.tvContent);
        }
    }

    @Override
    protected int getItemLayoutId() {
        // Layout inflated for each comment row.
        return R.layout.item_comments_list;
    }

    @Override
    protected int provideContentViewId() {
        // Layout for the whole screen.
        return R.layout.activity_like_attention;
    }
}
