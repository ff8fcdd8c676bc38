/*
 * Lists the user's points records page by page under a header titled "抵扣明细". initView adds the
 * header, then initData requests the current page. The request callback replaces or appends rows
 * and switches the header's score block and the no-data view on or off. bindView shows each
 * record's remark, creation time and points.
 */
package com.ralnolio.yjkapp.ui.mine.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnolio.yjkapp.R;
import com.ralnolio.yjkapp.api.InterfaceAPI;
import com.ralnolio.yjkapp.model.ScoreLogsList;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.yjkapp.ui.base.BaseRecyclerFragment;
import com.ralnolio.familyhealth.utils.ToastUtils;

import java.util.List;

public class RecordExchangeFragment extends BaseRecyclerFragment<ScoreLogsList.AppPointsLogsList> {

    /**
     * Score block inside the header, hidden when the first page is empty.
     */
    private LinearLayout llScore;
    private TextView tvExchangeDetails;

    /**
     * Inflates fragment_record_exchange without a parent and adds it as a recycler header. It
     * keeps references to the score block and the title so the request callback can show or hide
     * the block.
     */
    @Override
    protected void initView(View rootView) {
        super.initView(rootView);

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_record_exchange, null);
        llScore = (LinearLayout) view.findViewById(R.id.llScore);
        tvExchangeDetails = (TextView) view.findViewById(R.id.tvExchangeDetails);
        tvExchangeDetails.setText("抵扣明细");
        mRecyclerView.addHeaderView(view);
    }

    @Override
    protected void initData() {
        // Requests the page currently held in mPage.
        getData(mPage);
    }

    @Override
    public void getData(int page) {
        getExchangeRecord(page);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_growth_value;
    }

    @Override
    protected RecyclerView.ViewHolder getViewHolder(View view) {
        return new RecordExchangeHolder(view);
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder holder, int position) {
        RecordExchangeHolder recordExchangeHolder = (RecordExchangeHolder) holder;
        ScoreLogsList.AppPointsLogsList appPointsLogsList = mDatas.get(position);
        recordExchangeHolder.tvGrowthTitle.setText(appPointsLogsList.getRemark());
        recordExchangeHolder.tvGrowthDate.setText(appPointsLogsList.getCreateTime());
        // Points are shown as received, with no added sign; for example, 30 becomes "30魅力分".
        recordExchangeHolder.tvGrowthIntegral.setText(appPointsLogsList.getPoints()+"魅力分");
    }

    //请求记录
    private void getExchangeRecord(int page) {
        // Calls getUserIntegralRecord with 2 as the third argument, where RecordLevelFragment
        // passes 1. On success, page 1 clears the rows and ends the refresh, while later pages
        // append and end load-more.
        InterfaceAPI.getInstance().getUserIntegralRecord(page, mPageSize, 2, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                ScoreLogsList scoreLogsList = jsonResponse.getData(ScoreLogsList.class);
                List<ScoreLogsList.AppPointsLogsList> list = scoreLogsList.getAppPointsLogsList();
                if (mPage == 1) {
                    mDatas.clear();
                    mRecyclerView.refreshComplete();
                } else {
                    mRecyclerView.loadMoreComplete();
                }
                // An empty first page hides the score block and shows the no-data view. An empty
                // later page keeps the block and marks that there are no more pages. Any rows show
                // the block and hide the no-data view.
                if (list.size() == 0) {
                    if (mPage == 1) {
                        llScore.setVisibility(View.GONE);
                        ll_list_nodata.setVisibility(View.VISIBLE);
                    } else {
                        llScore.setVisibility(View.VISIBLE);
                        mRecyclerView.setNoMore(true);
                    }
                } else {
                    llScore.setVisibility(View.VISIBLE);
                    ll_list_nodata.setVisibility(View.GONE);
                }
                mDatas.addAll(list);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
                // Only shows the error message; the rows and indicators stay as they are.
                ToastUtils.showToast(errorMsg);
            }
        });
    }

    /**
     * Holds the title, date and points views of one item_growth_value row.
     */
    class RecordExchangeHolder extends RecyclerView.ViewHolder {
        private TextView tvGrowthTitle;
        private TextView tvGrowthDate;
        private TextView tvGrowthIntegral;

        public RecordExchangeHolder(View itemView) {
            super(itemView);
            tvGrowthTitle = (TextView) itemView.findViewById(R.id.tvGrowthTitle);
            tvGrowthDate = (TextView) itemView.findViewById(R.id.tvGrowthDate);
            tvGrowthIntegral = (TextView) itemView.findViewById(R.id.tvGrowthIntegral);
        }
    }
}
