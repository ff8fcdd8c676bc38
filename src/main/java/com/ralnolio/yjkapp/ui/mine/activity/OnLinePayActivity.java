package com.ralnolio.yjkapp.ui.mine.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alipay.sdk.app.PayTask;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.familyhealth.ui.pay.paymethod.AilPayResult;
import com.ralnolio.familyhealth.utils.AppUtils;
import com.ralnolio.familyhealth.utils.PreUtils;
import com.ralnolio.familyhealth.utils.ToastUtils;
import com.ralnolio.yjkapp.R;
import com.ralnolio.yjkapp.api.InterfaceAPI;
import com.ralnolio.yjkapp.model.WxPayInfo;
import com.ralnolio.yjkapp.model.event.WxPaySucceed;
import com.ralnolio.yjkapp.ui.base.BaseActivity;
import com.ralnolio.yjkapp.ui.order.activity.OrderPayActivity;
import com.ralnolio.yjkapp.utils.WeChatPayUtil;

import org.greenrobot.eventbus.Subscribe;

/**
 * 在线买单: 输入金额 (可带顾问 consultantId) 或支付订单 (orderId, payMoney 分), 微信或支付宝支付, 成功后打开支付成功页
 */
public class OnLinePayActivity extends BaseActivity implements View.OnClickListener {

    private EditText etAmount;
    private String consultantId;
    private int orderId;
    /**
     * Amount in cents, as read from the input field when a pay button is clicked. "12.34" becomes
     * 1234.
     */
    private int amount;
    private int payWay;

    @Override
    protected int provideContentViewId() {
        return R.layout.yjk_activity_online_pay;
    }

    @Override
    protected void initView() {
        setUpToolbar("在线买单", true);
        etAmount = findViewById(R.id.et_amount);
    }

    @Override
    protected void initListener() {
        findViewById(R.id.btn_wx_pay).setOnClickListener(this);
        findViewById(R.id.btn_ali_pay).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            consultantId = bundle.getString("consultantId");
            // orderId 0 means there is no order: the user enters an amount and pays it to
            // consultantId instead.
            orderId = bundle.getInt("orderId", 0);
            int payMoney = bundle.getInt("payMoney", 0);
            // A positive payMoney (in cents) fills the field and locks it, so an order's amount
            // cannot be edited.
            if (payMoney > 0) {
                etAmount.setText(AppUtils.formatCents(payMoney));
                etAmount.setEnabled(false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (!isAuthLogin()) {
            return;
        }
        String money = etAmount.getText().toString().trim();
        try {
            // The yuan text is rounded to whole cents: "0.1" becomes 10 and "12.345" becomes 1235.
            // Empty or unparsable text becomes 0.
            amount = TextUtils.isEmpty(money) ? 0 : Math.round(Float.parseFloat(money) * 100);
        } catch (NumberFormatException e) {
            amount = 0;
        }
        // An order payment goes ahead even at amount 0, because the server uses orderId. Only free
        // payments need a positive amount.
        if (orderId == 0 && amount <= 0) {
            ToastUtils.showToast("请输入支付金额");
            return;
        }
        // Runs only after isAuthLogin passed. An empty or non-numeric stored userId would throw
        // NumberFormatException here.
        int userId = Integer.parseInt(PreUtils.getInstance().getString("userId"));
        // 1 is WeChat and 2 is Alipay. The value is kept in a field because the callback,
        // onPayEvent and paySuccess read it later.
        payWay = v.getId() == R.id.btn_wx_pay ? 1 : 2;
        showLoadingDialog();
        ReqCallBack<String> callBack = new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                hideLoadingDialog();
                if (payWay == 1) {
                    // WeChat gets the whole response. Its result comes back later as a
                    // WxPaySucceed event, not through this callback.
                    WeChatPayUtil.wechatPay(OnLinePayActivity.this, jsonResponse.toString());
                } else {
                    aliPay(jsonResponse.getData(WxPayInfo.class).getAliOrder());
                }
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
                hideLoadingDialog();
                ToastUtils.showToast(errorMsg);
            }
        };
        // Order payments send the order id with TYPE_ORDER. Free payments send consultant, user
        // and amount in cents.
        if (orderId != 0) {
            if (payWay == 1) {
                InterfaceAPI.getInstance().getWxPay(orderId, OrderPayActivity.TYPE_ORDER, 1, callBack);
            } else {
                InterfaceAPI.getInstance().getAlipay(orderId, OrderPayActivity.TYPE_ORDER, 1, callBack);
            }
        } else if (payWay == 1) {
            InterfaceAPI.getInstance().getWxOnlinePay(consultantId, userId, amount, 0, 0, 0, 0, callBack);
        } else {
            InterfaceAPI.getInstance().getAliOnlinePay(consultantId, userId, amount, 0, 0, 0, 0, callBack);
        }
    }

    private void aliPay(final String orderInfo) {
        // PayTask.payV2 blocks until the Alipay screen returns, so it runs off the main thread.
        // The result is handled back on the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final AilPayResult payResult = new AilPayResult(new PayTask(OnLinePayActivity.this).payV2(orderInfo, true));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only Alipay status "9000" counts as paid. Every other status, including
                        // a cancel, shows the failure toast.
                        if (TextUtils.equals(payResult.getResultStatus(), "9000")) {
                            paySuccess();
                        } else {
                            ToastUtils.showToast("支付失败");
                        }
                    }
                });
            }
        }).start();
    }

    @Subscribe
    public void onPayEvent(WxPaySucceed wxPaySucceed) {
        // The payWay check ignores WeChat results when the last click was Alipay. Only status 0
        // opens the success page.
        if (wxPaySucceed.getPayStatus() == 0 && payWay == 1) {
            paySuccess();
        }
    }

    private void paySuccess() {
        Bundle bundle = new Bundle();
        // For an order payment this is the cents parsed back from the locked field, which was
        // filled from payMoney.
        bundle.putInt(OnlinPaySuccessActivity.PAY_MONEY, amount);
        bundle.putInt(OnlinPaySuccessActivity.PAY_TYPE, payWay);
        openActivity(OnlinPaySuccessActivity.class, bundle);
    }
}
