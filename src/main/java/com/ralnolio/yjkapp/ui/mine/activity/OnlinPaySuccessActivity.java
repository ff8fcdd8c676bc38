/*
 * Shows the receipt after an online payment: amounts, order number, time, method, and any points
 * or red packet discount, all taken from intent extras. initView binds the views and initData
 * fills them, so initView must run first. Amounts are integers formatted by AppUtils.formatCents,
 * and the finish button closes the screen.
 */
package com.ralnolio.yjkapp.ui.mine.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnolio.yjkapp.R;
import com.ralnolio.yjkapp.ui.base.BaseActivity;
import com.ralnolio.familyhealth.utils.AppUtils;

public class OnlinPaySuccessActivity extends BaseActivity implements View.OnClickListener {
    private Button btnFinish;
    private TextView tvPaymentMoney,tvPaymentNumber,tvPaymentTime,tvPaymentMethod,tvPayMoney,tvOnlineMoney,tvRedPacketDiscount,tvChartMall,tvChartMallDiscount;
    private LinearLayout llChartMall;
    private LinearLayout rlRedPacketDiscount;

    /**
     * Extra keys the caller must use. Every value is an int in cents or a count, except billno and
     * payTime, which are strings.
     */
    public static final String PAY_MONEY = "amount";//支付金额
    public static final String PAY_ORDER_NUMBER ="billno";//订单编号
    public static final String PAY_TYPE= "payType";//支付类型
    public static final String PAY_TIME = "payTime";//支付时间
    public static final String USER_INTERGRAL = "useIntegral";//支付时使用的积分
    public static final String USER_RED_PACKET = "useRedpacket";//支付时使用的红包
    public static final String DEDUCTION_AMOUNT = "deductionAmount";//支付时抵扣金额



    /**
     * Any other value leaves the payment method text as the layout sets it.
     */
    private int payType;//1微信，2支付宝，4余额全额支付
    private String payTime ; //支付时间
    private int amount; //支付金额

    private int useIntegral;//支付时-使用的积分

    private int useRedpacket;//支付时-使用的红包
    private int deductionAmount;//支付时-抵扣金额
    private String billno;//订单编号


    @Override
    protected int provideContentViewId() {
        return R.layout.activity_onlin_pay_success;
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        // Without extras every int stays 0 and both strings stay null, so the page shows zero
        // amounts and hides both discount rows.
        if(bundle != null) {
            billno = bundle.getString(PAY_ORDER_NUMBER);
            amount = bundle.getInt(PAY_MONEY,0);
            payType = bundle.getInt(PAY_TYPE,0);
            payTime = bundle.getString(PAY_TIME);
            useIntegral = bundle.getInt(USER_INTERGRAL);
            useRedpacket = bundle.getInt(USER_RED_PACKET);
            deductionAmount = bundle.getInt(DEDUCTION_AMOUNT);
        }

        tvPaymentMoney.setText(AppUtils.formatCents(amount));
        // The paid amount is the total minus the deduction. For example, amount 5000 and
        // deductionAmount 1200 give 3800, which is then formatted from cents.
        tvPayMoney.setText(AppUtils.formatCents(amount - deductionAmount));
        tvPaymentNumber.setText(billno);
        tvPaymentTime.setText(payTime);
        tvOnlineMoney.setText(AppUtils.formatCents(amount));
        // Points used are shown with a leading minus, so 300 becomes -300.
        tvChartMall.setText("-"+useIntegral);
        tvChartMallDiscount.setText(AppUtils.formatCents(deductionAmount));
        // Math.abs shows the row for any nonzero value, negative included. Zero hides it.
        llChartMall.setVisibility(Math.abs(useIntegral) > 0 ? View.VISIBLE : View.GONE);
        // The red packet row shows the same deductionAmount as the points row. Which rows appear
        // depends only on useIntegral and useRedpacket.
        tvRedPacketDiscount.setText(AppUtils.formatCents(deductionAmount));
        rlRedPacketDiscount.setVisibility(Math.abs(useRedpacket) > 0 ? View.VISIBLE : View.GONE);

        if(payType == 1) {
            tvPaymentMethod.setText(getString(R.string.weChat));
        } else if(payType == 2) {
            tvPaymentMethod.setText(getString(R.string.alipay_name));
        } else if (payType == 4) {
            tvPaymentMethod.setText(getString(R.string.balance_pay));
        }
    }

    @Override
    protected void initView() {
        setUpToolbar(getString(R.string.online_pay),true);

        tvPayMoney = (TextView) findViewById(R.id.tvPayMoney);
        tvPaymentNumber = (TextView) findViewById(R.id.tvPaymentNumber);
        tvPaymentMethod = (TextView) findViewById(R.id.tvPaymentMethod);
        tvPaymentTime = (TextView) findViewById(R.id.tvPaymentTime);
        btnFinish = (Button) findViewById(R.id.btnFinish);
        tvPaymentMoney = (TextView) findViewById(R.id.tvPaymentMoney);
        tvOnlineMoney = (TextView) findViewById(R.id.tvOnlineMoney);

        rlRedPacketDiscount = (LinearLayout) findViewById(R.id.rlRedPacketDiscount);
        tvRedPacketDiscount = (TextView) findViewById(R.id.tvRedPacketDiscount);

        llChartMall = (LinearLayout) findViewById(R.id.llChartMall);
        tvChartMall = (TextView) findViewById(R.id.tvChartMall);
        tvChartMallDiscount = (TextView) findViewById(R.id.tvChartMallDiscount);
    }

    @Override
    protected void initListener() {
        btnFinish.setOnClickListener(this);
    }
    /**
     * Only btnFinish is registered, so any click that reaches here closes the activity.
     */
    @Override
    public void onClick(View v) {
        finish();
    }
}
