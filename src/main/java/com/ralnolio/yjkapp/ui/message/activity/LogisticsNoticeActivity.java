/*
 * Shows the details of one logistics notice. initData reads the notice id from the intent extras
 * under ID and requests it with InterfaceAPI.getNoticeDetail. The success callback passes the
 * parsed LogisticsNoticeDetailInfo to refreshView, which titles the toolbar and fills four text
 * views. Those views are found in initView, so refreshView relies on initView having run before
 * the response arrives.
 */
package com.ralnolio.yjkapp.ui.message.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.ralnolio.yjkapp.R;
import com.ralnolio.yjkapp.api.InterfaceAPI;
import com.ralnolio.yjkapp.model.LogisticsNoticeDetailInfo;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.yjkapp.ui.base.BaseActivity;
import com.ralnolio.familyhealth.utils.ToastUtils;

/**
 * 物流通知详情
 */
public class LogisticsNoticeActivity extends BaseActivity {

    /**
     * Extras key under which initData reads the notice id.
     */
    public static final String ID = "id";
    /**
     * 请参见ID
     */
    private int mId;
    private TextView mCustomerNameTv;
    private TextView mOrderNameTv;
    private TextView mOrderStatusTv;
    private TextView mTrackingNumberTv;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_logistics_notice;
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        // With no extras, or no value under the key, mId stays 0 and that value is still sent to
        // getNoticeDetail.
        if (bundle != null) {
            mId = bundle.getInt(ID, 0);
        }

        InterfaceAPI.getInstance().getNoticeDetail(mId, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                LogisticsNoticeDetailInfo logisticsNoticeDetailInfo = jsonResponse
                        .getData(LogisticsNoticeDetailInfo.class);
                refreshView(logisticsNoticeDetailInfo);
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
                ToastUtils.showToast(errorMsg);
            }
        });
    }

    private void refreshView(LogisticsNoticeDetailInfo logisticsNoticeDetailInfo) {
        // The toolbar title comes from the response, so the toolbar is only set up once the detail
        // has loaded.
        setUpToolbar(logisticsNoticeDetailInfo.getTitle(), true);

        mCustomerNameTv.setText(logisticsNoticeDetailInfo.getCustomerName());
        mOrderNameTv.setText(logisticsNoticeDetailInfo.getOrderName());
        // The order state is shown exactly as the response gives it, with no mapping to local
        // text.
        mOrderStatusTv.setText(logisticsNoticeDetailInfo.getState());
        mTrackingNumberTv.setText(logisticsNoticeDetailInfo.getLogisticsNo());
    }

    @Override
    protected void initView() {
        mCustomerNameTv = (TextView) findViewById(R.id.tv_customer_name);
        mOrderNameTv = (TextView) findViewById(R.id.tv_order_name);
        mOrderStatusTv = (TextView) findViewById(R.id.tv_order_status);
        mTrackingNumberTv = (TextView) findViewById(R.id.tv_tracking_number);

    }

    /**
     * Nothing to register; the screen only displays the loaded detail.
     */
    @Override
    protected void initListener() {

    }

}
