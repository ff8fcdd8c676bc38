/*
 * Loads one bill's details from the server and lays them out according to its business type.
 * initData reads the flow number and business type from the launching Intent, and getBillDetail
 * requests the record. The success callback hands the parsed BillDetailInfo to refreshView, which
 * picks the logo, fills the shared fields, then shows either the transfer section or the
 * withdrawal section with relabelled titles. The business type is kept in mBusinessType so that
 * refreshView, which runs later inside the callback, can branch on it. A failed request only shows
 * the error text as a toast and leaves the layout unfilled.
 */
package com.ralnolio.yjkapp.ui.mine.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralnolio.yjkapp.R;
import com.ralnolio.yjkapp.api.InterfaceAPI;
import com.ralnolio.yjkapp.model.BillDetailInfo;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.yjkapp.ui.base.BaseActivity;
import com.ralnolio.familyhealth.utils.StringUtils;
import com.ralnolio.familyhealth.utils.ToastUtils;

/**
 * Detail screen built on BaseActivity's hooks: provideContentViewId supplies the layout, initView
 * looks up the views, and initData starts the load. The load ends in refreshView, which writes
 * into the views found by initView, so initView must have run by the time the response arrives.
 */
public class BillDetailActivity extends BaseActivity {

    /**
     * Intent extra keys: FLOW_NO carries the bill's flow number as a String and BUSINESS_TYPE
     * carries its business type as an int, both read back in initData.
     */
    public static final String FLOW_NO = "flow_no";
    public static final String BUSINESS_TYPE = "business_type";

    private ImageView mLogoIv;
    private TextView mTitleTv;
    private TextView mAccountTv;
    private LinearLayout mWithdrawalLl;
    private TextView mWithdrawalStateTv;
    private LinearLayout mRedPacketLl;
    private TextView mTransferStateTv;
    private TextView mTransferActualAmountTv;
    private TextView mTransferTaxAmountTv;
    private TextView mTransferOtherAmountTv;
    private TextView mTransferAmountTv;
    private TextView mTransferCreateTimeTv;
    private TextView mTransferSuccessTimeTv;
    private TextView mTransferWayTv;
    private TextView mTransactionBillNoTv;
    private TextView mTransferFlowNoTv;
    private TextView mTransferRemarkTv;
    private TextView mRedPacketTv;
    private TextView mTotalAmountTitleTv;
    private TextView mWithdrawalAmountTv;
    private TextView mCreateTimeTitleTv;
    private TextView mWithdrawalCreateTimeTv;
    private LinearLayout mAccountingDateLl;
    private TextView mWithdrawalSuccessTimeTv;
    private TextView mAccWayTitleTv;
    private TextView mWithdrawalWayTv;
    private TextView mTransactionBillNo2Tv;
    private TextView mFlowNoTitleTv;
    private TextView mWithdrawalFlowNoTv;
    private TextView mRemarkTv;
    private LinearLayout mTransferLl;
    /**
     * Business type taken from the Intent, or -1 when the extra is absent. Values 1 to 5 select
     * the icon source and the section refreshView shows; any other value leaves both untouched.
     */
    private int mBusinessType;


    @Override
    protected int provideContentViewId() {
        return R.layout.activity_bill_detail;
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        String flowNo = intent.getStringExtra(FLOW_NO);
        // A missing flow number reaches getBillDetail as null. A missing business type becomes -1,
        // which none of refreshView's cases match.
        mBusinessType = intent.getIntExtra(BUSINESS_TYPE, -1);
        getBillDetail(flowNo, mBusinessType);
    }

