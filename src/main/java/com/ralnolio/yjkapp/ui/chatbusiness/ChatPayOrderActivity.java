/*
 * Loads a service order from the server and pays for it by WeChat or Alipay. The order is either
 * an existing unpaid one given by ORDER_ID or a new one described by MC_ID, ITEM_ID and DURATION,
 * and the page shows its name, duration and payable amount. initData fills serviceOrderInfo, and
 * both pay buttons do nothing until it is set. payWay records the chosen channel: Alipay reports
 * its result directly in aliPay, while WeChat success arrives later as a WxPaySucceed event in
 * onPayEvent. Both success paths end in paySuccess, which opens ChatPaySuccessActivity with
 * amounts taken from serviceOrderInfo.
 */
package com.ralnolio.yjkapp.ui.chatbusiness;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.familyhealth.ui.pay.paymethod.AilPayResult;
import com.ralnolio.familyhealth.utils.AppUtils;
import com.ralnolio.familyhealth.utils.ToastUtils;
import com.ralnolio.yjkapp.R;
import com.ralnolio.yjkapp.api.InterfaceAPI;
import com.ralnolio.yjkapp.model.ServiceOrderInfo;
import com.ralnolio.yjkapp.model.WxPayInfo;
import com.ralnolio.yjkapp.model.event.WxPaySucceed;
import com.ralnolio.yjkapp.ui.base.BaseActivity;
import com.ralnolio.yjkapp.utils.WeChatPayUtil;

import org.greenrobot.eventbus.Subscribe;

/**
 * 服务订单支付: 新下单 (USER_ID, MC_ID, ITEM_ID, DURATION) 或待付款的订单 (ORDER_ID);
 * 显示订单, 微信或支付宝支付, 成功后打开支付成功页
 */
public class ChatPayOrderActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra keys read by initData, so callers starting this page must use them. An int key
     * missing from the extras reads as 0, and a missing string key reads as null.
     */
    public static final String ITEM_ID = "itemId";
    public static final String MC_ID = "mcId";
    public static final String ORDER_ID = "orderId";
    public static final String USER_ID = "userId";
    public static final String DURATION = "duration";

    private TextView tvServiceName, tvDuration, tvPayAmount;
    /**
     * orderId stays 0 when the page is opened for a new order. All three ints and both strings are
     * passed unchanged to the order request and to both payment requests.
     */
    private int orderId, itemId, duration;
    private String userId, mcId;
    private ServiceOrderInfo serviceOrderInfo;
    /**
     * Set to 1 by the WeChat button and 2 by the Alipay button, and 0 before any choice.
     * onPayEvent acts only on 1, and paySuccess forwards the value as PAY_WAY.
     */
    private int payWay;

    @Override
    protected int provideContentViewId() {
        return R.layout.yjk_activity_chat_pay_order;
    }

    @Override
    protected void initView() {
        setUpToolbar("订单支付", true);
        tvServiceName = findViewById(R.id.tv_service_name);
        tvDuration = findViewById(R.id.tv_duration);
        tvPayAmount = findViewById(R.id.tv_pay_amount);
    }

    @Override
    protected void initListener() {
        findViewById(R.id.btn_wx_pay).setOnClickListener(this);
        findViewById(R.id.btn_ali_pay).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // When the extras are missing entirely, every field keeps its default of 0 or null,
            // and the request below is still sent.
            orderId = extras.getInt(ORDER_ID, 0);
            itemId = extras.getInt(ITEM_ID, 0);
            duration = extras.getInt(DURATION, 0);
            userId = extras.getString(USER_ID);
            mcId = extras.getString(MC_ID);
        }
        showLoadingDialog();
        InterfaceAPI.getInstance().getUnifiedServiceOrder(orderId, mcId, itemId, duration, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                hideLoadingDialog();
                // If the load fails, serviceOrderInfo stays null, so onClick ignores every pay
                // tap.
                serviceOrderInfo = jsonResponse.getData(ServiceOrderInfo.class);
                tvServiceName.setText(serviceOrderInfo.getName());
                tvDuration.setText(serviceOrderInfo.getDuration());
                // The payable amount is shown through AppUtils.formatCents with a yen prefix. The
                // same raw value is later passed to the success page as AMOUNT.
                tvPayAmount.setText("¥" + AppUtils.formatCents(serviceOrderInfo.getPayableAmount()));
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
                hideLoadingDialog();
                ToastUtils.showToast(errorMsg);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Stops payment from starting before the order details have loaded.
        if (serviceOrderInfo == null) {
            return;
        }
        showLoadingDialog();
        switch (v.getId()) {
            case R.id.btn_wx_pay:
                payWay = 1;
                // The whole response, in its string form, is handed to WeChatPayUtil. Success is
                // not known at this point; it comes back through onPayEvent.
                InterfaceAPI.getInstance().getWxServicePay(orderId, userId, mcId, itemId, duration, 0, new ReqCallBack<String>() {
                    @Override
                    public void onReqSuccess(JsonResponse jsonResponse) {
                        hideLoadingDialog();
                        WeChatPayUtil.wechatPay(ChatPayOrderActivity.this, jsonResponse.toString());
                    }

                    @Override
                    public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
                        hideLoadingDialog();
                        ToastUtils.showToast(errorMsg);
                    }
                });
                break;
            case R.id.btn_ali_pay:
                payWay = 2;
                InterfaceAPI.getInstance().getAliServicePay(orderId, userId, mcId, itemId, duration, 0, new ReqCallBack<String>() {
                    @Override
                    public void onReqSuccess(JsonResponse jsonResponse) {
                        hideLoadingDialog();
                        // Only the aliOrder string of the response is passed on, as the order info
                        // for the Alipay SDK.
                        aliPay(jsonResponse.getData(WxPayInfo.class).getAliOrder());
                    }

                    @Override
                    public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
                        hideLoadingDialog();
                        ToastUtils.showToast(errorMsg);
                    }
                });
                break;
        }
    }

    private void aliPay(final String orderInfo) {
        // PayTask.payV2 blocks until the Alipay flow finishes, so it runs on a new thread, and the
        // result is handled back on the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final AilPayResult payResult = new AilPayResult(new PayTask(ChatPayOrderActivity.this).payV2(orderInfo, true));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only result status 9000 counts as success. Any other status shows the
                        // 支付失败 toast and does not open the success page.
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
        if (wxPaySucceed.getPayStatus() == 0 && payWay == 1) {
            paySuccess();
        }
    }

    private void paySuccess() {
        // Relies on serviceOrderInfo being set, which onClick checks before any payment starts.
        Bundle bundle = new Bundle();
        bundle.putInt(ChatPaySuccessActivity.AMOUNT, serviceOrderInfo.getPayableAmount());
        bundle.putInt(ChatPaySuccessActivity.TOTAL_AMOUNT, serviceOrderInfo.getTotalAmount());
        bundle.putInt(ChatPaySuccessActivity.RED_PAGE_CASH, serviceOrderInfo.getUseRedpacket());
        bundle.putString(ChatPaySuccessActivity.ORDER_NO, serviceOrderInfo.getOrderNo());
        bundle.putInt(ChatPaySuccessActivity.PAY_WAY, payWay);
        openActivity(ChatPaySuccessActivity.class, bundle);
    }
}
