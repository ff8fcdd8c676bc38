/*
 * Shows a paged list of notices fetched with getFeedbackList, using the paging state that
 * BaseRecyclerFragment keeps in mPage, mPageSize, mDatas, mAdapter and mRecyclerView. initData
 * requests the current page. Each answer either replaces mDatas (page 1) or adds to it, ends the
 * matching refresh or load-more state, and redraws the adapter. getItemLayoutId and getViewHolder
 * supply the row layout and holder. bindView fills each row, colouring the view-details phrase
 * and, for rows that contain it, opening the appointment list for certain notice codes.
 */
package com.ralnolio.yjkapp.ui.message.fragment;

import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnolio.yjkapp.R;
import com.ralnolio.yjkapp.api.InterfaceAPI;
import com.ralnolio.yjkapp.model.FeedbackListInfo;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.yjkapp.ui.base.BaseRecyclerFragment;
import com.ralnolio.yjkapp.ui.mine.activity.MyAppointmentActivity;
import com.ralnolio.familyhealth.utils.ToastUtils;

import java.util.List;

/**
 * 通知-预约
 */

public class InformAppointmentFragment extends BaseRecyclerFragment<FeedbackListInfo.FeedbackInfo> {

    /**
     * Keeps the four views of one row so bindView can fill a recycled row without looking them up
     * again.
     */
    class FeedbackHolder extends RecyclerView.ViewHolder {

        LinearLayout itemLl;
        TextView titleTv;
        TextView contentTv;
        TextView createTimeTv;

        public FeedbackHolder(View itemView) {
            super(itemView);
            itemLl = (LinearLayout) itemView.findViewById(R.id.ll_item);
            titleTv = (TextView) itemView.findViewById(R.id.tv_title);
            contentTv = (TextView) itemView.findViewById(R.id.tv_content);
            createTimeTv = (TextView) itemView.findViewById(R.id.tv_create_time);
        }
    }

    @Override
    protected void initData() {
        // Loads whatever page mPage currently holds.
        getData(mPage);
    }

    @Override
    public void getData(int pageNo) {
        // The answer arrives later in the callback, which reads mPage at that time rather than the
        // pageNo that was requested.
        InterfaceAPI.getInstance().getFeedbackList(pageNo, mPageSize, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                FeedbackListInfo feedbackListInfo = jsonResponse.getData(FeedbackListInfo.class);
                List<FeedbackListInfo.FeedbackInfo> datas = feedbackListInfo.getSysNoticeFeedback();

                // Page 1 is a refresh, so the old rows are dropped before the new ones are added
                // and the pull-down spinner stops. Any other page is appended, and only the
                // load-more footer is stopped.
                if (mPage == 1) {
                    mDatas.clear();
                    mRecyclerView.refreshComplete();
                } else {
                    mRecyclerView.loadMoreComplete();
                }

                // An empty answer on page 1 means there is nothing to show, so the no-data view
                // appears. An empty later page means the list is exhausted: for example, if page 4
                // returns 0 items after three full pages, setNoMore(true) stops further loading
                // and the earlier rows stay.
                if(datas.size() == 0){
                    if(mPage == 1){
                        ll_list_nodata.setVisibility(View.VISIBLE);
                    }else{
                        mRecyclerView.setNoMore(true);
                    }
                }else{
                    // A non-empty page hides the no-data view, which an earlier empty refresh may
                    // have shown.
                    ll_list_nodata.setVisibility(View.GONE);
                }

                mDatas.addAll(datas);

                // The whole list is redrawn, because rows may have been cleared as well as
                // appended.
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
                // On failure mDatas is left as it was, but the spinner that matches mPage is still
                // stopped so the list does not stay stuck loading.
                if (mPage == 1) {
                    mRecyclerView.refreshComplete();
                } else {
                    mRecyclerView.loadMoreComplete();
                }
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
        final FeedbackListInfo.FeedbackInfo feedbackInfo = mDatas.get(position);
        feedbackHolder.titleTv.setText(feedbackInfo.getTitle());

        String content = feedbackInfo.getContent();

        // The code is copied to a final local so the click listener below can read it.
        final int code = feedbackInfo.getCode();

        // startIndex is -1 when the content is null or lacks the phrase. endInex is only used when
        // the branch below accepts startIndex.
        int startIndex = content == null ? -1 : content.indexOf(getString(R.string.view_details));
        int endInex = startIndex + getString(R.string.view_details).length();

        // Only a match after the first character counts. For example, if the phrase starts at
        // index 8, characters 8 up to 8 plus the phrase length are coloured. A phrase at index 0,
        // or no phrase, gives plain text and no click listener from this method.
        if(startIndex > 0) {
            Spannable span = new SpannableString(content);
            span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_3688FF)), startIndex, endInex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            feedbackHolder.contentTv.setText(span);
            feedbackHolder.itemLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // appointment-related notice codes open the appointment list
                    switch (code){
                        case 1340:
                        case 1350:
                        case 1360:
                        case 1370:
                        case 1380:
                            openActivity(MyAppointmentActivity.class, null);
                            break;
                    }
                }
            });
        }else{
            feedbackHolder.contentTv.setText(content);
        }
        // The time string is shown exactly as the server sent it.
        feedbackHolder.createTimeTv.setText(feedbackInfo.getCreateTime());
    }
}
