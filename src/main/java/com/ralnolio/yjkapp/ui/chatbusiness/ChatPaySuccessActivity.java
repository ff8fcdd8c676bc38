/*
 * Shows the receipt after a chat-service purchase is paid. It lists the amount paid, the order
 * total, the red-packet deduction, the order number, the payment channel and the pay time, all
 * read from the launching intent's extras. initView looks up the views and initData fills them, so
 * initView has to run first. The single button closes the screen. The public key constants are the
 * extra names a caller must use when starting this activity.
 */
package com.ralnolio.yjkapp.ui.chatbusiness;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnolio.yjkapp.R;
import com.ralnolio.yjkapp.ui.base.BaseActivity;
import com.ralnolio.familyhealth.utils.AppUtils;

/**
 * 购买界面  支付成功界面
 */
public class ChatPaySuccessActivity extends BaseActivity implements View.OnClickListener {

    public static final String AMOUNT = "amount";
    public static final String TOTAL_AMOUNT = "totalAmount";
    public static final String RED_PAGE_CASH = "deductionAmount";
    /**
     * RED_PAGE_CASH is stored under the key "deductionAmount", so callers must use the constant
     * rather than a string built from its name.
     */
    public static final String ORDER_NO = "orderNo";
    public static final String PAY_WAY = "payWay";
    public static final String PAY_TIME = "payTime";
    private TextView tvChatPayAmount;
    private TextView tvOrderAmount;
    private TextView tvRedPacketCash;
    private TextView tvOrderNum;
    private TextView tvPayPlatform;
    private TextView tvPayTime;
    private Button btnFinish;
    private int amount;
    private int totalAmount;
    private int deductionAmount;
    private String orderNo;
    private int payWay;
    private String payTime;
    private RelativeLayout rlRedPackage;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_chat_pay_success;
    }

    @Override
    protected void initData() {
        // Without extras, every int stays 0 and both strings stay null. The amounts then show as
        // formatted zero, the order number and time are empty, and the red-packet row is hidden.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            amount = extras.getInt(AMOUNT, 0);
            totalAmount = extras.getInt(TOTAL_AMOUNT, 0);
            deductionAmount = extras.getInt(RED_PAGE_CASH, 0);
            orderNo = extras.getString(ORDER_NO);
            payWay = extras.getInt(PAY_WAY, 0);//支付方式,1为微信，2为支付宝，4为余额
            payTime = extras.getString(PAY_TIME);
        }
        tvChatPayAmount.setText(AppUtils.formatCents(amount));
        tvOrderAmount.setText(AppUtils.formatCents(totalAmount));
        tvRedPacketCash.setText(AppUtils.formatCents(deductionAmount));
        tvOrderNum.setText(orderNo);
        // Only codes 1, 2 and 4 set a label. Any other payWay leaves the platform text as the
        // layout supplies it.
        if (payWay == 1) {
            tvPayPlatform.setText(getString(R.string.weChat));
        } else if (payWay == 2) {
            tvPayPlatform.setText(getString(R.string.alipay_name));
        } else if (payWay == 4) {
            tvPayPlatform.setText(getString(R.string.balance_pay));
        }
        tvPayTime.setText(payTime);
        // The deduction row shows only for a positive amount. For example, 500 shows it, while 0
        // or a negative value hides it.
        rlRedPackage.setVisibility(deductionAmount <= 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void initView() {
        setUpToolbar(getString(R.string.buy_pay_succeed), true);
        tvChatPayAmount = (TextView) findViewById(R.id.tvChatPayAmount);
        tvOrderAmount = (TextView) findViewById(R.id.tvOrderAmount);
        tvRedPacketCash = (TextView) findViewById(R.id.tvRedPacketCash);
        tvOrderNum = (TextView) findViewById(R.id.tvOrderNum);
        tvPayPlatform = (TextView) findViewById(R.id.tvPayPlatform);
        tvPayTime = (TextView) findViewById(R.id.tvPayTime);
        btnFinish = (Button) findViewById(R.id.btnFinish);
        rlRedPackage = (RelativeLayout) findViewById(R.id.rlRedPackage);
    }

    @Override
    protected void initListener() {
        btnFinish.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // btnFinish is the only id handled here; clicks from any other view do nothing.
        switch (v.getId()) {
            case R.id.btnFinish:
                finish();
                break;
        }
    }
}
