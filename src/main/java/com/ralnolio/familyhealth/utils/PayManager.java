/*
 * Takes one order through payment by WeChat or Alipay. A server request creates the payment, and
 * dispatchPayResult hands the response to the SDK that matches the pay method. The result reaches
 * the caller through OnPayListener. Free orders succeed at once. When the SDK reports success, the
 * order is confirmed by polling the server's pay status on a background thread, except after
 * startIntPay, where success is reported straight away. Network callbacks, the WeChat EventBus
 * event, lifecycle resume and destroy, and the loading dialog all coordinate through the shared
 * flags awaitingResult, payFailed, polling, pollCancelled and destroyed.
 */
package com.ralnolio.familyhealth.utils;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.api.InterfaceAPI;
import com.ralnolio.familyhealth.mode.OrderAilPayInfo;
import com.ralnolio.familyhealth.mode.OrderWxPayInfo;
import com.ralnolio.familyhealth.mode.PayStatusBean;
import com.ralnolio.familyhealth.mode.event.WxPayCallback;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.familyhealth.ui.base.BaseApplication;
import com.ralnolio.familyhealth.ui.pay.paymethod.AilPayResult;
import com.ralnolio.familyhealth.ui.pay.paymethod.WxPayUtil;
import com.ralnolio.familyhealth.widget.DialogLoading;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 支付管理工具类
 */
public class PayManager implements LifecycleObserver {

    /**
     * Pay method codes sent to the server and compared in dispatchPayResult to pick the SDK; any
     * other value makes the payment fail.
     */
    public static final String WX_PAY_TYPE = "WX_APP_YJK";
    public static final String ALIPAY_PAY_TYPE = "ALIPAY_MOBILE";

    /**
     * The polling loop sends one status request per 500 ms sleep, so at most 10 requests go out
     * over about five seconds. On the eleventh pass pollCount equals 10 and the payment fails.
     */
    private static final int MAX_POLL_COUNT = 10;
    private static final int POLL_INTERVAL_MILLIS = 500;

    /**
     * Number of status requests sent in the current polling run; resetPayState sets it back to 0.
     */
    private int pollCount = 0;

    private Activity activity;
    private DialogLoading loadingDialog;
    private OnPayListener payListener;

    private String payMethod;
    private String orderNo;
    /**
     * Set to true only after WeChat is launched, so that onResume starts polling when the user
     * comes back to this screen.
     */
    private boolean awaitingResult;
    /**
     * Set by onPayFailed; while true, onResume will not start polling.
     */
    private boolean payFailed;
    /**
     * Checked by the polling thread at the top of each pass and reset to false when the loop stops
     * because of it.
     */
    private boolean pollCancelled = false;
    private boolean destroyed;
    /**
     * True while a polling loop is running, so a second call to startPolling returns at once.
     */
    private boolean polling = false;

    /**
     * Set by requestIntPay and kept for the life of this instance. While it is true, startPolling
     * reports success without polling and onResume does nothing.
     */
    private boolean isDirectPay;


    /**
     * Registers for WxPayCallback events and lifecycle events. Only ON_DESTROY unregisters from
     * EventBus, so the lifecycle should belong to the same screen as the activity.
     */
    public PayManager(Activity activity, Lifecycle lifecycle) {
        this.activity = activity;
        EventBus.getDefault().register(this);
        lifecycle.addObserver(this);
    }


    /**
     * 发起支付流程,下单
     *
     * @param payMethod 支付方式
     * @param orderNo   支付编号
     * @param payFlag   订单状态标识
     * @param listener  回调
     */
    public void startPayWithFlag(String payMethod, String orderNo, boolean payFlag, OnPayListener listener) {
        // The flag is sent as the string "true" or "false"; startPay sends an empty flag instead.
        requestPay(payMethod, orderNo, Boolean.toString(payFlag), listener);
    }

    /**
     * 发起支付流程,下单
     *
     * @param payMethod 支付方式
     * @param orderNo   支付编号
     * @param listener  回调
     */
    public void startPay(String payMethod, String orderNo, OnPayListener listener) {
        requestPay(payMethod, orderNo, "", listener);
    }

    /**
     * 发起支付流程
     *
     * @param payMethod     支付方式
     * @param productTypeId 商品种类
     * @param orderNo       流程ID
     * @param doctorId      医生ID
     * @param listener      回调
     */
    public void startIntPay(String payMethod, int productTypeId, String orderNo, int doctorId, OnPayListener listener) {
        requestIntPay(payMethod, productTypeId, orderNo, doctorId, listener);
    }


