/*
 * Lets the user pay a deposit or an order amount through WeChat, Alipay or UnionPay. initData
 * reads the order id and pay type from the intent extras, shows the matching panel and loads the
 * amounts from the server. The checkbox listener lets only one payment method and one amount
 * option stay checked, recording them in payMethod and payStatus. The pay button then asks the
 * server for a WeChat or Alipay order, or opens a web page for UnionPay. The isRequest flag blocks
 * a second WeChat or Alipay request until a result or failure arrives. Alipay results come back
 * through mHandler and WeChat results through onPayEvent, and either may show a points dialog
 * before closing.
 */
package com.ralnolio.yjkapp.ui.order.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.ralnolio.yjkapp.R;
import com.ralnolio.yjkapp.api.InterfaceAPI;
import com.ralnolio.yjkapp.model.OrderPay;
import com.ralnolio.yjkapp.model.WxPayInfo;
import com.ralnolio.yjkapp.model.event.WxPaySucceed;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.yjkapp.ui.base.BaseActivity;
import com.ralnolio.yjkapp.ui.base.WebViewActivity;
import com.ralnolio.familyhealth.ui.pay.paymethod.AilPayResult;
import com.ralnolio.familyhealth.utils.AppUtils;
import com.ralnolio.yjkapp.utils.SendIntegral;
import com.ralnolio.familyhealth.utils.ToastUtils;
import com.ralnolio.yjkapp.utils.WeChatPayUtil;

import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

