/*
 * Shows the paid amount and payment method of a shop order from intent extras, and opens an order
 * screen from its button. initData fills the views and keeps orderId and isMoreOrder. onClick uses
 * those two fields to choose between the order list and one order's details.
 */
package com.ralnolio.familyhealth.ui.order;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.ui.base.BaseActivity;
import com.ralnolio.familyhealth.utils.AppUtils;
import com.ralnolio.familyhealth.utils.PayManager;

/**
 * 商城订单支付成功
 */
public class PaySucceedActivity extends BaseActivity implements View.OnClickListener {

    private TextView amountView;
    private TextView methodView;
    private Button lookOrderButton;
    private int orderId;
    private boolean isMoreOrder;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_pay_succeed;
    }

    @Override
    protected void initView() {
        setToolbarContent("", getString(R.string.pay_succeed), "", true);
        amountView = (TextView) findViewById(R.id.tvPayAmount);
        methodView = (TextView) findViewById(R.id.tvPayMethod);
        lookOrderButton = (Button) findViewById(R.id.btnLookOrder);
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        // Without extras the amount and method keep their layout text, orderId stays 0 and
        // isMoreOrder stays false.
        if (bundle == null) {
            return;
        }
        orderId = bundle.getInt("orderId");
        isMoreOrder = bundle.getBoolean("is_more_order");
        // 金额以分计，积分兑换的部分另列
        int integral = bundle.getInt("integral");
        String amount = "￥" + AppUtils.formatCents(bundle.getInt("orderAmount"));
        // With integral 200 the text is the formatted amount followed by " + 200积分". With 0 or
        // less, only the amount shows.
        amountView.setText(integral > 0 ? amount + " + " + integral + "积分" : amount);
        String method = bundle.getString("method");
        // The constant is the receiver of equals, so a null method simply matches neither case.
        // Any other method leaves the method text unchanged.
        if (PayManager.WX_PAY_TYPE.equals(method)) {
            methodView.setText(getString(R.string.wx_pay));
        } else if (PayManager.ALIPAY_PAY_TYPE.equals(method)) {
            methodView.setText(getString(R.string.ali_pay));
        }
    }

    @Override
    protected void initListener() {
        lookOrderButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnLookOrder) {
            // When is_more_order was set, the whole order list opens. Otherwise the details screen
            // opens for orderId.
            if (isMoreOrder) {
                openActivity(MyOrderListActivity.class, null);
            } else {
                Bundle bundle = new Bundle();
                bundle.putInt(OrderDetailsActivity.EXTRA_ORDER_ID, orderId);
                openActivity(OrderDetailsActivity.class, bundle);
            }
        }
    }
}
