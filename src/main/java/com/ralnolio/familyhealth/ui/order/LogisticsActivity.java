/*
 * Loads one order's logistics traces and lists every trace step in a RecyclerView. initData reads
 * the order id and order kind from the intent extras, shows a loading dialog and calls one of two
 * InterfaceAPI requests. Both callback paths hide the dialog and end in showLogistics.
 * showLogistics refills the details list that the adapter was built on, then refreshes the adapter
 * and toggles the no-data tip.
 */
package com.ralnolio.familyhealth.ui.order;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.api.InterfaceAPI;
import com.ralnolio.familyhealth.mode.LogisticsInfo;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.familyhealth.ui.base.BaseActivity;
import com.ralnolio.familyhealth.ui.order.adapter.LogisticInfoAdapter;
import com.ralnolio.familyhealth.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单物流：商城订单或咨询订单（is_consultant_order）的物流轨迹
 */
public class LogisticsActivity extends BaseActivity {

    /**
     * The adapter holds this same list instance, so it is changed in place and never replaced.
     */
    private final List<LogisticsInfo.OrderLogisticsTraceVos.LogisticsDetails> details = new ArrayList<>();
    private LogisticInfoAdapter adapter;
    private TextView nodataText;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_logistics;
    }

    @Override
    protected void initView() {
        setToolbarContent("", "物流信息", "", true);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rcLogistics);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new LogisticInfoAdapter(this, details);
        recyclerView.setAdapter(adapter);
        nodataText = (TextView) findViewById(R.id.tvNoDataTips);
    }

    @Override
    protected void initData() {
        Bundle extras = getIntent().getExtras();
        // Missing extras give order id 0 and the shop-order request, since isConsultantOrder is
        // then false.
        int orderId = extras == null ? 0 : extras.getInt(OrderDetailsActivity.EXTRA_ORDER_ID);
        boolean isConsultantOrder = extras != null && extras.getBoolean(OrderDetailsActivity.EXTRA_IS_CONSULTANT_ORDER);
        ReqCallBack<String> callBack = new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse response) {
                hideLoadingDialog();
                showLogistics(response.getData(LogisticsInfo.class));
            }

            @Override
            public void onReqFailed(JsonResponse response, String errorMsg) {
                hideLoadingDialog();
                ToastUtils.show(errorMsg);
                // Passing null clears any rows already shown and makes the no-data tip visible.
                showLogistics(null);
            }
        };
        showLoadingDialog();
        if (isConsultantOrder) {
            InterfaceAPI.getInstance().getConsultantOrderLogistic(orderId, callBack);
        } else {
            InterfaceAPI.getInstance().getOrderLogistic(orderId, callBack);
        }
    }

    private void showLogistics(LogisticsInfo info) {
        details.clear();
        // Flattens the details of all traces in their order: traces with 3 and 2 details give 5
        // rows. A null trace list or a null detail list adds nothing.
        if (info != null && info.getOrderLogisticsTraceVos() != null) {
            for (LogisticsInfo.OrderLogisticsTraceVos trace : info.getOrderLogisticsTraceVos()) {
                if (trace.getLogisticsDetails() != null) {
                    details.addAll(trace.getLogisticsDetails());
                }
            }
        }
        // Needed because the adapter reads this list directly and learns of the clear and addAll
        // only through this call.
        adapter.notifyDataSetChanged();
        nodataText.setVisibility(details.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void initListener() {
    }
}
