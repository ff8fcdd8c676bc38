/*
 * Shows one online payment record and lets the user ask for a refund while the record is waiting
 * for one. initData reads an id and an optional list position from the launching intent and calls
 * getAppPayDetail. Its success callback stores the bill number, fills the screen through
 * refreshView and, when a position was passed, posts a PaymentStatusChangeEvent on the default
 * EventBus. Confirming the refund dialog calls refundOnline, which sends the stored bill number
 * and, on success, reloads the same record so the screen and the event show the new state.
 */
package com.ralnolio.yjkapp.ui.mine.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnolio.yjkapp.R;
import com.ralnolio.yjkapp.api.InterfaceAPI;
import com.ralnolio.yjkapp.model.PaymentRecordInfoList;
import com.ralnolio.yjkapp.model.event.PaymentStatusChangeEvent;
import com.ralnolio.yjkapp.model.event.UpdateHomeConsultant;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.yjkapp.ui.base.BaseActivity;
import com.ralnolio.familyhealth.utils.AppUtils;
import com.ralnolio.familyhealth.utils.StringUtils;
import com.ralnolio.familyhealth.utils.ToastUtils;
import com.ralnolio.familyhealth.widget.dialog.TipsDialog;

import org.greenrobot.eventbus.EventBus;

public class OnlinePayDetailsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Extras keys: ID names the payment record to load, and POSITION is the caller's list index
     * that the status event carries back.
     */
    public static final String ID = "id";
    public static final String POSITION = "position";

    private TextView detailTitleTv;
    private LinearLayout charmPointsLl;
    private LinearLayout charmPointsInsteadOfCashLl;
    private LinearLayout redPacketInsteadOfCashLl;
    private TextView charmPointsTitle;
    private TextView charmPointsInsteadOfCashTitle;
    private TextView redPacketInsteadOfCashTitle;
    private TextView charmPointsTv;
    private TextView charmPointsInsteadOfCashTv;
    private TextView redPacketInsteadOfCashTv;
    private TextView paymentAmountTv;
    private TextView amountTv;
    private TextView paymentNumberTv;
    private TextView paymentMethodTv;
    private TextView paymentTimeTv;
    private TextView paymentUseStatusTv;
    private LinearLayout remarkLl;
    private TextView remarkTv;
    private Button refundBtn;
    private TextView tv1;

    /**
     * Kept so that the success path of refundOnline can reload the same record.
     */
    private int id;
    /**
     * Set to -1 when the launcher passed no position, and in that case no status event is posted.
     */
    private int position;
    /**
     * Empty until the first detail response arrives, and refundOnline does nothing while it is
     * empty.
     */
    private String billNo;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_online_pay_details2;
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        // Without extras nothing is requested, and the screen keeps its layout defaults.
        if(bundle != null){
            id = bundle.getInt(ID);
            position = bundle.getInt(POSITION, -1);
            getAppPayDetail(id);
        }
    }

    private void getAppPayDetail(int id){
        InterfaceAPI.getInstance().getAppPayDetail(id, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                PaymentRecordInfoList.PaymentRecordInfo paymentRecordInfo =
                        jsonResponse.getData(PaymentRecordInfoList.PaymentRecordInfo.class);
                // Stored before refreshView runs, so a later refund confirm targets the bill now
                // on screen.
                billNo = paymentRecordInfo.getBillno();
                refreshView(paymentRecordInfo);
                // Posting after each successful load, including the reload after a refund, lets
                // the list screen update the row at that position with the new record.
                if(position != -1){
                    PaymentStatusChangeEvent paymentStatusChangeEvent = new PaymentStatusChangeEvent();
                    paymentStatusChangeEvent.setPosition(position);
                    paymentStatusChangeEvent.setPaymentRecordInfo(paymentRecordInfo);
                    EventBus.getDefault().post(paymentStatusChangeEvent);
                }
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
                // On failure the views keep what they showed before, and only the server's message
                // is shown.
                ToastUtils.showToast(errorMsg);
            }
        });
    }

    /**
     * Copies one record onto the views found in initView, so those lookups must have run before
     * any response arrives. Cent amounts go through AppUtils.formatCents, and only values above
     * zero get a leading plus: 1500 gets '+', while 0 or -1500 show exactly as formatCents returns
     * them.
     */
    private void refreshView(PaymentRecordInfoList.PaymentRecordInfo paymentRecordInfo){
        detailTitleTv.setText(paymentRecordInfo.getSubtitle());
        int state = paymentRecordInfo.getState();// -1：退款完成，0：待退款，1：已使用，2：退款中
        int money = paymentRecordInfo.getMoney();
        int payMoney = paymentRecordInfo.getPayMoney();
        if(payMoney > 0){
            paymentAmountTv.setText("+" + AppUtils.formatCents(payMoney));
        } else {
            paymentAmountTv.setText(AppUtils.formatCents(payMoney));
        }
        if(money > 0){
            amountTv.setText("+" + AppUtils.formatCents(money));
        } else {
            amountTv.setText(AppUtils.formatCents(money));
        }
        // States 1 and 0, and any state not listed, use the self-help pay label; only -1 and 2
        // switch to the refund-amount label.
        if (state == 1 || state == 0) {
            tv1.setText(getString(R.string.self_help_pay));
        } else if (state == -1 || state == 2) {
            tv1.setText(getString(R.string.refund_amount));
        } else {
            tv1.setText(getString(R.string.self_help_pay));
        }
        int deductionType = paymentRecordInfo.getDeductionType(); // 抵扣类型（0：无抵扣，1：使用积分，2：使用红包）
        int useIntegral = paymentRecordInfo.getUseIntegral(); // 抵扣积分
        int deductionAmount = paymentRecordInfo.getDeductionAmount(); // 抵扣积分抵金额
        int useRedpacket = paymentRecordInfo.getUseRedpacket(); // 抵扣红包金额
        // deductionType picks the visible deduction rows. Type 1 shows the two points rows, type 2
        // shows the red-packet row, and any other value hides all three.
        if(deductionType == 1){
            charmPointsLl.setVisibility(View.VISIBLE);
            charmPointsInsteadOfCashLl.setVisibility(View.VISIBLE);
            redPacketInsteadOfCashLl.setVisibility(View.GONE);

            // Titles change only for states 0, 1, -1 and 2; any other state leaves the titles as
            // they were before this call.
            if (state == 1 || state == 0) {
                charmPointsTitle.setText(getString(R.string.charm_points));
                charmPointsInsteadOfCashTitle.setText(getString(R.string.charm_points_instead_of_cash));
            } else if (state == -1 || state == 2) {
                charmPointsTitle.setText(getString(R.string.return_charm_points));
                charmPointsInsteadOfCashTitle.setText(getString(R.string.return_instead_of_cash));
            }
            if(useIntegral > 0){
                // Points are a plain count, not cents, so they skip formatCents; a value of 200
                // shows as '+200'.
                charmPointsTv.setText("+" + useIntegral);
            } else {
                charmPointsTv.setText(useIntegral + "");
            }
            if(deductionAmount > 0){
                charmPointsInsteadOfCashTv.setText("+" + AppUtils.formatCents(deductionAmount));
            } else {
                charmPointsInsteadOfCashTv.setText(AppUtils.formatCents(deductionAmount));
            }
        } else if(deductionType == 2){
            charmPointsLl.setVisibility(View.GONE);
            charmPointsInsteadOfCashLl.setVisibility(View.GONE);
            redPacketInsteadOfCashLl.setVisibility(View.VISIBLE);
            if (state == 1 || state == 0) {
                redPacketInsteadOfCashTitle.setText(getString(R.string.red_packet_instead_of_cash2));
            } else if (state == -1 || state == 2) {
                redPacketInsteadOfCashTitle.setText(getString(R.string.return_instead_of_cash));
            }
            if (useRedpacket > 0) {
                redPacketInsteadOfCashTv.setText("+" + AppUtils.formatCents(useRedpacket));
            } else {
                redPacketInsteadOfCashTv.setText(AppUtils.formatCents(useRedpacket));
            }
        } else {
            charmPointsLl.setVisibility(View.GONE);
            charmPointsInsteadOfCashLl.setVisibility(View.GONE);
            redPacketInsteadOfCashLl.setVisibility(View.GONE);
        }

        paymentNumberTv.setText(paymentRecordInfo.getBillno());
        paymentMethodTv.setText(paymentRecordInfo.getPayWay());
        paymentTimeTv.setText(paymentRecordInfo.getCreateTime());
        paymentUseStatusTv.setText(paymentRecordInfo.getStateDesc());

        String remark = paymentRecordInfo.getRemark();
        if(StringUtils.isNullOrEmpty(remark)){
            remarkLl.setVisibility(View.GONE);
        } else {
            remarkLl.setVisibility(View.VISIBLE);
            remarkTv.setText(remark);
        }
        // The refund button appears only for state 0, so the reload after a refund hides it once
        // the server reports another state.
        if(paymentRecordInfo.getState() == 0){
            refundBtn.setVisibility(View.VISIBLE);
            refundBtn.setOnClickListener(this);
        } else {
            refundBtn.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initView() {
        setUpToolbar(getString(R.string.payment_details), true);
        detailTitleTv = findViewById(R.id.tv_detail_title);
        paymentAmountTv = findViewById(R.id.tv_payment_amount);
        tv1 = findViewById(R.id.tv_1);
        amountTv = findViewById(R.id.tv_amount);
        paymentNumberTv = findViewById(R.id.tv_payment_number);
        paymentMethodTv = findViewById(R.id.tv_payment_method);
        paymentTimeTv = findViewById(R.id.tv_payment_time);
        paymentUseStatusTv = findViewById(R.id.tv_payment_use_status);
        remarkLl = findViewById(R.id.ll_remark);
        remarkTv = findViewById(R.id.tv_remark);
        refundBtn = findViewById(R.id.btn_refund);
        charmPointsLl = findViewById(R.id.ll_charm_points);
        charmPointsInsteadOfCashLl = findViewById(R.id.ll_charm_points_instead_of_cash);
        redPacketInsteadOfCashLl = findViewById(R.id.ll_red_packet_instead_of_cash);
        charmPointsTitle = findViewById(R.id.text_charm_points);
        charmPointsInsteadOfCashTitle = findViewById(R.id.text_charm_points_instead_of_cash);
        redPacketInsteadOfCashTitle = findViewById(R.id.text_red_packet_instead_of_cash);
        charmPointsTv = findViewById(R.id.tv_charm_points);
        charmPointsInsteadOfCashTv = findViewById(R.id.tv_charm_points_instead_of_cash);
        redPacketInsteadOfCashTv = findViewById(R.id.tv_red_packet_instead_of_cash);
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onClick(View v) {
        // Only the refund button registers this listener, and it does so only while the button is
        // visible.
        switch (v.getId()) {
            case R.id.btn_refund:
                TipsDialog.createTwoButton(this, "", "是否确认退款？", "确定", "取消", new TipsDialog.onDialogListener() {
                    @Override
                    public void onOkClick() {
                        // The refund request is sent only after the user confirms; cancelling does
                        // nothing.
                        refundOnline();
                    }

                    @Override
                    public void onCancelClick() {

                    }
                }).show();
                break;
        }
    }

    private void refundOnline(){
        // Skipped while no detail has loaded, because billNo is the only key sent with the refund
        // call.
        if(!StringUtils.isNullOrEmpty(billNo)){
            InterfaceAPI.getInstance().refundOnline(billNo, new ReqCallBack<String>() {
                @Override
                public void onReqSuccess(JsonResponse jsonResponse) {
                    ToastUtils.showToast(getString(R.string.refund_success));
                    // UpdateHomeConsultant goes to any subscriber on the default bus, and the
                    // reload that follows posts the status event again for the list row.
                    EventBus.getDefault().post(new UpdateHomeConsultant());
                    getAppPayDetail(id);
                }

                @Override
                public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
                    ToastUtils.showToast(errorMsg);
                }
            });
        }
    }

}
