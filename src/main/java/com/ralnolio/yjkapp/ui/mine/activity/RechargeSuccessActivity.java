/*
 * Shows the screen that follows a top-up. It reads an amount and a payment type from the launching
 * intent, shows the amount twice along with a payment label, and closes when the finish button is
 * tapped. initView must run before initData, because initData writes into the text views that
 * initView looks up. Each time the screen is destroyed, a RechargeEvent is posted on the default
 * EventBus.
 */
package com.ralnolio.yjkapp.ui.mine.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralnolio.yjkapp.R;
import com.ralnolio.yjkapp.model.event.RechargeEvent;
import com.ralnolio.yjkapp.ui.base.BaseActivity;
import com.ralnolio.familyhealth.utils.SmartLog;

import org.greenrobot.eventbus.EventBus;

public class RechargeSuccessActivity extends BaseActivity implements View.OnClickListener {
    public static final String KEY_MONEY = "key_money";
    public static final String KEY_PAY_TYPE = "key_pay_type";
    private TextView tvMoney;
    private TextView tvDealMoney;
    private TextView tvPayType;
    private TextView tvFinish;

    private int money;
    private int payType;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_recharge_success;
    }

    @Override
    protected void initData() {
        // Expects both int extras. Bundle.getInt returns 0 for a missing key, and any pay type
        // other than 1 or 2 leaves the label as it was.
        Bundle bundle = getIntent().getExtras();
        money = bundle.getInt(KEY_MONEY);
        payType = bundle.getInt(KEY_PAY_TYPE);
        tvMoney.setText("+" + getAmount());
        tvDealMoney.setText("￥" + getAmount());
        if (payType == 1) {
            tvPayType.setText("微信");
        } else if (payType == 2) {
            tvPayType.setText("支付宝");
        }
        SmartLog.info("initData payType:" + payType);
    }

    /**
     * Converts the integer amount from hundredths to whole units for display. For example, 1250
     * becomes 12.5 and shows as +12.5 and ￥12.5, while 1200 shows as 12.0.
     */
    private float getAmount() {
        return (float) money / 100;
    }

    @Override
    protected void initView() {
        setUpToolbar(getResources().getString(R.string.recharge_success), true);
        tvMoney = (TextView) findViewById(R.id.tvMoney);
        tvDealMoney = (TextView) findViewById(R.id.tvDealMoney);
        tvPayType = (TextView) findViewById(R.id.tvPayType);
        tvFinish = (TextView) findViewById(R.id.tvFinish);
        SmartLog.info("initView");
    }

    @Override
    protected void initListener() {
        tvFinish.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvFinish:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Posted on every destroy, whether it comes from the finish button, back navigation or the
        // system, so listeners learn that the recharge screen is gone.
        super.onDestroy();
        EventBus.getDefault().post(new RechargeEvent());
        SmartLog.info("onDestroy");
    }
}
