/*
 * Shows the user's growth value history as a paged list, with the total score above it, built on
 * the paging hooks of BaseRecyclerActivity. initData and getData both route into
 * getUserGrowthValueRecord, which asks InterfaceAPI for one page of mPageSize entries. Its
 * callback fills the total, replaces or extends mDatas, ends the refresh or load-more indicator
 * and shows the summary or the empty layer. bindView then fills each row from mDatas by position.
 */
package com.ralnolio.yjkapp.ui.mine.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnolio.yjkapp.R;
import com.ralnolio.yjkapp.api.InterfaceAPI;
import com.ralnolio.yjkapp.model.ScoreLogsList;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.yjkapp.ui.base.BaseRecyclerActivity;
import com.ralnolio.familyhealth.utils.ToastUtils;

import java.util.List;

/**
 * 我的成长值详情界面
 */

public class GrowthValueDetailsActivity extends BaseRecyclerActivity<ScoreLogsList.AppScoreLogsList> {

    private LinearLayout llValue; // 魅力值内容界面
    private TextView tvGrowthValue; // 魅力值总数

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_growth_value;
    }

    @Override
    protected void initData() {
        // Loads whatever page mPage currently holds, which the base class keeps as its paging
        // state.
        getData(mPage);
    }

    @Override
    protected void initView() {
        super.initView();
        setUpToolbar(getString(R.string.growth_value), true);
        llValue = (LinearLayout) findViewById(R.id.llValue);
        tvGrowthValue = (TextView) findViewById(R.id.tvGrowthValue);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_growth_value;
    }

    @Override
    protected RecyclerView.ViewHolder getViewHolder(View view) {
        return new GrowthValueHolder(view);
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder holder, final int position) {
        GrowthValueHolder valueHolder = (GrowthValueHolder) holder;
        ScoreLogsList.AppScoreLogsList appScoreLogsList = mDatas.get(position);
        valueHolder.tvGrowthTitle.setText(appScoreLogsList.getRemark());
        valueHolder.tvGrowthDate.setText(appScoreLogsList.getCreateTime());
        // The score always gets a leading plus sign and the 魅力值 suffix, so a score of 5 renders as
        // "+5魅力值".
        valueHolder.tvGrowthIntegral.setText("+"+appScoreLogsList.getScore()+"魅力值");
    }

    @Override
    public void getData(int page) {
        getUserGrowthValueRecord(page);
    }



    /**
     * Caches the three row text views once per holder, so bindView only has to set their text.
     */
    class GrowthValueHolder extends RecyclerView.ViewHolder {
        private TextView tvGrowthTitle; // 魅力值标题
        private TextView tvGrowthDate; // 魅力值日期
        private TextView tvGrowthIntegral; // 魅力值积分

        public GrowthValueHolder(View itemView) {
            super(itemView);
            tvGrowthTitle = (TextView) itemView.findViewById(R.id.tvGrowthTitle);
            tvGrowthDate = (TextView) itemView.findViewById(R.id.tvGrowthDate);
            tvGrowthIntegral = (TextView) itemView.findViewById(R.id.tvGrowthIntegral);
        }
    }

    private void getUserGrowthValueRecord(int page){
        // Both callbacks branch on the field mPage as it stands when the response arrives, not on
        // the page argument sent with the request.
        InterfaceAPI.getInstance().getUserGrowthValueRecord(page, mPageSize, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                ScoreLogsList scoreLogsList = jsonResponse.getData(ScoreLogsList.class);
                ScoreLogsList.UserMap userMap = scoreLogsList.getUserMap();
                // The total is rewritten from every response, including load-more pages.
                tvGrowthValue.setText(userMap.getTotalScore() +"");
                List<ScoreLogsList.AppScoreLogsList> list = scoreLogsList.getAppScoreLogsList();
                // On page 1 the old rows are cleared before appending, so a refresh replaces the
                // list; later pages only append.
                if (mPage == 1) {
                    mDatas.clear();
                    mRecyclerView.refreshComplete();
                } else {
                    mRecyclerView.loadMoreComplete();
                }
                // With an empty page 1, the summary is hidden and the no-data layer is shown. An
                // empty later page keeps the summary and sets no-more, so loading more stops.
                if (list.size() == 0) {
                    if (mPage == 1) {
                        // 这里是数据空时加载空item 前面的空层
                        llValue.setVisibility(View.GONE);
                        ll_list_nodata.setVisibility(View.VISIBLE);

                    } else {
                        llValue.setVisibility(View.VISIBLE);
                        mRecyclerView.setNoMore(true);
                    }
                } else {
                    llValue.setVisibility(View.VISIBLE);
                    ll_list_nodata.setVisibility(View.GONE);
                }
                // Appends even when the list is empty, then redraws every row.
                mDatas.addAll(list);
                mAdapter.notifyDataSetChanged();
            }



            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
                ToastUtils.showToast(errorMsg);
                // A failure still ends the matching indicator, so the list does not stay spinning,
                // and mDatas is left as it was.
                if (mPage == 1) {
                    mRecyclerView.refreshComplete();
                } else {
                    mRecyclerView.loadMoreComplete();
                }
            }
        });
    }
}
