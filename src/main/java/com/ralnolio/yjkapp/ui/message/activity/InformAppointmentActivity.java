/*
 * Shows a paged list of feedback notices fetched with InterfaceAPI.getFeedbackList, each row
 * giving a title, content and creation time. initData requests page mPage. The callback clears
 * mDatas and ends the refresh when mPage is 1, otherwise it ends the load-more, then appends the
 * page and refreshes the adapter. Rows are bound from mDatas by position through FeedbackHolder.
 */
package com.ralnolio.yjkapp.ui.message.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ralnolio.yjkapp.R;
import com.ralnolio.yjkapp.api.InterfaceAPI;
import com.ralnolio.yjkapp.model.FeedbackListInfo;
import com.ralnolio.yjkapp.model.FeedbackListInfo.FeedbackInfo;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.yjkapp.ui.base.BaseRecyclerActivity;
import com.ralnolio.familyhealth.utils.ToastUtils;

import java.util.List;

/**
 * 通知约见反馈
 */
public class InformAppointmentActivity extends BaseRecyclerActivity<FeedbackInfo> {


    @Override
    protected void initData() {
        getData(mPage);
    }

    @Override
    public void getData(int page) {
        InterfaceAPI.getInstance()
                .getFeedbackList(page, mPageSize, new ReqCallBack<String>() {
                    @Override
                    public void onReqSuccess(JsonResponse jsonResponse) {
                        FeedbackListInfo feedbackListInfo = jsonResponse
                                .getData(FeedbackListInfo.class);
                        // The page's items come from the sysNoticeFeedback list of the parsed
                        // FeedbackListInfo.
                        List<FeedbackInfo> datas = feedbackListInfo.getSysNoticeFeedback();


                        // As in the other paged screens, the field mPage decides between replacing
                        // and appending; the page argument is only sent with the request.
                        if (mPage == 1) {
                            mDatas.clear();
                            mRecyclerView.refreshComplete();
                        } else {
                            mRecyclerView.loadMoreComplete();
                        }
                        mDatas.addAll(datas);
                        mAdapter.notifyDataSetChanged();
                        // Any empty page, including page 1, marks the list as having no more data.
                        // No empty-state view is shown here, so an empty first page simply leaves
                        // the list blank.
                        if (datas.size() == 0) {
                            mRecyclerView.setNoMore(true);
                        }
                    }

                    @Override
                    public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
                        // A failed request keeps the current items and only shows the error text.
                        ToastUtils.showToast(errorMsg);
                    }
                });
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_inform_appointment;
    }

    @Override
    protected RecyclerView.ViewHolder getViewHolder(View view) {
        return new FeedbackHolder(view);
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder holder, int position) {
        FeedbackHolder feedbackHolder = (FeedbackHolder) holder;

        // The row is read straight from mDatas by position; all three fields are shown as plain
        // text with no formatting.
        FeedbackInfo feedbackInfo = mDatas.get(position);
        feedbackHolder.titleTv.setText(feedbackInfo.getTitle());
        feedbackHolder.contentTv.setText(feedbackInfo.getContent());
        feedbackHolder.createTimeTv.setText(feedbackInfo.getCreateTime());

    }

    /**
     * Caches the three text views of an item so bindView does not repeat findViewById.
     */
    class FeedbackHolder extends RecyclerView.ViewHolder {
        TextView titleTv;
        TextView contentTv;
        TextView createTimeTv;

        public FeedbackHolder(View itemView) {
            super(itemView);
            titleTv = (TextView) itemView.findViewById(R.id.tv_title);
            contentTv = (TextView) itemView.findViewById(R.id.tv_content);
            createTimeTv = (TextView) itemView.findViewById(R.id.tv_create_time);

        }
    }


}
