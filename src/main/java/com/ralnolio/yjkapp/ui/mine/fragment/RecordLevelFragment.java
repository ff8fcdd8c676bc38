/*
 * Lists the user's points-earning records page by page under a header titled "获取明细". It shares its
 * header layout, row layout and request call with RecordExchangeFragment, and differs in the third
 * request argument and in the + sign on points. initView must add the header before the callback
 * toggles the header's score block, and initData starts the first request.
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

public class RecordLevelFragment extends BaseRecyclerFragment<ScoreLogsList.AppPointsLogsList> {

    /**
     * Score block in the header, shown whenever any records have loaded.
     */
    private LinearLayout llScore;
    private TextView tvExchangeDetails;

    /**
     * The header is inflated without a parent and added to the recycler, so it scrolls with the
     * rows and stays separate from mDatas.
     */
    @Override
    protected void initView(View rootView) {
        super.initView(rootView);

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_record_exchange, null);
        llScore = (LinearLayout) view.findViewById(R.id.llScore);
        tvExchangeDetails = (TextView) view.findViewById(R.id.tvExchangeDetails);
        tvExchangeDetails.setText("获取明细");
        mRecyclerView.addHeaderView(view);
    }

    @Override
    protected void initData() {
        // Requests the page currently held in mPage.
        getData(mPage);
    }

    @Override
    public void getData(int page) {
        getUserIntegralRecord(page);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_growth_value;
    }

    @Override
    protected RecyclerView.ViewHolder getViewHolder(View view) {
        return new RecordLevelHolder(view);
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder holder, int position) {
        RecordLevelHolder levelHolder = (RecordLevelHolder) holder;
        ScoreLogsList.AppPointsLogsList appPointsLogsList = mDatas.get(position);
        levelHolder.tvGrowthTitle.setText(appPointsLogsList.getRemark());
        levelHolder.tvGrowthDate.setText(appPointsLogsList.getCreateTime());
        // Points get a leading +; for example, 15 becomes "+15魅力分".
        levelHolder.tvGrowthIntegral.setText("+" + appPointsLogsList.getPoints()+"魅力分");
    }

    //获取记录
    private void getUserIntegralRecord(int page) {
        // Uses 1 as the third argument, where RecordExchangeFragment passes 2. On success, page 1
        // clears the rows and ends the refresh, while later pages append and end load-more.
        InterfaceAPI.getInstance().getUserIntegralRecord(page, mPageSize, 1, new ReqCallBack<String>() {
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
                // later page keeps the block and calls setNoMore(true). A page with rows shows the
                // block and hides the no-data view.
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
                // Only shows the error message; rows and indicators are left unchanged.
                ToastUtils.showToast(errorMsg);
            }
        });
    }

    /**
     * Holds the title, date and points views of one item_growth_value row.
     */
    class RecordLevelHolder extends RecyclerView.ViewHolder {
        private TextView tvGrowthTitle;
        private TextView tvGrowthDate;
        private TextView tvGrowthIntegral;

        public RecordLevelHolder(View itemView) {
            super(itemView);
            tvGrowthTitle = (TextView) itemView.findViewById(R.id.tvGrowthTitle);
            tvGrowthDate = (TextView) itemView.findViewById(R.id.tvGrowthDate);
            tvGrowthIntegral = (TextView) itemView.findViewById(R.id.tvGrowthIntegral);
        }
    }
}