    private void requestPay(String payMethod, String orderNo, String payFlag, OnPayListener listener) {
        this.payListener = listener;
        this.payMethod = payMethod;
        this.orderNo = orderNo;
        // Clears state left by an earlier attempt so that onResume and the polling loop do not act
        // on stale values.
        awaitingResult = false;
        payFailed = false;
        pollCancelled = false;
        showLoading();
        InterfaceAPI.getInstance().payOrder(payMethod, orderNo, payFlag, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse result) {
                hideLoading();
                dispatchPayResult(result);
            }

            @Override
            public void onReqFailed(JsonResponse result, String errorMsg) {
                // Clearing awaitingResult keeps onResume from starting to poll an order that was
                // never created.
                awaitingResult = false;
                hideLoading();
                onPayFailed();
            }
        });
    }

    /**
     * Unlike requestPay, this does not store orderNo or clear payFailed. It sets isDirectPay, so
     * an Alipay success is reported without status polling.
     */
    private void requestIntPay(String payMethod, int productTypeId, String orderNo, int doctorId, OnPayListener listener) {
        this.payListener = listener;
        isDirectPay = true;
        awaitingResult = false;
        pollCancelled = false;
        this.payMethod = payMethod;
        showLoading();
        InterfaceAPI.getInstance().payOnline(payMethod, productTypeId, orderNo, doctorId, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse result) {
                hideLoading();
                dispatchPayResult(result);
            }

            @Override
            public void onReqFailed(JsonResponse result, String errorMsg) {
                awaitingResult = false;
                hideLoading();
                onPayFailed();
            }
        });
    }

    /**
     * Parses the response data into the info type that matches payMethod; an unknown method goes
     * straight to failure.
     */
    private void dispatchPayResult(JsonResponse result) {
        if (WX_PAY_TYPE.equals(payMethod)) {
            OrderWxPayInfo wxPayInfo = result.getData(OrderWxPayInfo.class);
            handleWxPay(wxPayInfo);
        } else if (ALIPAY_PAY_TYPE.equals(payMethod)) {
            OrderAilPayInfo alipayInfo = result.getData(OrderAilPayInfo.class);
            handleAliPay(alipayInfo);
        } else {
            onPayFailed();
        }
    }

    private void handleWxPay(OrderWxPayInfo wxPayInfo) {
        // A free order is reported as paid without launching WeChat or polling.
        if (wxPayInfo.isFreeOrder()) {
            onPaySuccess();
        } else {
            // If WeChat is missing, a toast is shown and the listener is not called; the loading
            // dialog was already hidden by the request callback.
            if (!isWxInstalled()) {
                return;
            }
            WxPayUtil.startWxPay(activity, wxPayInfo.getPayParams());
            // Set after launching so that, on return to this screen, onResume can start polling if
            // the WxPayCallback event has not already done so; the polling flag prevents two
            // loops.
            awaitingResult = true;
        }
    }

    private void handleAliPay(OrderAilPayInfo alipayInfo) {
        if (alipayInfo.isFreeOrder()) {
            onPaySuccess();
        } else {
            if (!checkAlipayInstalled()) {
                return;
            }
            // Alipay does not use awaitingResult; its result comes back through the callback
            // inside launchAlipay.
            launchAlipay(alipayInfo.getPayParams());
        }
    }

    private boolean isWxInstalled() {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, "YOUR_WX_APP_ID");
        if (!api.isWXAppInstalled()) {
            ToastUtils.showToast(activity.getResources().getString(R.string.wechat_uninstall));
            return false;
        }
        return true;
    }

    private boolean checkAlipayInstalled() {
        if (!PayManager.isAlipayInstalled()) {
            ToastUtils.showToast(activity.getResources().getString(R.string.alipay_uninstall));
            return false;
        }
        return true;
    }

    private static boolean isAlipayInstalled() {
        // Alipay counts as installed when some activity resolves this alipays URI; the application
        // context lets the static method work without an activity.
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(BaseApplication.appContext.getPackageManager());
        return componentName != null; // 是否安装了支付宝
    }

    /**
     * payV2 blocks until the Alipay flow ends, so it runs on the thread pool, and the result is
     * handled on the UI thread 500 ms later.
     */
    private void launchAlipay(final String orderInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                final Map<String, String> result = alipay.payV2(orderInfo, true);
                BaseApplication.getInstance().runOnUiThreadDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AilPayResult payResult = new AilPayResult(result);
                        payResult.getResult();
                        String resultStatus = payResult.getResultStatus();
                        SmartLog.debug("resultStatus:" + resultStatus);
                        // 判断resultStatus 为9000则代表支付成功
                        if (TextUtils.equals(resultStatus, "9000")) {
                            // An SDK success still goes through startPolling, which either
                            // confirms with the server or, for a direct payment, reports success
                            // at once.
                            startPolling();
                        } else {
                            onPayFailed();
                        }
                    }
                }, 500L);
            }
        };

        Runnable payRun = payRunnable;
        ThreadPool.getInstance().execute2(payRun);
    }

    private void startPolling() {
        if (isDirectPay) {
            onPaySuccess();
            return;
        }
        if (polling) {
            return;
        }
        showLoading();
        // Clears awaitingResult so onResume will not start another loop, and sets pollCount to 0
        // so the limit counts from this run.
        resetPayState();
        payFailed = false;
        polling = true;
        // Each pass checks for cancellation, then the limit, then fires an asynchronous status
        // request, counts it, sleeps 500 ms and calls run() again on the same thread. If the
        // server never reports success, requests go out at pollCount 0 through 9, and at 10
        // onPayFailed is posted.
        ThreadPool.getInstance().execute2(new Runnable() {
            @Override
            public void run() {
                if (pollCancelled) {
                    // The flag is consumed here so that the next polling run is not cancelled at
                    // its first pass.
                    pollCancelled = false;
                    return;
                }
                if (pollCount >= MAX_POLL_COUNT) {
                    // onPayFailed touches the dialog and the listener, so it is posted to the UI
                    // thread.
                    BaseApplication.getInstance().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onPayFailed();
                        }
                    });
                    return;
                }
                // The loop does not wait for the answer; a success arriving later stops the loop
                // at its next pass.
                requestPayStatus();
                pollCount++;
                try {
                    Thread.sleep(POLL_INTERVAL_MILLIS);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                run();
            }
        });
    }

    /**
     * Only raises the flag: the loop stops at its next pass, up to one sleep later, and a request
     * already sent can still complete.
     */
    private void cancelPolling() {
        pollCancelled = true;
    }

    private void requestPayStatus() {
        InterfaceAPI.getInstance().checkPaySuccess(orderNo, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse result) {
                PayStatusBean status = result.getData(PayStatusBean.class);
                SmartLog.debug("requestPayStatus isPaySuccess:" + status.isPaySuccess());
                if (status.isPaySuccess()) {
                    // Polling is cancelled before success is posted, so the loop sends no further
                    // requests once it next checks the flag.
                    cancelPolling();
                    BaseApplication.getInstance().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onPaySuccess();
                        }
                    });
                }
            }

            @Override
            public void onReqFailed(JsonResponse result, String errorMsg) {
            }
        });
    }

    @Subscribe
    public void onWxPayEvent(WxPayCallback event) {
        // A status of 0 is treated as success and confirmed by polling; any other status fails the
        // payment.
        if (event.getPayStatus() == 0) {
            startPolling();
        } else {
            onPayFailed();
        }
    }

    /**
     * Resets the flags before calling the listener, which may be null; payFailed false lets a
     * later onResume poll again.
     */
    private void onPaySuccess() {
        polling = false;
        payFailed = false;
        resetPayState();
        hideLoading();
        if (this.payListener != null) {
            this.payListener.onSuccess();
        }
    }

    private void onPayFailed() {
        polling = false;
        // Keeps onResume from restarting polling after this failure.
        payFailed = true;
        resetPayState();
        hideLoading();
        if (this.payListener != null) {
            this.payListener.onFailure();
        }
    }

    private void resetPayState() {
        awaitingResult = false;
        pollCount = 0;
    }

    /**
     * Creates the dialog on first use and reuses it afterwards; does nothing once the activity is
     * gone or destroyed.
     */
    private void showLoading() {
        if (isInvalid()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new DialogLoading(activity);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    private void hideLoading() {
        if (isInvalid()) {
            return;
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            // Exceptions from dismiss are swallowed so that a dialog whose window is already gone
            // does not crash the callback.
            try {
                loadingDialog.dismiss();
            } catch (Exception e) {
            }
        }
    }

    private boolean isInvalid() {
        return activity == null || destroyed;
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        // Setting destroyed makes every later dialog call a no-op, and cancelling stops a running
        // poll loop at its next pass.
        destroyed = true;
        cancelPolling();
        EventBus.getDefault().unregister(this);
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_RESUME)
    public void onResume() {
        // Returning from WeChat with awaitingResult set and no failure starts polling; direct
        // payments skip this step.
        if (isDirectPay) {
            return;
        }
        if (awaitingResult && !payFailed) {
            startPolling();
        }
    }

    public interface OnPayListener {
        void onSuccess();

        void onFailure();
    }

}
