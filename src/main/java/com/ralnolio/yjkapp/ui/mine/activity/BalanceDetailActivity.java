/*
 * Shows one balance-flow record fetched by its flow number. initView reads the number from the
 * launching intent and looks up the text views, and initData sends the request. The success
 * callback fills every view from the returned bean, while a failure shows the error message as a
 * toast. The request uses both flowNo and the views that initView sets, so it depends on initView
 * having run first.
 */
package com.ralnolio.yjkapp.ui.mine.activity;

import android.widget.TextView;

import com.ralnolio.yjkapp.R;
import com.ralnolio.yjkapp.api.InterfaceAPI;
import com.ralnolio.yjkapp.model.BalanceDetailBean;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.yjkapp.ui.base.BaseActivity;
import com.ralnolio.familyhealth.utils.ToastUtils;

public class BalanceDetailActivity extends BaseActivity {
    public static final String FLOW_NO = "flow_no";//流水号
    private String flowNo;

    private TextView tvType, tvMoney;
    private TextView tvDealMoney, tvTime;
    private TextView tvDealNumber, tvRemainingMoney, tvRemark;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_balance_detail;
    }

    @Override
    protected void initView() {
        // The activity must be started with an extras Bundle holding FLOW_NO, as
        // BalanceListActivity does; getExtras() is dereferenced directly here.
        flowNo = getIntent().getExtras().getString(FLOW_NO);

        setUpToolbar(getResources().getString(R.string.balance_detail), true);

        tvType = (TextView) findViewById(R.id.tvType);
        tvMoney = (TextView) findViewById(R.id.tvMoney);

        tvDealMoney = (TextView) findViewById(R.id.tvDealMoney);//交易金额
        tvTime = (TextView) findViewById(R.id.tvTime);//交易时间

        tvDealNumber = (TextView) findViewById(R.id.tvDealNumber);//交易单号
        tvRemainingMoney = (TextView) findViewById(R.id.tvRemainingMoney);//余额
        tvRemark = (TextView) findViewById(R.id.tvRemark);//备注

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        requestGetBalanceDetail(flowNo);
    }

    private void requestGetBalanceDetail(String flowNo) {
        // The loading dialog shown here is hidden in both the success and the failure callback.
        showLoadingDialog();
        InterfaceAPI.getInstance().getBalanceDetail(flowNo, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                hideLoadingDialog();
                BalanceDetailBean detailBean = jsonResponse.getData(BalanceDetailBean.class);

                tvType.setText(detailBean.getOpt());
                // An amount containing a minus sign is shown as is and any other gets a leading
                // plus, so "12.50" becomes "+12.50" and "-3.00" stays "-3.00". The same text goes
                // to the header amount and to the deal amount.
                tvMoney.setText(detailBean.getAmount().contains("-") ? detailBean.getAmount() : "+" + detailBean.getAmount());
                tvDealMoney.setText(detailBean.getAmount().contains("-") ? detailBean.getAmount() : "+" + detailBean.getAmount());//交易金额
                tvTime.setText(detailBean.getCreateTime());

                tvDealNumber.setText(detailBean.getTradeNo());//交易单号
                tvRemainingMoney.setText(detailBean.getBalance());//余额
                tvRemark.setText(detailBean.getRemark());//备注
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
                hideLoadingDialog();
                ToastUtils.showToast(errorMsg);
            }
        });
    }

}
