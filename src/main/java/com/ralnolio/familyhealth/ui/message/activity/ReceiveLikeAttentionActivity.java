/*
 * Shows a paged list of the likes and follows the user has received, each row giving the sender's
 * nickname, avatar, time, a message chosen by item type and an unread badge. initData sets the
 * toolbar and loads the current page, and loadPage sends every paging request from the base class
 * to loadLikeAttentions, which replaces the list on page 1 and appends to it on later pages.
 * Tapping a row sends a mark-read request and may open a detail screen picked by the item's type;
 * the badge hides only after that request succeeds.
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
import com.ralnolio.familyhealth.mode.ReceivePraiseAttention;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.bean.PageBean;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.familyhealth.ui.base.BaseRecyclerActivity;
import com.ralnolio.familyhealth.ui.faq.answer_detail.AnswerDetailActivity;
import com.ralnolio.familyhealth.ui.faq.question_detail.QuestionDetailActivity;
import com.ralnolio.familyhealth.ui.home.Information_details.InformationDetailsActivity;
import com.ralnolio.familyhealth.utils.LogUtils;
import com.ralnolio.familyhealth.utils.StringUtils;
import com.ralnolio.familyhealth.utils.ToastUtils;
import com.ralnolio.familyhealth.widget.DragPointView;

import java.util.List;

/**
 * 收到的赞和关注
 *
 */

public class ReceiveLikeAttentionActivity extends com.ralnolio.familyhealth.ui.base.BaseRecyclerActivity<ReceivePraiseAttention> {

    @Override
    protected void initData() {
        setToolbarContent("", getString(R.string.received_like_attention), "", true);
        // pageIndex and pageSize belong to the base class, so this loads whatever page it
        // currently holds.
        loadPage(pageIndex);
    }

