/*
 * Lists the user's online payments through BaseRecyclerActivity, which supplies dataList,
 * recyclerView and setItems. initData shows a loading dialog and requests page 1, and loadPage
 * fetches ten records per page. Each row shows the time, a signed amount and the state text, and
 * tapping a row opens OnlinePayDetailActivity with that record's id. An OnlinePayRefundEvent,
 * posted by the detail screen after a refund request, refreshes the list.
 */
package com.ralnolio.familyhealth.ui.pay;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.api.InterfaceAPI;
import com.ralnolio.familyhealth.mode.OnlinePayRefundEvent;
import com.ralnolio.familyhealth.mode.event.PayRecordBean;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.familyhealth.ui.base.BaseRecyclerActivity;
import com.ralnolio.familyhealth.utils.AppUtils;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class OnlinePayRecordActivity extends BaseRecyclerActivity<PayRecordBean.DataListBean> {
    @Override
    protected void initView() {
        super.initView();
        setToolbarContent("", getString(R.string.pay_record), "", true);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_list_default;
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_online_pay_record;
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    protected void bindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ViewHolder holder = (ViewHolder) viewHolder;
        final PayRecordBean.DataListBean record = dataList.get(position);
        holder.timeView.setText(record.getPaySuccessTime());
        // Refunded amounts use the FF5862 color with a plus sign, and all others the 333333 color
        // with a minus sign.
        if (record.isRefunded()) {
            holder.priceView.setTextColor(getResources().getColor(R.color.color_FF5862));
            holder.priceView.setText("+" + AppUtils.formatCents(record.getPayAmount()));
        } else {
            holder.priceView.setTextColor(getResources().getColor(R.color.color_333333));
            holder.priceView.setText("-" + AppUtils.formatCents(record.getPayAmount()));
        }
        holder.statusView.setText(record.getStateText());
        // The row's record is captured at bind time, so a tap opens the detail for this row's id
        // under the "id" key that the detail screen reads.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("id", record.getId());
                openActivityNotClose(OnlinePayDetailActivity.class, bundle);
            }
        });
    }

    @Override
    public void loadPage(int page) {
        // The requested page is passed with a page size of 10, and each successful response hands
        // that page's list to setItems.
        InterfaceAPI.getInstance().getOnlineList(page, 10, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse response) {
                hideLoadingDialog();
                PayRecordBean payRecordBean = response.getData(new TypeToken<PayRecordBean>() {
                });
                List<PayRecordBean.DataListBean> dataList = payRecordBean.getDataList();
                setItems(dataList);
            }

            @Override
            public void onReqFailed(JsonResponse response, String error) {
                // Any failed request hides the loading dialog and shows the empty state.
                hideLoadingDialog();
                showEmptyState();
            }
        });
    }

    @Override
    protected void initData() {
        showLoadingDialog();
        loadPage(1);
    }

    /**
     * Refreshing reloads the list so that the state changed by a refund request appears.
     */
    @Subscribe
    public void onRefundStatusChange(OnlinePayRefundEvent event) {
        recyclerView.refresh();
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        public TextView priceView;
        public TextView timeView;
        public TextView statusView;


        public ViewHolder(View itemView) {
            super(itemView);
            timeView = (TextView) itemView.findViewById(R.id.tvTime);
            priceView = (TextView) itemView.findViewById(R.id.tvPrice);
            statusView = (TextView) itemView.findViewById(R.id.tvStatus);
        }
    }
}
