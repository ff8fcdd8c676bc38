/*
 * Shows the user's payment records in a paged list built on BaseRecyclerActivity, which supplies
 * mDatas, mAdapter, mRecyclerView, the empty view and the paging fields. initData sets the page
 * size and requests the first page. getData asks InterfaceAPI for the page held in mPage and, on
 * reply, replaces or appends rows and ends the refresh or load-more state. bindView fills each row
 * from mDatas and opens the detail screen on tap, and a PaymentStatusChangeEvent reloads the list.
 */
package com.ralnolio.yjkapp.ui.mine.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ralnolio.yjkapp.R;
import com.ralnolio.yjkapp.api.InterfaceAPI;
import com.ralnolio.yjkapp.model.PaymentRecordInfoList;
import com.ralnolio.yjkapp.model.event.PaymentStatusChangeEvent;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.yjkapp.ui.base.BaseRecyclerActivity;
import com.ralnolio.familyhealth.utils.AppUtils;
import com.ralnolio.familyhealth.utils.ToastUtils;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * des:支付记录
 */
public class PaymentRecordActivity extends BaseRecyclerActivity<PaymentRecordInfoList.PaymentRecordInfo> {
    @Override
    protected int provideContentViewId() {
        return R.layout.activity_payment_record;
    }

    @Override
    protected void initData() {
        // Set before the first request, so each getAppPayList call asks for up to 20 records.
        mPageSize = 20;
        getData(mPage);
    }

    @Override
    protected void initView() {
        super.initView();
        setUpToolbar(getString(R.string.pay_record), true);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_payment_record;
    }

    @Override
    protected RecyclerView.ViewHolder getViewHolder(View view) {
        return new PaymentRecordHolder(view);
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder holder, final int position) {
        PaymentRecordHolder itemHolder = (PaymentRecordHolder) holder;
         final PaymentRecordInfoList.PaymentRecordInfo paymentRecordInfo = mDatas.get(position);
        itemHolder.titleTv.setText(paymentRecordInfo.getTitle());
        int money = paymentRecordInfo.getPayMoney();
        // Positive amounts get an explicit plus sign: 1500 is shown as "+" followed by
        // formatCents(1500), while zero and negative values are shown exactly as formatCents
        // returns them.
        if (money > 0) {
            itemHolder.moneyTv.setText("+" + AppUtils.formatCents(money));
        }else {
            itemHolder.moneyTv.setText(AppUtils.formatCents(money));
        }
        // Rows whose status text equals the refund label get the blue color and all others the
        // dark color; both branches set a color because holders are reused between rows.
        if (paymentRecordInfo.getStateDesc().equals("已退款")){
            itemHolder.moneyTv.setTextColor(getResources().getColor(R.color.color_3688FF));
        }else {
            itemHolder.moneyTv.setTextColor(getResources().getColor(R.color.color_333));
        }

        itemHolder.paymentTimeTv.setText(paymentRecordInfo.getCreateTime());
        itemHolder.statusTv.setText(paymentRecordInfo.getStateDesc());
        // The listener captures this row's record and position, and hands the record id and list
        // position to the detail screen in the bundle.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("id",paymentRecordInfo.getId());
                bundle.putInt("position",position);
                openActivityNotClose(OnlinePayDetailsActivity.class,bundle);
            }
        });
    }

    @Override
    public void getData(int page) {
        // Toggles the empty view from the rows already held, before the request returns; the
        // callback sets it again from the fetched page.
        if (mDatas.size() == 0) {
            //显示空白页面
            ll_list_nodata.setVisibility(View.VISIBLE);
            ivDefault.setImageResource(R.drawable.default_no_payment_record);
        } else {
            ll_list_nodata.setVisibility(View.GONE);
        }
        // The request reads the mPage field rather than the page argument.
        InterfaceAPI.getInstance().getAppPayList(mPage, mPageSize, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                PaymentRecordInfoList paymentRecordInfoList = jsonResponse.getData(PaymentRecordInfoList.class);
                List<PaymentRecordInfoList.PaymentRecordInfo> dataList = paymentRecordInfoList.getDataList();
                // Page 1 is a refresh, so old rows are dropped before the new ones are added; any
                // later page is appended after the existing rows.
                if (mPage == 1){
                    //清除之前的数据
                    mDatas.clear();
                    //刷新完之后恢复上拉加载刷新状态
                    mRecyclerView.refreshComplete();
                }else {
                    //这个是加载更多的,之前数据有，加载更多完成
                    mRecyclerView.loadMoreComplete();
                }
                // An empty first page shows the empty view, while an empty later page marks the
                // list as having nothing more to load.
                if (dataList.size() == 0) {
                    if (mPage == 1){
                        ll_list_nodata.setVisibility(View.VISIBLE);
                    }else {
                        mRecyclerView.setNoMore(true);
                    }
                } else {
                    ll_list_nodata.setVisibility(View.GONE);
                }
                mDatas.addAll(dataList);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
                // Ends whichever loading state is active so the list can be pulled or scrolled
                // again, keeping the rows already shown.
                if (mPage == 1){
                    mRecyclerView.refreshComplete();
                }else {
                    mRecyclerView.loadMoreComplete();
                }
                ToastUtils.showToast(errorMsg);
            }
        });
    }

    /**
     * Caches the four text views of item_payment_record so bindView does no view lookups on each
     * bind.
     */
    class PaymentRecordHolder extends RecyclerView.ViewHolder {
        TextView titleTv;
        TextView moneyTv;
        TextView paymentTimeTv;
        TextView statusTv;


        public PaymentRecordHolder(View itemView) {
            super(itemView);
            titleTv = (TextView) itemView.findViewById(R.id.tv_title);
            moneyTv = (TextView) itemView.findViewById(R.id.tv_money);
            paymentTimeTv = (TextView) itemView.findViewById(R.id.tv_payment_time);
            statusTv = (TextView) itemView.findViewById(R.id.tv_status);
        }
    }

    /**
     * Any payment status change reloads the list through the RecyclerView's refresh.
     */
    @Subscribe
    public void onPaymentStatusChangeEvent(PaymentStatusChangeEvent paymentStatusChangeEvent){
        mRecyclerView.refresh();
    }
}
