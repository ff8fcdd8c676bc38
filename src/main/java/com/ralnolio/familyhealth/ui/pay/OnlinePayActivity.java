/*
 * Takes a payment amount in whole units, lets the user choose a payment method in a dialog and
 * hands the payment to PayManager, which reports back through onSuccess or onFailure. The amount
 * field drives the submit button through the TextWatcher callbacks. Submitting, or receiving a
 * preset amount, opens PayWaySelectDialog. The chosen method and the entered text are kept in
 * fields so that onSuccess can build the amount and method for the succeed screen. The toolbar's
 * right text opens the payment record list.
 */
package com.ralnolio.familyhealth.ui.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.ui.base.BaseActivity;
import com.ralnolio.familyhealth.utils.AppUtils;
import com.ralnolio.familyhealth.utils.ParseUtils;
import com.ralnolio.familyhealth.utils.PayManager;
import com.ralnolio.familyhealth.utils.PreUtils;
import com.ralnolio.familyhealth.utils.ToastUtils;
import com.ralnolio.familyhealth.widget.dialog.PayWaySelectDialog;

/**
 * 在线支付界面
 */

public class OnlinePayActivity extends BaseActivity implements TextWatcher, View.OnClickListener, PayManager.OnPayListener {

    /**
     * Extra keys. payNum is an amount in cents, id is an order id, and key_im_id holds an id whose
     * first character is dropped when it is read.
     */
    public static final String EXTRA_PAY_NUM = "payNum";
    public static final String EXTRA_ID = "id";
    public static final String EXTRA_KEY_IM_ID = "key_im_id";
    private TextView submitView;
    private EditText priceInput;
    private PayManager payManager;
    private String imId;
    private String priceText;
    private String payMethod;
    private int orderId;

    /**
     * Passes only the im id, so payNum and id default to 0 and the user types the amount.
     */
    public static void start(Context context, String imId) {
        Intent intent = new Intent(context, OnlinePayActivity.class);
        intent.putExtra(EXTRA_KEY_IM_ID, imId);
        context.startActivity(intent);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_online_pay;
    }

    @Override
    protected void initData() {
        // orderId stays 0 when the id extra is absent, and that later decides how the succeed
        // screen is opened.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            final int payNum = bundle.getInt(EXTRA_PAY_NUM, 0);
            orderId = bundle.getInt(EXTRA_ID, 0);
            String imId = bundle.getString(EXTRA_KEY_IM_ID);
            // A positive payNum skips manual entry. It is shown in whole units (2500 becomes
            // "25"), the field is locked, submit is enabled and the pay dialog opens at once.
            if (payNum > 0) {
                priceInput.setText("" + payNum / 100);
                priceInput.setFocusable(false);
                setSubmitEnabled(true);
                showPayDialog();
            }

            // Keeps the id without its first character, the same as loadImIdFromIntent does. An
            // empty or missing value leaves imId as it was.
            if (!TextUtils.isEmpty(imId)) {
                this.imId = imId.substring(1);
            }
        }
    }


    @Override
    protected void initView() {
        setToolbarContent("", getString(R.string.pay), getString(R.string.pay_record), true);
        // The im id is read here and may be read again from the same extras in initData.
        loadImIdFromIntent();
        tvRightContent.setTextSize(14f);
        priceInput = (EditText) findViewById(R.id.etPrice);
        submitView = (TextView) findViewById(R.id.tvSubmit);
        // Submit starts disabled and only onTextChanged enables it, once the field holds a
        // positive number.
        setSubmitEnabled(false);
        payManager = new PayManager(this, getLifecycle());
    }

    private void loadImIdFromIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        String key = intent.getStringExtra(EXTRA_KEY_IM_ID);
        if (!TextUtils.isEmpty(key)) {
            imId = key.substring(1);
        }
    }

    /**
     * The disabled state is also shown by drawing the button at half opacity.
     */
    private void setSubmitEnabled(boolean enabled) {
        if (enabled) {
            submitView.setAlpha(1.0f);
            submitView.setEnabled(true);
        } else {
            submitView.setAlpha(0.5f);
            submitView.setEnabled(false);
        }
    }

    @Override
    protected void initListener() {
        submitView.setOnClickListener(this);
        tvRightContent.setOnClickListener(this);
        priceInput.addTextChangedListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvSubmit:
                showPayDialog();
                break;
            case R.id.tvRightContent:
                openActivityNotClose(OnlinePayRecordActivity.class, null);
                break;
        }
    }

    private void showPayDialog() {
        // The text is saved so that onSuccess can rebuild the same amount. safeParseInt gives
        // whole units and multiplying by 100 gives cents, so "25" becomes 2500, which the dialog
        // shows as ￥ plus formatCents(2500).
        priceText = priceInput.getText().toString();
        final int amount = ParseUtils.safeParseInt(priceText) * 100;
        PayWaySelectDialog waySelectDialog = PayWaySelectDialog.create(this, "￥" + AppUtils.formatCents(amount), new PayWaySelectDialog.OnDialogClickListener() {
            @Override
            public void onPaySubmit(PayWaySelectDialog dialog, String methodType) {
                // The method is stored for the succeed screen and for the saved pay_way
                // preference.
                payMethod = methodType;
                payManager.startIntPay(methodType, amount, imId, orderId, OnlinePayActivity.this);
            }

            @Override
            public void onCancelPay(PayWaySelectDialog dialog) {

            }
        });
        waySelectDialog.show();
    }

    @Override
    public void onSuccess() {
        Bundle bundle = new Bundle();
        bundle.putString(OnlinePaySucceedActivity.EXTRA_METHOD, payMethod);
        bundle.putString(OnlinePaySucceedActivity.EXTRA_ORDER_AMOUNT, "￥" + AppUtils.formatCents(ParseUtils.safeParseInt(priceText) * 100));

        // The succeed screen is opened with a different helper depending on whether an order id
        // was passed in. Both routes get the same method and amount bundle.
        if (orderId > 0) {
            openActivity(OnlinePaySucceedActivity.class, bundle);
        } else {
            openActivityNotClose(OnlinePaySucceedActivity.class, bundle);
        }
        // Saves the last successful method under the pay_way key.
        PreUtils.getInstance().putString2("pay_way", payMethod);
    }

    @Override
    public void onFailure() {
        ToastUtils.showToast("支付失败");
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Any text that does not parse to a positive number, including empty text, disables
        // submit.
        int num = ParseUtils.safeParseInt(s.toString());
        if (num > 0) {
            setSubmitEnabled(true);
        } else {
            setSubmitEnabled(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