    @Override
    public void loadPage(int page) {
        loadLikeAttentions(page);
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(View itemView) {
        return new LikeAttentionHolder(itemView);
    }

    @Override
    protected void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final LikeAttentionHolder viewHolder = (LikeAttentionHolder) holder;
        final ReceivePraiseAttention attention = dataList.get(position);
        viewHolder.nickNameView.setText(attention.getNickName());
        // Shows the update time, falling back to the created time when the update time is null or
        // empty.
        viewHolder.timeView.setText(StringUtils.isNullOrEmpty(attention.getUpdateTime()) ? attention.getCreatedTime() : attention.getUpdateTime());
        // The avatar is loaded only when a portrait URL is present; otherwise the image view is
        // not touched.
        if(!StringUtils.isNullOrEmpty(attention.getPortraitUrl())){
            Glide.with(ReceiveLikeAttentionActivity.this).load(attention.getPortraitUrl()).into(viewHolder.avatarView);
        }
        // Type codes: 0 is a follow of a question, 1 a like of a question, 3 a like of an answer,
        // 2 and 4 a like of a comment, and 8 a like of a note; any other type shows the bare
        // title.
        if (attention.getType() == 0) {
            viewHolder.contentView.setText("关注了你的提问【" + attention.getTitle() + "】");
        } else if (attention.getType() == 1) {
            viewHolder.contentView.setText("赞同了你的提问【" + attention.getTitle() + "】");
        } else if (attention.getType() == 3) {
            viewHolder.contentView.setText("赞同了你的回答【" + attention.getTitle() + "】");
        } else if (attention.getType() == 2 || attention.getType() == 4) {
            viewHolder.contentView.setText("赞同了你的评论【" + attention.getTitle() + "】");
        } else if (attention.getType() == 8) {
            viewHolder.contentView.setText("赞同了你的笔记【" + attention.getTitle() + "】");
        } else {
            viewHolder.contentView.setText(attention.getTitle());
        }
        // An isRead value of 0 means unread and shows the badge; any other value hides it.
        viewHolder.unreadBadge.setVisibility(attention.getIsRead()==0 ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The type sent to the mark-read call is not always the item's type: 2 sends 4, 4
                // sends 2, and 0, 1, 3, 8 and 9 send their own value. For example, a type 2 item
                // sends (id, 4) and opens the information details screen with qaInfoId cast to
                // int.
                if (attention.getType() == 2 || attention.getType() == 8) {
                    markLikeAttentionRead(attention.getId(), attention.getType() == 8 ? 8 : 4, viewHolder.unreadBadge);
                    InformationDetailsActivity.start(ReceiveLikeAttentionActivity.this, (int) attention.getQaInfoId(), false);
                } else if (attention.getType() == 3) {
                    markLikeAttentionRead(attention.getId(), 3, viewHolder.unreadBadge);
                    AnswerDetailActivity.start(ReceiveLikeAttentionActivity.this, attention.getQaInfoId());
                } else if (attention.getType() == 4) {
                    markLikeAttentionRead(attention.getId(), 2, viewHolder.unreadBadge);
                    AnswerDetailActivity.start(ReceiveLikeAttentionActivity.this, attention.getQaInfoId());
                } else if (attention.getType() == 0 || attention.getType() == 1) {
                    markLikeAttentionRead(attention.getId(), attention.getType(), viewHolder.unreadBadge);
                    QuestionDetailActivity.start(ReceiveLikeAttentionActivity.this, attention.getQaInfoId());
                } else if (attention.getType() == 9) {
                    markLikeAttentionRead(attention.getId(), attention.getType(), viewHolder.unreadBadge);
                }
            }
        });
    }

    private void loadLikeAttentions(int page) {
        InterfaceAPI.getInstance().getQaUserLikes(page, pageSize, new ReqCallBack() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                LogUtils.logInfo("lina","---------------->"+jsonResponse);
                // The response data is parsed as a PageBean of items, and only its dataList is
                // kept.
                List<ReceivePraiseAttention> listData = jsonResponse.getData(new TypeToken<PageBean<ReceivePraiseAttention>>() {}).dataList;
                // Page 1 clears the old rows and ends the pull-to-refresh; later pages end the
                // load-more instead. The branch checks the pageIndex field, not the page argument.
                if (pageIndex == 1) {
                    dataList.clear();
                    recyclerView.refreshComplete();
                } else {
                    recyclerView.loadMoreComplete();
                }
                // An empty page 1 shows the no-data layout, while an empty later page turns off
                // further load-more. Any non-empty page hides the no-data layout.
                if (listData.size() == 0) {
                    if (pageIndex == 1) {
                        nodataLayout.setVisibility(View.VISIBLE);
                    } else {
                        recyclerView.setNoMore(true);
                    }
                } else {
                    nodataLayout.setVisibility(View.GONE);
                }
                // Rows are appended after the page 1 clear, so a refresh replaces the list and a
                // later page extends it. The adapter is then fully refreshed.
                dataList.addAll(listData);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onReqFailed(JsonResponse response, String errorMsg) {
                // On failure the loaded rows are kept; only the error is shown and the refresh or
                // load-more indicator is stopped.
                ToastUtils.showToast(errorMsg);
                if (pageIndex == 1) {
                    recyclerView.refreshComplete();
                } else {
                    recyclerView.loadMoreComplete();
                }
            }
        });
    }

    /**
     * The badge view passed in is held by the callback and hidden only when the server call
     * succeeds; on failure it stays visible and the error is shown as a toast.
     */
    private void markLikeAttentionRead(int id, int type, final DragPointView unreadBadge) {
        InterfaceAPI.getInstance().updateInformation(id, type, new ReqCallBack() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                unreadBadge.setVisibility(View.GONE);
            }

            @Override
            public void onReqFailed(JsonResponse response, String errorMsg) {
                ToastUtils.showToast(errorMsg);
            }
        });
    }

    /**
     * Holds the views of one row, looked up once when the holder is created so that binding does
     * no further findViewById calls.
     */
    class LikeAttentionHolder extends RecyclerView.ViewHolder {
        private HeadImageView avatarView;
        private DragPointView unreadBadge;
        private TextView nickNameView;
        private TextView timeView;
        private TextView contentView;

        public LikeAttentionHolder(View itemView) {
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
        return R.layout.item_comments_list;
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_like_attention;
    }
}
