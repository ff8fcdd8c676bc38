/*
 * Runs a wallet top-up through WeChat Pay or Alipay for one activity. recharge checks that the
 * chosen app is installed and asks the server for an order. A WeChat order goes to WeChatPayUtil,
 * and its result arrives later as a WxPaySucceed EventBus event. An Alipay order is paid with
 * PayTask on a worker thread. Both paths end in onPaySuccess or onPayFail, which post to the main
 * thread, call OnPayCallback, hide the loading dialog and clear isPaying. The constructor
 * registers with EventBus, so onDestroy must be called.
 */
package com.ralnolio.yjkapp.utils;

import com.ralnolio.familyhealth.utils.ToastUtils;
import com.ralnolio.familyhealth.utils.LogUtils;
import com.ralnolio.familyhealth.utils.SmartLog;

import com.ralnolio.familyhealth.utils.ToastUtils;
import com.ralnolio.familyhealth.utils.LogUtils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.ralnolio.yjkapp.R;
import com.ralnolio.yjkapp.api.InterfaceAPI;
import com.ralnolio.yjkapp.model.RechargeInfo;
import com.ralnolio.yjkapp.model.event.RechargeEvent;
import com.ralnolio.yjkapp.model.event.WxPaySucceed;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.familyhealth.ui.base.BaseApplication;
import com.ralnolio.familyhealth.ui.pay.paymethod.AilPayResult;
import com.ralnolio.familyhealth.widget.DialogLoading;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 充值功能管理者
 */
public class RechargeManager {

    private Activity activity;
    private OnPayCallback onPayCallback;
    private IWXAPI iwxapi;
    /**
     * Set when an order request starts and cleared only on the main thread by onPaySuccess or
     * onPayFail; while it is true, recharge returns at once.
     */
    private boolean isPaying;
    private DialogLoading loading;
    private Handler handler;
    /**
     * Taken from the server's order reply, not from the recharge arguments. onPayEvent accepts a
     * WeChat result only while this equals 1.
     */
    private int mPayType;
    private int mAmount;

