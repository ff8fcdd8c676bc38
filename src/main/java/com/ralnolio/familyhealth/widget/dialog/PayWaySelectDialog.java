/*
 * Lets the user choose between two payment methods, shown as two mutually exclusive check boxes in
 * a full-screen, bottom-anchored, non-cancelable dialog, and reports the choice on submit. The
 * constructor wires the views and listeners, shows the price, then runs refreshPayWaySelection,
 * which works out the initial method and checks the matching box. onCheckedChanged keeps payWay
 * and the boxes in step. Submit hands payWay to OnDialogClickListener and dismisses. Close first
 * opens a TipsDialog, and payment is cancelled only from that dialog's cancel callback.
 */
package com.ralnolio.familyhealth.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.utils.PreUtils;

/**
 * @className: PayWaySelectDialog
 * @packageName: com.ralnolio.familyhealth.widget.dialog
 * @description: 支付方式选择
 **/

public class PayWaySelectDialog extends BaseDialog implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    public static final String WX_PAY_TYPE = "WX_APP_YJK";//微信支付类型
    public static final String ALIPAY_PAY_TYPE = "ALIPAY_MOBILE";//支付宝支付类型

    private TextView tvPrice;//支付价格
    private TextView btnSubmit;//提交
    private View ivClose;//关闭
    private CheckBox wxCheckBox;
    private CheckBox aliCheckBox;

    private String payWay;//支付方式
    private OnDialogClickListener listener;//点击监听
    private String price;//价格

    public PayWaySelectDialog(Context context, String price, String payWay, OnDialogClickListener listener) {
        super(context);
        setContentView(R.layout.activity_pay_select);
        setCancelable(false);
        tvPrice = findViewById(R.id.tvPrice);
        btnSubmit = findViewById(R.id.btnSubmit);
        ivClose = findViewById(R.id.ivClose);
        wxCheckBox = findViewById(R.id.cbWxPay);
        aliCheckBox = findViewById(R.id.cbAliPay);

        this.listener = listener;
        this.price = price;
        this.payWay = payWay;

        btnSubmit.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        // The listeners are attached before refreshPayWaySelection runs, so its setChecked calls
        // also pass through onCheckedChanged.
        wxCheckBox.setOnCheckedChangeListener(this);
        aliCheckBox.setOnCheckedChangeListener(this);

        tvPrice.setText(this.price);
        setFullScreen();

        refreshPayWaySelection();
        getWindow().setGravity(Gravity.BOTTOM);
    }

    /**
     * 创建方法
     *
     * @param price   支付价格
     * @param payWay  支付方式，为空的话使用上次选择的支付方式
     */
    public static PayWaySelectDialog createWithPayWay(Context context, String price, String payWay, OnDialogClickListener listener) {
        return new PayWaySelectDialog(context, price, payWay, listener);
    }

    public static PayWaySelectDialog create(Context context, String price, OnDialogClickListener listener) {
        // A null payWay makes refreshPayWaySelection fall back to the saved preference.
        return new PayWaySelectDialog(context, price, null, listener);
    }

    /**
     * 刷新支付方式选择
     */
    private void refreshPayWaySelection() {
        // A null or empty payWay reads the "pay_way" preference and defaults to the WX type when
        // nothing is stored. Any value other than the WX constant, including an unknown string,
        // checks the Alipay box.
        if (TextUtils.isEmpty(payWay)) {
            payWay = PreUtils.getInstance().getStringOrDefault("pay_way", WX_PAY_TYPE);
        }
        if (WX_PAY_TYPE.equals(payWay)) {
            wxCheckBox.setChecked(true);
            aliCheckBox.setChecked(false);
        } else {
            wxCheckBox.setChecked(false);
            aliCheckBox.setChecked(true);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivClose://关闭
                showCancelPayTips(this);
                break;
            case R.id.btnSubmit://提交
                if (listener != null) {
                    // payWay is passed on as it stands; this dialog does not write it back to
                    // preferences.
                    listener.onPaySubmit(this, payWay);
                }
                dismiss();
                break;
        }
    }

    /**
     * 提示用户取消支付
     */
    private void showCancelPayTips(final Dialog dialog) {
        // The message argument is empty, so only the title and the two buttons carry text.
        // onCancelClick dismisses the payment dialog and then notifies onCancelPay. onOkClick does
        // nothing here, so the payment dialog stays open.
        TipsDialog.createTwoButton(getContext(),
                getContext().getString(R.string.dialog_cancel_pay_title),
                "", getContext().getString(R.string.dialog_pay_continue),
                getContext().getString(R.string.give_up),
                new TipsDialog.onDialogListener() {
                    @Override
                    public void onCancelClick() {
                        dialog.dismiss();
                        if (listener != null) {
                            listener.onCancelPay(PayWaySelectDialog.this);
                        }
                    }

                    @Override
                    public void onOkClick() {
                    }
                }).show();
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isCheck) {
        // Only a box that becomes checked does anything: it sets payWay and unchecks the other
        // box. That re-enters this method with an unchecked box, which does nothing, so the
        // recursion stops after one step. Unchecking a box by tapping it leaves payWay at its last
        // value.
        switch (compoundButton.getId()) {
            case R.id.cbWxPay:
                if (wxCheckBox.isChecked()) {
                    payWay = WX_PAY_TYPE;
                    wxCheckBox.setChecked(true);
                    aliCheckBox.setChecked(false);
                }
                break;
            case R.id.cbAliPay:
                if (aliCheckBox.isChecked()) {
                    payWay = ALIPAY_PAY_TYPE;
                    wxCheckBox.setChecked(false);
                    aliCheckBox.setChecked(true);
                }
                break;
        }
    }

    /**
     * 点击事件监听
     */
    public interface OnDialogClickListener {

        /**
         * 取消支付
         *
         * @param dialog 支付窗口
         */
        void onCancelPay(PayWaySelectDialog dialog);

        /**
         * 提交支付
         *
         * @param dialog 支付窗口
         * @param payWay 支付方式
         */
        void onPaySubmit(PayWaySelectDialog dialog, String payWay);
    }
}
