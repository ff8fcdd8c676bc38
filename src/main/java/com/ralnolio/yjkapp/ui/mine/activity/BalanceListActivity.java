/*
 * Shows a paged list of balance-flow entries on top of BaseRecyclerActivity. initData asks for
 * page 1, and getData is the hook the base class can call for other pages; each request asks for
 * 10 entries. The success callback either replaces or extends mDatas, depending on the base
 * class's mPage, and toggles the empty-state view. Tapping a row reads the entry stored in the
 * row's tag and opens BalanceDetailActivity with that entry's flow number.
 */
package com.ralnolio.yjkapp.ui.mine.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ralnolio.yjkapp.R;
import com.ralnolio.yjkapp.api.InterfaceAPI;
import com.ralnolio.yjkapp.model.BalanceListBean;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.yjkapp.ui.base.BaseRecyclerActivity;
import com.ralnolio.familyhealth.utils.ToastUtils;

public class BalanceListActivity extends BaseRecyclerActivity<BalanceListBean.ListBean> implements View.OnClickListener {

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_balance_list;
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_balance_list;
    }

    @Override
    protected void initView() {
        super.initView();
        setUpToolbar(getResources().getString(R.string.balance_detail), true);
    }

    @Override
    protected RecyclerView.ViewHolder getViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder holder, int position) {
        BalanceListBean.ListBean listBean = mDatas.get(position);

        ViewHolder viewHolder = (ViewHolder) holder;
        // The entry is stored as the row's tag so onClick can recover it without a position
        // lookup; rebinding a recycled row overwrites the tag.
        viewHolder.itemView.setOnClickListener(this);
        viewHolder.itemView.setTag(listBean);

        // A field that is null or empty skips its setText, so that view keeps whatever text it
        // already had.
        if (!TextUtils.isEmpty(listBean.getOpt()))
            viewHolder.tvTitle.setText(listBean.getOpt());
        if (!TextUtils.isEmpty(listBean.getCreateTime()))
            viewHolder.tvTime.setText(listBean.getCreateTime());
        if (!TextUtils.isEmpty(listBean.getAmount()))
            viewHolder.tvMoney.setText(listBean.getAmount().contains("-") ? listBean.getAmount() : "+" + listBean.getAmount());
    }

    @Override
    public void getData(int page) {
        requestGetBalanceList(page);
    }

    @Override
    protected void initData() {
        getData(1);
    }

    private void requestGetBalanceList(int pageNum) {
        showLoadingDialog();
        // Ten entries are requested per page; pageNum comes from getData, and page 1 comes from
        // initData.
        InterfaceAPI.getInstance().getBalanceList(pageNum, 10, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                hideLoadingDialog();
                BalanceListBean beanList = jsonResponse.getData(BalanceListBean.class);

                // The callback reads mPage rather than pageNum to decide the mode. On page 1 the
                // old rows are cleared and pull-to-refresh is ended; on any later page only
                // load-more is ended and the new rows are appended.
                if (mPage == 1) {
                    mDatas.clear();
                    mRecyclerView.refreshComplete();
                } else {
                    mRecyclerView.loadMoreComplete();
                }

                // An empty or null list on a later page with rows already held marks the list as
                // having no more pages and keeps the rows; for example, page 3 coming back empty
                // with 20 rows held. In every other empty case, such as page 1, the no-data view
                // is shown.
                if (beanList.getList() == null || beanList.getList().isEmpty()) {
                    if (mPage > 1) {
                        if (!mDatas.isEmpty()) {
                            mRecyclerView.setNoMore(true);
                            return;
                        }
                    }
                    setNoData();
                    return;
                }
                mDatas.addAll(beanList.getList());
                mAdapter.notifyDataSetChanged();
                setHasData();
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
                // A failure on page 1 ends the refresh and shows the no-data view without clearing
                // mDatas; a failure on a later page only ends the load-more.
                ToastUtils.showToast(errorMsg);
                hideLoadingDialog();
                if (mPage == 1) {
                    mRecyclerView.refreshComplete();
                    setNoData();
                } else {
                    mRecyclerView.loadMoreComplete();
                }
            }
        });
    }

    private void setNoData() {
        ll_list_nodata.setVisibility(View.VISIBLE);
    }

    private void setHasData() {
        ll_list_nodata.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only a view whose id is R.id.itemView opens the detail screen; clicks from any other
            // id fall through to default and do nothing.
            case R.id.itemView://余额详情
                BalanceListBean.ListBean listBean = (BalanceListBean.ListBean) v.getTag();
                Bundle bundle = new Bundle();
                bundle.putString(BalanceDetailActivity.FLOW_NO, listBean.getFlowNo());
                openActivityNotClose(BalanceDetailActivity.class, bundle);
                break;
            default:
                break;
        }
    }

    /**
     * Looks up the title, time and amount text views once per row view, so bindView does not have
     * to search for them again.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTitle, tvTime, tvMoney;

        public ViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            tvTime = (TextView) itemView.findViewById(R.id.tvTime);
            tvMoney = (TextView) itemView.findViewById(R.id.tvMoney);
        }
    }
}