    public RechargeManager(Activity context, OnPayCallback onPayCallback) {
        this.activity = context;
        this.onPayCallback = onPayCallback;
        iwxapi = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID");
        // From here on, onPayEvent receives every posted WxPaySucceed until onDestroy unregisters
        // this manager.
        EventBus.getDefault().register(this);
        // Uses the main looper so completion handling runs on the UI thread, even when the Alipay
        // result comes from the worker thread.
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * 判断是否已安装支付宝
     */
    private boolean isAlipayInstall() {
        if (checkAliPayInstalled()) {
            return true;
        } else {
            // The missing-app hint is shown here, so recharge gives feedback itself and starts no
            // request.
            ToastUtils.showToast(activity.getResources().getString(R.string.do_not_install_alipay_hint));
            return false;
        }
    }

    /**
     * 判断是否已安装微信
     */
    private boolean isWechatInstall() {
        if (iwxapi.isWXAppInstalled()) {
            return true;
        } else {
            ToastUtils.showToast(activity.getResources().getString(R.string.do_not_install_wechat_hint));
            return false;
        }
    }

    /**
     * 判断是否已安装支付宝
     */
    private boolean checkAliPayInstalled() {
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Alipay counts as installed when some activity resolves this alipays URI.
        ComponentName componentName = intent.resolveActivity(BaseApplication.context.getPackageManager());
        return componentName != null;
    }

    /**
     * 充值
     *
     * @param payType 支付类型(1:微信,2:支付宝)
     * @param amount  充值金额
     */

    public void recharge(int payType, int amount) {
        // Ignores repeated taps while an order is in flight. A payType other than 1 or 2 does
        // nothing and changes no state.
        if (isPaying) return;
        if (payType == 1) {
            if (isWechatInstall()) {
                requestWechatPayInfo(amount);
            }
        } else if (payType == 2) {
            if (isAlipayInstall()) {
                requestAlipayInfo(amount);
            }
        }
    }


    /**
     * 微信支付
     *
     * @param amount 充值金额
     */
    private void requestWechatPayInfo(int amount) {
        // Set before the request, so a repeated call during the network round trip is ignored.
        isPaying = true;
        showLoadingDialog(activity);
        InterfaceAPI.getInstance().wxRechargeWalletPay(amount, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse result) {
                hideLoadingDialog();
                // The server's amount and pay way are kept for the WxPaySucceed event that arrives
                // later.
                RechargeInfo rechargeInfo = result.getData(RechargeInfo.class);
                mPayType = rechargeInfo.getPayWay();
                mAmount = rechargeInfo.getAmount();
                // The loading dialog is already hidden, but isPaying stays true until onPayEvent
                // handles the WeChat result.
                WeChatPayUtil.wechatPay(activity, result.toString());
            }

            @Override
            public void onReqFailed(JsonResponse result, String errorMsg) {
                LogUtils.logInfo("RechargeManager", "------>" + errorMsg);
                hideLoadingDialog();
                ToastUtils.showToast(errorMsg);
                onPayFail();
            }
        });
    }

    /**
     * 支付宝支付
     *
     * @param amount 充值金额
     */
    private void requestAlipayInfo(int amount) {
        isPaying = true;
        showLoadingDialog(activity);
        InterfaceAPI.getInstance().aliRechargeWalletPay(amount, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse result) {
                // Unlike the WeChat path, the loading dialog stays up until onPaySuccess or
                // onPayFail hides it after Alipay returns.
                RechargeInfo rechargeInfo = result.getData(RechargeInfo.class);
                mPayType = rechargeInfo.getPayWay();
                mAmount = rechargeInfo.getAmount();
                doAlipayTask(rechargeInfo.getAliOrder());
            }

            @Override
            public void onReqFailed(JsonResponse result, String errorMsg) {
                hideLoadingDialog();
                ToastUtils.showToast(errorMsg);
                onPayFail();
            }
        });
    }

    private void doAlipayTask(final String orderInfo) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(activity);
                // 调用支付接口，获取支付结果
                Map<String, String> result = alipay.payV2(orderInfo, true);

                AilPayResult payResult = new AilPayResult(result);
                String resultStatus = payResult.getResultStatus();
                SmartLog.info("resultStatus:" + resultStatus);
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    // Any status other than the success code handled here leads to onPayFail.
                    onPaySuccess(mAmount, mPayType);
                } else {
                    ToastUtils.showToast(activity.getResources().getString(R.string.pay_fail));
                    onPayFail();
                }
            }
        };

        // payV2 blocks until the user finishes in Alipay, so it runs on its own thread. Its result
        // reaches the UI through the handler posts in onPaySuccess and onPayFail.
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @Subscribe
    public void onPayEvent(WxPaySucceed wxPaySucceed) {
        // Success requires status 0 and a pending WeChat order (mPayType 1). Any other event,
        // including one arriving after an Alipay order, goes to onPayFail.
        if (wxPaySucceed.getPayStatus() == 0 && mPayType == 1) {
            onPaySuccess(mAmount, mPayType);
        } else {
            onPayFail();
        }
    }


    private void onPaySuccess(final int amount, final int payType) {
        SmartLog.info("onPaySuccess:" + payType);
        // The callback, dialog and isPaying flag are touched only on the main thread, whichever
        // thread reported the result.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (onPayCallback != null) {
                    onPayCallback.onPaySuccess(amount, payType);
                }
                hideLoadingDialog();
                // Posted only on success, so other subscribers can refresh after a top-up;
                // onPayFail posts nothing.
                EventBus.getDefault().post(new RechargeEvent());
                isPaying = false;
            }
        });
    }

    private void onPayFail() {
        SmartLog.info("onPayFail");

        handler.post(new Runnable() {
            @Override
            public void run() {
                if (onPayCallback != null) {
                    onPayCallback.onPayFail();
                }
                isPaying = false;
                hideLoadingDialog();
            }
        });
    }

    private void showLoadingDialog(Activity activity) {
        // Created once on the owning activity and reused for later recharges.
        if (loading == null) {
            loading = new DialogLoading(activity);
        }
        if (!loading.isShowing()) {
            loading.show();
        }
    }

    private void hideLoadingDialog() {
        if (loading != null) {
            loading.dismiss();
        }
    }

    public void onDestroy() {
        // The owner must call this when it is torn down; otherwise EventBus keeps a reference to
        // this manager and, through it, the activity.
        EventBus.getDefault().unregister(this);
    }

    public interface OnPayCallback {

        /**
         * payway is the value reported by the server, not the payType passed to recharge.
         */
        void onPaySuccess(int amount, int payway);

        void onPayFail();
    }
}
