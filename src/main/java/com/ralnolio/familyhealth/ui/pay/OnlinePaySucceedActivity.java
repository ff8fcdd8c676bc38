/*
 * Shows the paid amount and method after a successful payment, and closes when the look-order
 * button is tapped. The amount arrives already formatted with a ￥ prefix, while the method arrives
 * as a code that is mapped to a label here.
 */
package com.ralnolio.familyhealth.ui.pay;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.ui.base.BaseActivity;

public class OnlinePaySucceedActivity extends BaseActivity implements View.OnClickListener {

    public static final String EXTRA_ORDER_AMOUNT = "orderAmount";
    public static final String EXTRA_METHOD = "method";
    private Button lookOrderButton;
    private TextView amountView;
    private String method;
    private TextView methodView;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_online_pay_succeed;
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The amount is shown exactly as it was passed in.
            amountView.setText(bundle.getString(EXTRA_ORDER_AMOUNT));
            method = bundle.getString(EXTRA_METHOD);
            // Only WX_APP_YJK and ALIPAY_MOBILE are given labels, and any other code leaves the
            // layout's own text in place.
            if (method.equals("WX_APP_YJK")) {
                methodView.setText(getString(R.string.wx_pay));
            } else if (method.equals("ALIPAY_MOBILE")) {
                methodView.setText(getString(R.string.ali_pay));
            }
        }
    }

    @Override
    protected void initView() {
        setToolbarContent("", getString(R.string.pay_succeed), "", true);
        amountView = (TextView) findViewById(R.id.tvPayAmount);
        methodView = (TextView) findViewById(R.id.tvPayMethod);
        lookOrderButton = (Button) findViewById(R.id.btnLookOrder);
    }

    @Override
    protected void initListener() {
        lookOrderButton.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnLookOrder:
                // Finishing returns to the screen that is next on the back stack.
                finish();
                break;
        }
    }
}