public class OrderPayActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private LinearLayout ll_deposit, ll_orderPay, ll_payType, ll_minimumPay, ll_allPay, ll_currentPay;
    private TextView tvAdvanceNumber, tvAdvanceName, tvPayable;
    private TextView tvOrderNumber, tvOrderName, tvOrderMoney, tvFinishPay, tvSurplus_payment;
    private TextView tvMinimum, tvAllPay;
    private CheckBox cbMinimum, cbAllPay, cbWxpay, cbUnionpay, cbAlipay;
    private Button payBtn;
    private OrderPay orderPay;
    /**
     * Chosen payment method as set in onCheckedChanged: 1 WeChat, 2 Alipay, 3 UnionPay; the
     * default of 1 means WeChat is used before any box is touched.
     */
    private int payMethod = 1;
    /**
     * Amount option sent to the server as the amount type: 1, 3 or 4 as set by the amount
     * checkboxes and getPayOrder, and 0 for the deposit flow.
     */
    private int payStatus = 1;
    /**
     * Taken from the extras (0 when absent) and sent with every server request and with the
     * UnionPay page.
     */
    private int orderPayId;
    private IWXAPI iwxapi;
    /**
     * Marks the message the Alipay thread posts so handleMessage can recognise it.
     */
    private static final int SDK_PAY_FLAG = 1;

    public static final String PAY_TYPE = "type";
    public static final String ORDER_ID = "orderId";
    public static final int TYPE_EARNEST = 6;//定金支付
    public static final int TYPE_ORDER = 2;//订单支付

    /**
     * Holds the server reply for whichever of WeChat or Alipay was started last; its show flag,
     * message and points drive the dialog after a successful payment.
     */
    public WxPayInfo wxPayInfo;
    /**
     * True only while a WeChat payment started from this screen is pending, so onPayEvent ignores
     * events once another method has been used.
     */
    public boolean isWxPaySucceed = false;
    /**
     * True when no WeChat or Alipay request is in flight; it is cleared before a request and
     * restored on failure or on a result, so repeated taps do not start duplicate payments.
     */
    private boolean isRequest = true;
    /**
     * TYPE_EARNEST selects the deposit flow; any other value, including the default 0, is handled
     * as an order payment.
     */
    private int type;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the map returned by payV2 in getPayTask.
                    AilPayResult payResult = new AilPayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 支付成功
                        isRequest = true;
                        ToastUtils.showToast("支付成功");
                        // A show flag of 1 shows the points dialog and the activity finishes once
                        // the user dismisses it; otherwise it finishes at once.
                        if (wxPayInfo.getIsShow() == 1) {
                            SendIntegral.makeDialog(OrderPayActivity.this, wxPayInfo.getMsg(), wxPayInfo.getPoints(), new SendIntegral.onDialogListener() {
                                @Override
                                public void onKownClick() {
                                    finish();
                                }
                            }).show();
                        } else {
                            finish();
                        }
                    } else {
                        // 支付失败
                        isRequest = true;
                        // Any other status keeps the screen open, and isRequest was restored above
                        // so the user can retry.
                        ToastUtils.showToast(getString(R.string.pay_fail));
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_order_pay;
    }

    @Override
    protected void initData() {
        // Without extras orderPayId and type stay 0, which sends the screen down the order-payment
        // path.
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            orderPayId = bundle.getInt(ORDER_ID, 0);
            type = bundle.getInt(PAY_TYPE, 0);
        }

        // The deposit panel shows only for TYPE_EARNEST; the order, current-payment and
        // amount-option rows show for every other type, and getPayOrder may hide the amount
        // options again.
        ll_deposit.setVisibility(type == TYPE_EARNEST ? View.VISIBLE : View.GONE);
        ll_orderPay.setVisibility(type == TYPE_EARNEST ? View.GONE : View.VISIBLE);
        ll_currentPay.setVisibility(type == TYPE_EARNEST ? View.GONE : View.VISIBLE);
        ll_payType.setVisibility(type == TYPE_EARNEST ? View.GONE : View.VISIBLE);

        if (type == TYPE_EARNEST) {
            setUpToolbar(getString(R.string.deposit_pay), true);
            // Deposits have no amount option, so 0 is sent as the amount type.
            payStatus = 0;
            getUserPayment();//预付款金额
        } else {
            setUpToolbar(getString(R.string.order_pay), true);
            getPayOrder();//订单详情
        }
    }

    @Override
    protected void initView() {
        // This title is replaced in initData by type; the views found here are used by initData,
        // so this must run first.
        setUpToolbar(getString(R.string.deposit_pay), true);
        ll_deposit = (LinearLayout) findViewById(R.id.ll_deposit);
        tvAdvanceNumber = (TextView) findViewById(R.id.tvAdvanceNumber);
        tvAdvanceName = (TextView) findViewById(R.id.tvAdvanceName);
        tvPayable = (TextView) findViewById(R.id.tvPayable);

        ll_orderPay = (LinearLayout) findViewById(R.id.ll_orderPay);
        tvOrderNumber = (TextView) findViewById(R.id.tvOrderNumber);
        tvOrderName = (TextView) findViewById(R.id.tvOrderName);
        tvOrderMoney = (TextView) findViewById(R.id.tvOrderMoney);
        tvFinishPay = (TextView) findViewById(R.id.tvFinishPay);
        tvSurplus_payment = (TextView) findViewById(R.id.tvSurplus_payment);

        ll_payType = (LinearLayout) findViewById(R.id.ll_payType);
        ll_minimumPay = (LinearLayout) findViewById(R.id.ll_minimumPay);
        tvMinimum = (TextView) findViewById(R.id.tvMinimum);
        cbMinimum = (CheckBox) findViewById(R.id.cbMinimum);

        ll_allPay = (LinearLayout) findViewById(R.id.ll_allPay);
        tvAllPay = (TextView) findViewById(R.id.tvAllPay);
        cbAllPay = (CheckBox) findViewById(R.id.cbAllPay);

        cbWxpay = (CheckBox) findViewById(R.id.cbWxpay);
        cbUnionpay = (CheckBox) findViewById(R.id.cbUnionpay);
        cbAlipay = (CheckBox) findViewById(R.id.cbAlipay);

        payBtn = (Button) findViewById(R.id.payBtn);
        ll_currentPay = (LinearLayout) findViewById(R.id.ll_currentPay);

        // Must be registered before onClick checks isWXAppInstalled and before a WeChat payment
        // starts.
        iwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        iwxapi.registerApp("YOUR_WECHAT_APP_ID");
    }

    @Override
    protected void initListener() {
        cbAllPay.setOnCheckedChangeListener(this);
        cbMinimum.setOnCheckedChangeListener(this);
        cbWxpay.setOnCheckedChangeListener(this);
        cbUnionpay.setOnCheckedChangeListener(this);
        cbAlipay.setOnCheckedChangeListener(this);
        payBtn.setOnClickListener(this);
    }

    /**
     * Acts only when the event's pay status is 0, WeChat is the current method and a WeChat
     * payment was started here; the dialog is posted with runOnUiThread because the event may
     * arrive off the main thread.
     */
    @Subscribe
    public void onPayEvent(WxPaySucceed wxPaySucceed) {
        // Restored for every event, whatever its status, so the pay button works again.
        isRequest = true;
        if (wxPaySucceed.getPayStatus() == 0 && payMethod == 1 && isWxPaySucceed) {
            // Cleared first so a repeated event cannot show a second dialog or finish twice.
            isWxPaySucceed = false;
            if (wxPayInfo.getIsShow() == 1) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SendIntegral.makeDialog(OrderPayActivity.this, wxPayInfo.getMsg(), wxPayInfo.getPoints(), new SendIntegral.onDialogListener() {
                            @Override
                            public void onKownClick() {
                                finish();
                            }
                        }).show();
                    }
                });
            } else {
                finish();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.payBtn://确认支付
                if (payMethod == 0) {
                    ToastUtils.showToast("请选择支付方式");
                } else if (payMethod == 1) {
                    if (!iwxapi.isWXAppInstalled()) {
                        ToastUtils.showToast("未安装微信，请先安装微信客户端才能支付");
                    } else {
                        // Set even when a request is already in flight, so the pending WeChat
                        // result is still honoured.
                        isWxPaySucceed = true;
                        if (isRequest) {
                            isRequest = false;
                            getWxPay();
                        }
                    }
                } else if (payMethod == 2) {
                    isWxPaySucceed = false;
                    if (isRequest) {
                        isRequest = false;
                        getAlipay();
                    }
                } else if (payMethod == 3) {
                    isWxPaySucceed = false;
                    // UnionPay is not guarded by isRequest; each tap opens a page carrying the
                    // order id, type and payStatus as query parameters.
                    String url = "https://api.example/api/yjk-pay/open/union/unionPay" + "?orderNum=" + orderPayId + "&type=" + type + "&amountType=" + payStatus;
                    Bundle bundle = new Bundle();
                    bundle.putString("url", url);
                    bundle.putString("title", type == TYPE_EARNEST ? "定金支付" : "订单支付");
                    openActivityNotClose(WebViewActivity.class, bundle);
                }
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Makes each group behave like radio buttons: checking one box unchecks the others, and
        // unchecking the current box re-checks it. The setChecked(false) calls re-enter this
        // method, but the field already points at the new box, so the old one stays off. Example:
        // tapping Alipay while WeChat is chosen sets payMethod to 2, then cbWxpay's callback sees
        // payMethod != 1 and leaves it unchecked.
        switch (buttonView.getId()) {
            case R.id.cbAlipay:
                if (isChecked) {
                    payMethod = 2;
                    cbWxpay.setChecked(false);
                    cbUnionpay.setChecked(false);
                } else {
                    if (payMethod == 2) {
                        cbAlipay.setChecked(true);
                    }
                }
                break;
            case R.id.cbUnionpay:
                if (isChecked) {
                    payMethod = 3;
                    cbWxpay.setChecked(false);
                    cbAlipay.setChecked(false);
                } else {
                    if (payMethod == 3) {
                        cbUnionpay.setChecked(true);
                    }
                }
                break;
            case R.id.cbWxpay:
                if (isChecked) {
                    payMethod = 1;
                    cbAlipay.setChecked(false);
                    cbUnionpay.setChecked(false);
                } else {
                    if (payMethod == 1) {
                        cbWxpay.setChecked(true);
                    }
                }
                break;
            // Reads orderPay, so it depends on getPayOrder having loaded it; anything already paid
            // makes this a balance payment (4), otherwise a full payment (3).
            case R.id.cbAllPay:
                if (isChecked) {
                    if (orderPay.getPaid() > 0) {
                        payStatus = 4;//尾款支付
                    } else {
                        payStatus = 3;//全款支付
                    }
                    cbMinimum.setChecked(false);
                    ll_allPay.setBackgroundResource(R.color.color_3688FF);
                    tvAllPay.setTextColor(getResources().getColor(R.color.white));
                    payBtn.setText("确认支付   " + cbAllPay.getText().toString());
                } else {
                    // When cbMinimum is checked, payStatus is already 1 before this box is
                    // unchecked, so only the styling reverts; a direct tap on the selected box
                    // finds 3 or 4 and re-checks it.
                    if (payStatus != 3 && payStatus != 4) {
                        ll_allPay.setBackgroundResource(R.color.window_background);
                        tvAllPay.setTextColor(getResources().getColor(R.color.color_666));
                    } else {
                        cbAllPay.setChecked(true);
                    }
                }
                break;
            case R.id.cbMinimum:
                if (isChecked) {
                    payStatus = 1;//起付
                    cbAllPay.setChecked(false);
                    ll_minimumPay.setBackgroundResource(R.color.color_3688FF);
                    tvMinimum.setTextColor(getResources().getColor(R.color.white));
                    payBtn.setText("确认支付   " + cbMinimum.getText().toString());
                } else {
                    // When cbAllPay is checked, payStatus has already become 3 or 4, so this box
                    // loses its highlight instead of re-checking itself.
                    if (payStatus == 1) {
                        cbMinimum.setChecked(true);
                    } else {
                        ll_minimumPay.setBackgroundResource(R.color.window_background);
                        tvMinimum.setTextColor(getResources().getColor(R.color.color_666));
                    }
                }
                break;
        }
    }

    /**
     * 定金支付---获取用户账户信息（显示数据）
     */

    private void getUserPayment() {
        showLoadingDialog();
        InterfaceAPI.getInstance().getUserPayment(orderPayId, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                hideLoadingDialog();
                // Fills the deposit panel and puts the deposit amount on the pay button.
                orderPay = jsonResponse.getData(OrderPay.class);
                tvAdvanceNumber.setText(orderPay.getOrderNo());
                tvAdvanceName.setText(orderPay.getPayName());
                tvPayable.setText("¥" + AppUtils.formatCents(orderPay.getAmount()));
                payBtn.setText("确认支付   ¥" + AppUtils.formatCents(orderPay.getAmount()));
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
                hideLoadingDialog();
                ToastUtils.showToast(errorMsg);
            }
        });
    }

    /**
     * 订单支付---获取订单信息
     */

    private void getPayOrder() {
        showLoadingDialog();
        InterfaceAPI.getInstance().getPayOrder(orderPayId, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                hideLoadingDialog();
                orderPay = jsonResponse.getData(OrderPay.class);
                tvOrderNumber.setText(orderPay.getOrderNo());
                tvOrderName.setText(orderPay.getOrderTitle());
                tvOrderMoney.setText("¥" + AppUtils.formatCents(orderPay.getPayableAmount()));
                tvFinishPay.setText("¥" + AppUtils.formatCents(orderPay.getPaid()));//已支付
                // Remaining balance is payable minus paid; for example payable 10000 and paid 3000
                // show the formatted value of 7000.
                tvSurplus_payment.setText("¥" + AppUtils.formatCents(orderPay.getPayableAmount() - orderPay.getPaid()));//剩余尾款
                cbMinimum.setText("¥" + AppUtils.formatCents(orderPay.getMinimalPay()));//起付
                cbAllPay.setText(orderPay.getPaid() > 0 ? "尾款支付" : "全款支付");//全款支付
                // This text replaces the label set on the previous line, so the box shows the
                // remaining amount.
                cbAllPay.setText("¥" + AppUtils.formatCents(orderPay.getPayableAmount() - orderPay.getPaid()));//全款支付

                // Amount options appear only when a positive minimum differs from the payable
                // amount; minimum 2000 of 10000 shows them and starts the button on the minimum,
                // while minimum 10000 of 10000 hides them and uses the full amount.
                ll_payType.setVisibility((orderPay.getMinimalPay() > 0 && orderPay.getMinimalPay() != orderPay.getPayableAmount()) ? View.VISIBLE : View.GONE);
                payBtn.setText((orderPay.getMinimalPay() > 0 && orderPay.getMinimalPay() != orderPay.getPayableAmount()) ? "确认支付   " + cbMinimum.getText().toString() : "确认支付   " + cbAllPay.getText().toString());
                // Sets the starting amount option; && binds tighter than ||. Minimum 0 and paid 0,
                // or minimum equal to payable, give 3; positive minimum and positive paid give 1;
                // minimum 0 with positive paid gives 4; a positive minimum with nothing paid keeps
                // the default of 1.
                if (orderPay.getMinimalPay() == 0 && orderPay.getPaid() == 0 || orderPay.getMinimalPay() == orderPay.getPayableAmount()) {
                    payStatus = 3;//全款支付
                } else if (orderPay.getMinimalPay() > 0 && orderPay.getPaid() > 0) {
                    payStatus = 1;//起付
                } else if (orderPay.getPaid() > 0) {
                    payStatus = 4;//尾款支付
                }
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
                hideLoadingDialog();
                ToastUtils.showToast(errorMsg);
            }
        });
    }

    /**
     * 微信支付
     */
    private void getWxPay() {
        showLoadingDialog();
        InterfaceAPI.getInstance().getWxPay(orderPayId, type, payStatus, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                hideLoadingDialog();
                // The whole response text goes to WeChatPayUtil, while the parsed object is kept
                // for the dialog shown after onPayEvent.
                String orderInfo = jsonResponse.toString();
                wxPayInfo = jsonResponse.getData(WxPayInfo.class);
                WeChatPayUtil.wechatPay(OrderPayActivity.this, orderInfo);
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
                // Restoring the flag on failure lets the user tap pay again.
                isRequest = true;
                hideLoadingDialog();
                ToastUtils.showToast(errorMsg);
            }
        });
    }

    /**
     * 支付宝支付
     */
    private void getAlipay() {
        showLoadingDialog();
        InterfaceAPI.getInstance().getAlipay(orderPayId, type, payStatus, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                hideLoadingDialog();
                wxPayInfo = jsonResponse.getData(WxPayInfo.class);
                // Only the Alipay order string from the reply is passed on to the SDK.
                getPayTask(wxPayInfo.getAliOrder());
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
                isRequest = true;
                hideLoadingDialog();
                ToastUtils.showToast(errorMsg);
            }
        });
    }

    private void getPayTask(final String orderInfo) {
        /**
         * 完整的符合支付宝参数规范的订单信息
         */
        final Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // payV2 blocks until the user leaves the Alipay flow, which is why this runs on a
                // new thread.
                PayTask alipay = new PayTask(OrderPayActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // Hands the result map back to the main thread, where handleMessage reads it.
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
}
