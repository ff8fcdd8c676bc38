/*
 * Lists answers other users posted to the current user's questions, page by page, using the list,
 * adapter and paging fields of BaseRecyclerActivity. loadPage sends each requested page to the
 * getQaUserAnswerLikes request, whose success handler either replaces or extends the list and
 * toggles the empty and no-more states. Each row shows author, time, question title and an unread
 * dot; tapping a row asks the server to mark it read and opens the answer's detail screen.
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
import com.ralnolio.familyhealth.mode.ReceiveAnsewerInfo;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.bean.PageBean;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.familyhealth.ui.base.BaseRecyclerActivity;
import com.ralnolio.familyhealth.ui.faq.answer_detail.AnswerDetailActivity;
import com.ralnolio.familyhealth.utils.LogUtils;
import com.ralnolio.familyhealth.utils.StringUtils;
import com.ralnolio.familyhealth.utils.ToastUtils;
import com.ralnolio.familyhealth.widget.DragPointView;

import java.util.List;

/**
 * 接收到的回答
 */
public class ReceiveAnswerActivity extends BaseRecyclerActivity<ReceiveAnsewerInfo> {

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_like_attention;
    }

    @Override
    protected void initData() {
        // Title comes from a string resource; the first load uses the pageIndex already held by
        // the base class.
        setToolbarContent("", getString(R.string.received_answer), "", true);
        loadPage(pageIndex);
    }

    @Override
    public void loadPage(int targetPage) {
        loadAnswers(targetPage);
    }


    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(View parent) {
        return new AnswerHolder(parent);
    }

    @Override
    protected void bindViewHolder(RecyclerView.ViewHolder item, int position) {
        final AnswerHolder answerHolder = (AnswerHolder) item;
        final ReceiveAnsewerInfo info = dataList.get(position);
        answerHolder.nickname.setText(info.getNickName());
        // Prefers the update time and falls back to the creation time when it is null or empty, so
        // an empty update time shows the created time.
        answerHolder.time.setText(StringUtils.isNullOrEmpty(info.getUpdateTime()) ? info.getCreatedTime() : info.getUpdateTime());
        // No image load is started when the portrait URL is null or empty.
        if (!StringUtils.isNullOrEmpty(info.getPortraitUrl()))
            Glide.with(ReceiveAnswerActivity.this)
                    .load(info.getPortraitUrl())
                    .into(answerHolder.portrait);
        answerHolder.content.setText("回答了你的提问【" + info.getTitle() + "】");
        // The unread dot shows only when isRead is exactly 0; any other value hides it.
        answerHolder.msgNumView.setVisibility(info.getIsRead() == 0 ? View.VISIBLE : View.GONE);

        answerHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening the detail screen does not wait for the read request; the dot is hidden
                // only once the server reports success.
                markAsRead(info.getId(), 5, answerHolder.msgNumView);
                AnswerDetailActivity.start(ReceiveAnswerActivity.this,info.getId());
            }
        });
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_comments_list;
    }


    class AnswerHolder extends RecyclerView.ViewHolder {

        private HeadImageView portrait;


        private DragPointView msgNumView;

        private TextView nickname;

        private TextView time;

        private TextView content;

        public AnswerHolder(View v) {
            super(v);
            portrait = v.findViewById(R.id.ivUserIcon);
            msgNumView = v.findViewById(R.id.tvMsgNum);
            nickname = v.findViewById(R.id.tvNickName);
            time = v.findViewById(R.id.tvTime);
            content = v.findViewById(R.id.tvContent);
        }
    }

    /**
     * 获取接收到的回答
     */
    private void loadAnswers(int page) {
        InterfaceAPI.getInstance().getQaUserAnswerLikes(page, pageSize, new ReqCallBack() {
            @Override
            public void onReqSuccess(JsonResponse result) {
                LogUtils.logInfo("lina", "---->" + result);
                PageBean<ReceiveAnsewerInfo> tempInfo = result.getData(new TypeToken<PageBean<ReceiveAnsewerInfo>>() {});
                List<ReceiveAnsewerInfo> items = tempInfo.dataList;
                // Branches on the pageIndex field, not the page argument: on page 1 old rows are
                // cleared so the reload replaces the list and the refresh indicator ends; later
                // pages keep rows and end the load-more indicator.
                if (pageIndex == 1) {//  第一个是为1
                    dataList.clear();
                    recyclerView.refreshComplete();
                } else {
                    recyclerView.loadMoreComplete();
                }
                // An empty first page shows the no-data layout, an empty later page tells the list
                // nothing more can load, and any non-empty page hides the no-data layout.
                if (items.size() == 0) {
                    if (pageIndex == 1) {
                        nodataLayout.setVisibility(View.VISIBLE);
                    } else {
                        recyclerView.setNoMore(true);
                    }
                } else {
                    nodataLayout.setVisibility(View.GONE);
                }
                dataList.addAll(items);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
                // Failure only shows the error text; the list and indicators are left as they
                // were.
                ToastUtils.show(errorMsg);
            }
        });
    }

    /**
     * 标记为已读
     */
    private void markAsRead(long id, int type, DragPointView v) {
        InterfaceAPI.getInstance().updateInformation(id, type, new ReqCallBack() {
            @Override
            public void onReqSuccess(JsonResponse result) {
                // Hides the dot of the row that was tapped, captured when the click listener ran.
                v.setVisibility(View.GONE);
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
                LogUtils.logInfo("lina", "---id--->" + id + "---type--->" + type);
                ToastUtils.show(errorMsg);
            }
        });
    }

}
