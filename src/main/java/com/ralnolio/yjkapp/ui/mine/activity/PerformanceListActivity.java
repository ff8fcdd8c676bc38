/*
 * Displays a paged list of performance records fetched from the server, and its toolbar's
 * right-hand text opens a rules page in a web view. The base recycler activity drives setup, and
 * initData starts the first load through getData and requestPerformanceList. The request callback
 * reads the base class's mPage to decide whether it is finishing a refresh (page 1) or a
 * load-more. On that basis it replaces or appends mDatas. setNoData and setHasData always switch
 * the empty view and tvTips together.
 */
package com.ralnolio.yjkapp.ui.mine.activity;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.ralnolio.yjkapp.R;
import com.ralnolio.yjkapp.api.InterfaceAPI;
import com.ralnolio.yjkapp.model.PerformanceBean;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.yjkapp.ui.base.BaseRecyclerActivity;
import com.ralnolio.yjkapp.ui.base.WebViewActivity;
import com.ralnolio.familyhealth.utils.ToastUtils;

import java.util.List;

/**
 * 解忧师业绩列表
 */
public class PerformanceListActivity extends BaseRecyclerActivity<PerformanceBean> implements View.OnClickListener {


    /**
     * Tips line that is visible only while the list has rows and hidden whenever the empty state
     * is shown.
     */
    private TextView tvTips;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_performance_list;
    }

    @Override
    protected void initView() {
        super.initView();
        setToolbarRight(getResources().getString(R.string.performance_count), getString(R.string.settlement_rules), true);
        tvTips = findViewById(R.id.tvTips);
        // tvRightConten is the base toolbar's right text view; its clicks arrive in onClick under
        // the id R.id.tvRightContent.
        tvRightConten.setOnClickListener(this);
    }


    @Override
    protected int getItemLayoutId() {
        return R.layout.item_performance_list;
    }

    /**
     * Runs when a holder is created, not on every bind, so the margin is computed once per row
     * view. The right title's left margin becomes half the screen width (a 1080 px screen gives
     * 540 px), and the other margins are kept.
     */
    @Override
    protected RecyclerView.ViewHolder getViewHolder(View view) {
        ViewHolder holder = new ViewHolder(view);
        int measuredWidth = ScreenUtil.screenWidth;
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.tvTitleRight.getLayoutParams();
        params.setMargins(measuredWidth / 2, params.topMargin, params.rightMargin, params.bottomMargin);
        return holder;
    }

    /**
     * Fills one row from mDatas at this position.
     */
    @Override
    protected void bindView(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        PerformanceBean bean = mDatas.get(position);
        viewHolder.tvTitleLeft.setText(bean.getPerformance());
        viewHolder.tvTitleRight.setText(bean.getOrder());
        viewHolder.tvPerformanceCount.setText(bean.getPerformanceAmount());
        // Prefixing "" turns the int count into a String, so the CharSequence overload of setText
        // is used instead of the int overload, which takes a resource id.
        viewHolder.tvServiceOrder.setText("" + bean.getOrderCount());
        // Time text is "start ~ end" when both ends are present (for example "A ~ B"), the single
        // available end when only one exists, and "" otherwise. The empty string clears text left
        // over from a recycled row.
        String timeStr;
        if (!TextUtils.isEmpty(bean.getEndDate()) && !TextUtils.isEmpty(bean.getStartDate())) {
            timeStr = bean.getStartDate() + " ~ " + bean.getEndDate();
        } else if (!TextUtils.isEmpty(bean.getStartDate())) {
            timeStr = bean.getStartDate();
        } else if (!TextUtils.isEmpty(bean.getEndDate())) {
            timeStr = bean.getEndDate();
        } else {
            timeStr = "";
        }
        viewHolder.tvTime.setText(timeStr);
    }

    /**
     * Every page is requested with a fixed size of 10.
     */
    @Override
    public void getData(int page) {
        requestPerformanceList(page, 10);
    }

    @Override
    protected void initData() {
        getData(1);
    }

    /**
     * Shows the loading dialog and hides it on both the success and the failure path.
     */
    private void requestPerformanceList(final int pageNum, final int pageSize) {
        showLoadingDialog();
        InterfaceAPI.getInstance().performanceList(true, pageNum, pageSize, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                hideLoadingDialog();
                // The anonymous TypeToken subclass keeps the List<PerformanceBean> element type at
                // runtime, which Gson needs to build the list.
                TypeToken<List<PerformanceBean>> typeToken = new TypeToken<List<PerformanceBean>>() {
                };
                List<PerformanceBean> beanList = jsonResponse.getData(typeToken);
                // mPage from the base class decides the mode: page 1 clears old rows and ends the
                // pull refresh, and later pages end the load-more spinner.
                if (mPage == 1) {
                    mDatas.clear();
                    mRecyclerView.refreshComplete();
                } else {
                    mRecyclerView.loadMoreComplete();
                }
                // An empty result on a later page with rows already shown only marks the end of
                // the list; otherwise the empty state is shown.
                if (null == beanList || beanList.isEmpty()) {
                    if (mPage > 1 && !mDatas.isEmpty()) {
                        mRecyclerView.setNoMore(true);
                    } else {
                        setNoData();
                    }
                    return;
                }
                mDatas.addAll(beanList);
                mAdapter.notifyDataSetChanged();
                setHasData();
            }

            // On failure the error text is toasted, and a failed first page also shows the empty
            // state.
            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
                hideLoadingDialog();
                ToastUtils.showToast(errorMsg);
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
        tvTips.setVisibility(View.GONE);
    }

    private void setHasData() {
        ll_list_nodata.setVisibility(View.GONE);
        tvTips.setVisibility(View.VISIBLE);
    }

    /**
     * Opens the settlement rules page in WebViewActivity, passing the Chinese page title.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvRightContent:
                WebViewActivity.openWebView(this, "http://api.example/h5/public/results_rules.html",
                        "解忧师业绩统计规则说明");
                break;
        }
    }

    /**
     * Caches the five text views of one row so bindView does not look them up again.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTitleLeft;
        public TextView tvTitleRight;
        public TextView tvPerformanceCount;
        public TextView tvServiceOrder;
        public TextView tvTime;

        public ViewHolder(View itemView) {
            super(itemView);
            tvTitleLeft = itemView.findViewById(R.id.tvTitleLeft);
            tvTitleRight = itemView.findViewById(R.id.tvTitleRight);
            tvPerformanceCount = itemView.findViewById(R.id.tvPerformanceCount);
            tvServiceOrder = itemView.findViewById(R.id.tvServiceOrder);
            tvTime = itemView.findViewById(R.id.tvTime);
        }
    }
}