    private void getBillDetail(String flowNo, int businessType) {
        // The request is asynchronous and its results arrive through the ReqCallBack, so nothing
        // is drawn until onReqSuccess runs.
        InterfaceAPI.getInstance().getBillDetail(flowNo, businessType, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                // The response payload is parsed into BillDetailInfo and passed straight to
                // refreshView, which reads its fields without null checks.
                BillDetailInfo billDetailInfo = jsonResponse.getData(BillDetailInfo.class);
                refreshView(billDetailInfo);
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
                // On failure only errorMsg is toasted, and the views keep their layout defaults.
                ToastUtils.showToast(errorMsg);
            }
        });
    }

    private void refreshView(BillDetailInfo billDetailInfo) {
        //图标
        switch (mBusinessType){
            case 1://转账
            case 2://提现
            case 3://充值
                int payWay = billDetailInfo.getPayWay();
                switch (payWay){
                    case 1://微信
                        Glide.with(this).load(R.drawable.bill_detail_wechat).into(mLogoIv);
                        break;
                    case 2://支付宝
                        Glide.with(this).load(R.drawable.bill_detail_alipay).into(mLogoIv);
                        break;
                    case 3://在线支付
                        Glide.with(this).load(R.drawable.bill_detail_yibang).into(mLogoIv);
                        break;
                }
                break;
            case 4://线上支付
            case 5://退款
                int iconType = billDetailInfo.getIconType();
                switch (iconType){
                    case 3://商城
                        Glide.with(this).load(R.drawable.bill_detail_charm_mall).into(mLogoIv);
                        break;
                    case 5://在线支付
                        Glide.with(this).load(R.drawable.bill_detail_yibang).into(mLogoIv);
                        break;
                    case 7://图文咨询
                        Glide.with(this).load(R.drawable.bill_detail_chart_service).into(mLogoIv);
                        break;
                }
                break;
        }
        mTitleTv.setText(billDetailInfo.getTitle());
        //账目
        if (billDetailInfo.getActualAmount().contains("-")) {
            mAccountTv.setText(billDetailInfo.getActualAmount());
        } else {
            mAccountTv.setText("+"+billDetailInfo.getActualAmount());
        }
        //转账提现
        mWithdrawalStateTv.setText(billDetailInfo.getState());
        mWithdrawalAmountTv.setText(billDetailInfo.getTotalAmount().contains("-") ? billDetailInfo.getTotalAmount() : "+"+billDetailInfo.getTotalAmount());
        mWithdrawalCreateTimeTv.setText(billDetailInfo.getCreateTime());
        mWithdrawalWayTv.setText(billDetailInfo.getAccWay());
        mTransactionBillNo2Tv.setText(billDetailInfo.getTradeNo());
        mWithdrawalFlowNoTv.setText(billDetailInfo.getFlowNo());
        mRemarkTv.setText(billDetailInfo.getRemark());
        //按业务类型显示
        switch (mBusinessType) {
            case 1://转账
                // Transfers use their own section with separate views, so every transfer field is
                // written again here from the same BillDetailInfo.
                mWithdrawalLl.setVisibility(View.GONE);
                mTransferLl.setVisibility(View.VISIBLE);

                mTransferStateTv.setText(billDetailInfo.getState());
                mTransferActualAmountTv.setText(billDetailInfo.getAmount().contains("-")? billDetailInfo.getAmount(): "+"+ billDetailInfo.getAmount());
                mTransferTaxAmountTv.setText(billDetailInfo.getTaxAmount().contains("-")? billDetailInfo.getTaxAmount():"+"+ billDetailInfo.getTaxAmount());
                mTransferOtherAmountTv.setText(billDetailInfo.getOtherAmount().contains("-")? billDetailInfo.getOtherAmount(): "+"+billDetailInfo.getOtherAmount());
                mTransferAmountTv.setText(billDetailInfo.getActualAmount().contains("-")? billDetailInfo.getActualAmount():"+"+ billDetailInfo.getActualAmount());
                mTransferCreateTimeTv.setText(billDetailInfo.getCreateTime());
                mTransferSuccessTimeTv.setText(billDetailInfo.getSuccessTime());
                mTransferWayTv.setText(billDetailInfo.getAccWay());
                mTransactionBillNoTv.setText(billDetailInfo.getTradeNo());
                mTransferFlowNoTv.setText(billDetailInfo.getFlowNo());
                mTransferRemarkTv.setText(billDetailInfo.getRemark());
                break;
            // Withdrawal is the only type that shows the accounting-date row and fills it with the
            // success time.
            case 2://提现
                mWithdrawalLl.setVisibility(View.VISIBLE);
                mTransferLl.setVisibility(View.GONE);
                mRedPacketLl.setVisibility(View.GONE);
                mTotalAmountTitleTv.setText(getString(R.string.cash_withdrawal_amount));
                mCreateTimeTitleTv.setText(getString(R.string.application_date));
                mAccountingDateLl.setVisibility(View.VISIBLE);
                mWithdrawalSuccessTimeTv.setText(billDetailInfo.getSuccessTime());
                mAccWayTitleTv.setText(getString(R.string.withdrawal_way));
                mFlowNoTitleTv.setText(getString(R.string.withdrawal_bill_no));
                break;
            case 3://充值
                mWithdrawalLl.setVisibility(View.VISIBLE);
                mTransferLl.setVisibility(View.GONE);
                mRedPacketLl.setVisibility(View.GONE);
                mTotalAmountTitleTv.setText(getString(R.string.recharge_amount));
                mCreateTimeTitleTv.setText(getString(R.string.recharge_date));
                // Recharge hides the accounting-date row, so its success time is not written.
                mAccountingDateLl.setVisibility(View.GONE);
                mAccWayTitleTv.setText(getString(R.string.recharge_way));
                mFlowNoTitleTv.setText(getString(R.string.recharge_bill_no));
                break;
            case 4://线上支付
                mWithdrawalLl.setVisibility(View.VISIBLE);
                mTransferLl.setVisibility(View.GONE);
                // The red packet row appears only for online payment and only when the red packet
                // string is non-empty. For example, "5" shows as "+5", while null or "" hides the
                // row.
                String redPacket = billDetailInfo.getRedPacket();
                if(!StringUtils.isNullOrEmpty(redPacket)){
                    mRedPacketLl.setVisibility(View.VISIBLE);
                    if (billDetailInfo.getRedPacket().contains("-")) {
                        mRedPacketTv.setText(redPacket);
                    } else {
                        mRedPacketTv.setText("+"+redPacket);
                    }
                }else{
                    mRedPacketLl.setVisibility(View.GONE);
                }
                mTotalAmountTitleTv.setText(getString(R.string.chat_order_amount));
                mCreateTimeTitleTv.setText(getString(R.string.oline_payment_time));
                mAccountingDateLl.setVisibility(View.GONE);
                mAccWayTitleTv.setText(getString(R.string.payment_way));
                // Online payment and refund both label the flow number as the original order
                // number.
                mFlowNoTitleTv.setText(getString(R.string.original_order_no));
                break;
            case 5://退款
                mWithdrawalLl.setVisibility(View.VISIBLE);
                mTransferLl.setVisibility(View.GONE);
                // Refund hides the red packet row even when the response carries a red packet
                // value.
                mRedPacketLl.setVisibility(View.GONE);

                mTotalAmountTitleTv.setText(getString(R.string.bill_refund_amount));
                mCreateTimeTitleTv.setText(getString(R.string.bill_refund_date));
                mAccountingDateLl.setVisibility(View.GONE);
                mAccWayTitleTv.setText(getString(R.string.refund_way));
                mFlowNoTitleTv.setText(getString(R.string.original_order_no));
                break;
        }
    }


    @Override
    protected void initView() {
        setUpToolbar(getString(R.string.bill_detail), true);
        // Every view that refreshView writes to is looked up here. The ids must exist in
        // activity_bill_detail, otherwise findViewById yields null and the later setText or
        // setVisibility calls fail.
        mLogoIv = ((ImageView) findViewById(R.id.iv_logo));
        mTitleTv = ((TextView) findViewById(R.id.tv_title));
        mAccountTv = ((TextView) findViewById(R.id.tv_account));
        mWithdrawalLl = ((LinearLayout) findViewById(R.id.ll_withdrawal));
        mWithdrawalStateTv = ((TextView) findViewById(R.id.tv_withdrawal_state));
        mRedPacketLl = ((LinearLayout) findViewById(R.id.ll_red_packet));
        mRedPacketTv = ((TextView) findViewById(R.id.tv_red_packet));
        mTotalAmountTitleTv = ((TextView) findViewById(R.id.tv_total_amount_title));
        mWithdrawalAmountTv = ((TextView) findViewById(R.id.tv_withdrawal_amount));
        mCreateTimeTitleTv = ((TextView) findViewById(R.id.tv_create_time_title));
        mWithdrawalCreateTimeTv = ((TextView) findViewById(R.id.tv_withdrawal_create_time));
        mAccountingDateLl = ((LinearLayout) findViewById(R.id.ll_accounting_date));
        mWithdrawalSuccessTimeTv = ((TextView) findViewById(R.id.tv_withdrawal_success_time));
        mAccWayTitleTv = ((TextView) findViewById(R.id.tv_acc_way_title));
        mWithdrawalWayTv = ((TextView) findViewById(R.id.tv_withdrawal_way));
        mTransactionBillNo2Tv = ((TextView) findViewById(R.id.tv_transaction_bill_no2));
        mFlowNoTitleTv = ((TextView) findViewById(R.id.tv_flow_no_title));
        mWithdrawalFlowNoTv = ((TextView) findViewById(R.id.tv_withdrawal_flow_no));
        mRemarkTv = ((TextView) findViewById(R.id.tv_remark));
        mTransferLl = ((LinearLayout) findViewById(R.id.ll_transfer));
        mTransferStateTv = ((TextView) findViewById(R.id.tv_transfer_state));
        mTransferActualAmountTv = ((TextView) findViewById(R.id.tv_transfer_actual_amount));
        mTransferTaxAmountTv = ((TextView) findViewById(R.id.tv_transfer_tax_amount));
        mTransferOtherAmountTv = ((TextView) findViewById(R.id.tv_transfer_other_amount));
        mTransferAmountTv = ((TextView) findViewById(R.id.tv_transfer_amount));
        mTransferCreateTimeTv = ((TextView) findViewById(R.id.tv_transfer_create_time));
        mTransferSuccessTimeTv = ((TextView) findViewById(R.id.tv_transfer_success_time));
        mTransferWayTv = ((TextView) findViewById(R.id.tv_transfer_way));
        mTransactionBillNoTv = ((TextView) findViewById(R.id.tv_transaction_bill_no));
        mTransferFlowNoTv = ((TextView) findViewById(R.id.tv_transfer_flow_no));
        mTransferRemarkTv = ((TextView) findViewById(R.id.tv_transfer_remark));
    }

    @Override
    protected void initListener() {

    }

}
