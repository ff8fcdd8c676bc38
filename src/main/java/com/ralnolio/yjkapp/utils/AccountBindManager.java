/*
 * Links and unlinks the user's WeChat and Alipay accounts for payouts, and reports results through
 * toasts and an optional OnBindListener. For WeChat, bindWechat sends a SendAuth request. The
 * authorization code returns as a WechatBindEvent over EventBus, which the constructor subscribes
 * to, and onWechatBind forwards it to the server with type 1. For Alipay, bindAlipay checks the
 * app is installed, fetches signed auth parameters from the server, joins them into a query
 * string, runs AuthTask on a worker thread and sends the parsed auth code with type 2. The owner
 * must call onDestroy to drop the EventBus registration.
 */
package com.ralnolio.yjkapp.utils;

import com.ralnolio.familyhealth.utils.ToastUtils;
import com.ralnolio.familyhealth.utils.SmartLog;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.alipay.sdk.app.AuthTask;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.ralnolio.yjkapp.R;
import com.ralnolio.yjkapp.api.InterfaceAPI;
import com.ralnolio.yjkapp.model.AlipayBindInfo;
import com.ralnolio.yjkapp.model.BindPayBean;
import com.ralnolio.yjkapp.model.event.WechatBindEvent;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.familyhealth.ui.base.BaseApplication;
import com.ralnolio.familyhealth.widget.dialog.TipsDialog;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 描述: 绑定第三方支付账号
 */

public class AccountBindManager {

    /**
     * Type codes sent to the bind endpoint and reported to OnBindListener. The unbind calls and
     * onWechatBind use the same values as the literals 1 and 2.
     */
    public static final int TYPE_WECHAT = 1;
    public static final int TYPE_ALIPAY = 2;//1：微信，2：支付宝
    private Activity activity;
    private IWXAPI iwxapi;
    private OnBindListener onBindListener;

    /**
     * Registers with EventBus at once, so this instance receives WechatBindEvent until onDestroy
     * unregisters it.
     */
    public AccountBindManager(Activity activity) {
        this.activity = activity;
        iwxapi = WXAPIFactory.createWXAPI(this.activity, "YOUR_WECHAT_APP_ID");
        EventBus.getDefault().register(this);
    }

    //===================================微信绑定=====================================

    public static final String STATE_BIND_WECHAT = "yjk_wechat_bind";

    /**
     * 绑定微信
     */
    public void bindWechat() {
        // Without the WeChat app installed nothing is sent; the user only sees a hint toast.
        boolean wxAppInstalled = iwxapi.isWXAppInstalled();
        if (!wxAppInstalled) {
            ToastUtils.showToast(activity.getResources().getString(R.string.do_not_install_wechat_hint));
        } else {
            SendAuth.Req req = new SendAuth.Req();
            // The code this request yields does not come back as a return value; it reaches this
            // class later through onWechatBind.
            req.scope = "snsapi_userinfo";
            // The state value is sent with the request, and WeChat returns it unchanged in its
            // auth response.
            req.state = STATE_BIND_WECHAT;
            iwxapi.sendReq(req);
        }
    }

    //===================================支付宝绑定=====================================

    /**
     * 绑定支付宝
     */
    public void bindAlipay() {
        // A missing Alipay app stops the flow here, and isAlipayInstall has already shown the hint
        // toast.
        if (isAlipayInstall()) {
            requestAlipayAuthInfo();
        }
    }

    /**
     * 是否安装支付宝
     */
    private static boolean isAlipayInstall() {
        // Static, so it uses the application context from BaseApplication instead of the bound
        // activity.
        boolean ret = false;
        if (checkAliPayInstalled()) {
            ret = true;
        } else {
            ToastUtils.showToast(BaseApplication.context.getResources().getString(R.string.do_not_install_alipay_hint));
        }
        return ret;
    }

    /**
     * 检测支付宝是否安装
     */
    private static boolean checkAliPayInstalled() {
        // Installation is inferred from whether any activity resolves a VIEW intent on the alipays
        // scheme; a null component means no handler exists.
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(BaseApplication.context.getPackageManager());
        return componentName != null;
    }

    private void bindAlipayImpl(final Activity activity, final String info) {
        // authV2 blocks until the Alipay auth flow ends, so it runs on a new thread rather than
        // the caller's. Everything after it, including the bind request and the toasts, starts
        // from that thread.
        Thread bindAlipayThread = new Thread(new Runnable() {
            @Override
            public void run() {
                AuthTask authTask = new AuthTask(activity);
                // resultStatus in the returned map decides the outcome, while result holds
                // &-joined key=value pairs.
                Map<String, String> resultMap = authTask.authV2(info, true);
                String result = resultMap.get("result");
                String resultStatus = resultMap.get("resultStatus");

                SmartLog.info("bindAlipayImpl resultStatus:" + resultStatus);

                if (TextUtils.equals(resultStatus, "9000")) {

                    //判断resultStatus 为9000则代表授权成功
                    String authCode = "";
                    String success = "true";
                    // authCode用于绑定接口
                    String[] resultValue = result.split("&");
                    // Example: the result "success=true&auth_code=A1&user_id=9" yields authCode
                    // "A1" and success "true". Each value is taken after the first '=', and a
                    // token without one is kept whole. success starts as "true", so a result with
                    // an auth code but no success token still binds.
                    for (String value : resultValue) {
                        if (value.startsWith("auth_code")) {
                            authCode = value.substring(value.indexOf("=") + 1);
                        } else if (value.startsWith("success")) {
                            success = value.substring(value.indexOf("=") + 1);
                        }
                    }
                    // Both an auth code and a true success flag are needed; without them the bind
                    // request is not sent.
                    if (!TextUtils.isEmpty(authCode) && TextUtils.equals("true", success)) {
                        requestBindThirdPartyPay(authCode, 2);
                    } else {
                        ToastUtils.showToast("绑定失败");
                    }
                } else {
                    //“6001”代表用户取消，其余视为绑定失败
                    if (TextUtils.equals(resultStatus, "6001")) {
                        ToastUtils.showToast("绑定取消");
                    } else {
                        ToastUtils.showToast("绑定失败");
                    }
                }
            }
        });
        bindAlipayThread.start();
    }

    /**
     * 获取支付宝认证参数
     */
    private void requestAlipayAuthInfo() {
        InterfaceAPI.getInstance().getThirdParameter(new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                // The response data is mapped onto AlipayBindInfo, whose fields feed
                // buildAlipayAuthInfo in a fixed order.
                AlipayBindInfo alipayBindInfo = jsonResponse.getData(AlipayBindInfo.class);
                String info = buildAlipayAuthInfo(alipayBindInfo);

                SmartLog.info("alipay auth info:" + info);
                // Passes the built string and this manager's activity to the worker thread that
                // runs AuthTask.
                bindAlipayImpl(activity, info);
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
                ToastUtils.showToast(errorMsg);
            }
        });
    }

    /**
     * 根据支付宝认证参数对象，构造绑定支付宝认证参数字符串
     */
    private String buildAlipayAuthInfo(AlipayBindInfo bindInfo) {
        // Appends twelve key=value pairs in this order, each followed by '&' except sign_type,
        // which is marked last. For example, app_name "a" and auth_type "b" start the string as
        // "app_name=a&auth_type=b&".
        StringBuffer info = new StringBuffer();
        info.append(buildKeyValue("app_name", bindInfo.getApp_name(), false));
        info.append(buildKeyValue("auth_type", bindInfo.getAuth_type(), false));
        info.append(buildKeyValue("apiname", bindInfo.getApiname(), false));
        info.append(buildKeyValue("method", bindInfo.getMethod(), false));
        info.append(buildKeyValue("biz_type", bindInfo.getBiz_type(), false));
        info.append(buildKeyValue("product_id", bindInfo.getProduct_id(), false));
        info.append(buildKeyValue("scope", bindInfo.getScope(), false));
        info.append(buildKeyValue("sign", bindInfo.getSign(), false));
        info.append(buildKeyValue("pid", bindInfo.getPid(), false));
        info.append(buildKeyValue("target_id", bindInfo.getTarget_id(), false));
        info.append(buildKeyValue("app_id", bindInfo.getApp_id(), false));
        info.append(buildKeyValue("sign_type", bindInfo.getSign_type(), true));
        return info.toString();
    }

    private String buildKeyValue(String key, String value, boolean isLast) {
        // Values are concatenated as given, so a null getter result becomes the text "null" in the
        // string.
        return key + "=" + value + (isLast ? "" : "&");
    }

    //===================================绑定接口=====================================

    /**
     * 绑定第三方支付账户
     * <p>
     * type = 1 微信  type = 2 支付宝
     */
    private void requestBindThirdPartyPay(String code, final int type) {
        // One server call serves both providers; type selects which account the code binds. An
        // HTTP success still goes through the payBean.isSuccess check.
        InterfaceAPI.getInstance().bindThirdPartyPay(code, type, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                BindPayBean payBean = jsonResponse.getData(BindPayBean.class);
                // Only a successful bind notifies the listener, passing the provider type and the
                // payee name the server returns.
                if (payBean.isSuccess()) {
                    if (getOnBindListener()!=null){
                        getOnBindListener().onBindSuccess(type,payBean.getPayeeName());
                    }
                    //绑定成功
                    if (type == TYPE_WECHAT){
                        ToastUtils.showToast("绑定微信成功");
                    }else if (type == TYPE_ALIPAY){
                        ToastUtils.showToast("绑定支付宝成功");
                    }

                } else {
                    //绑定失败
                    TipsDialog.createTwoButton(activity,"绑定失败",payBean.getMsg(),"确定","取消", new TipsDialog.onDialogListener() {
                        // Both dialog button handlers are empty; the dialog only presents the
                        // server's failure message.
                        @Override
                        public void onOkClick() {

                        }

                        @Override
                        public void onCancelClick() {

                        }
                    }).show();
                }
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
                ToastUtils.showToast(errorMsg);
            }
        });
    }

    //===================================微信绑定回调=====================================

    /**
     * 微信绑定回调事件
     */
    @Subscribe
    public void onWechatBind(WechatBindEvent event) {
        // Forwards the WeChat auth code carried by the event with type 1, the same value as
        // TYPE_WECHAT.
        requestBindThirdPartyPay(event.code, 1);
    }

    //===================================解绑=====================================

    /**
     * 解绑微信
     */
    public void unbindWechat() {
        // Nothing is unbound until the user confirms in the dialog; only then is unbindAccWay
        // called with type 1.
        String unbindWechatTitle = activity.getResources().getString(R.string.unbind_wechat_dialog_title);
        String unbindWechatContent = activity.getResources().getString(R.string.unbind_wechat_dialog_content);
        String unbindWechatLeftBtn = activity.getResources().getString(R.string.unbind_it);
        DialogUtils.showNormalDialog(activity, unbindWechatTitle, unbindWechatContent, unbindWechatLeftBtn, "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InterfaceAPI.getInstance().unbindAccWay(1, new ReqCallBack<String>() {
                    @Override
                    public void onReqSuccess(JsonResponse jsonResponse) {
                        if (getOnBindListener()!=null){
                            // The listener and the toast run only after the server confirms the
                            // unbind.
                            getOnBindListener().onUnBindSuccess(1);
                        }
                        ToastUtils.showToast("解绑微信成功");
                    }

                    @Override
                    public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
                        ToastUtils.showToast(errorMsg);
                    }
                });
            }
        }, null);
    }


    /**
     * 解绑支付宝
     */
    public void unbindAlipay() {
        // Works like unbindWechat, with the Alipay strings and type 2.
        String unbindAlipayTitle = activity.getResources().getString(R.string.unbind_alipay_dialog_title);
        String unbindAlipayContent = activity.getResources().getString(R.string.unbind_alipay_dialog_content);
        String unbindAlipayLeftBtn = activity.getResources().getString(R.string.unbind_it);
        DialogUtils.showNormalDialog(activity, unbindAlipayTitle, unbindAlipayContent, unbindAlipayLeftBtn, "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InterfaceAPI.getInstance().unbindAccWay(2, new ReqCallBack<String>() {
                    @Override
                    public void onReqSuccess(JsonResponse jsonResponse) {
                        if (getOnBindListener()!=null){
                            getOnBindListener().onUnBindSuccess(2);
                        }
                        ToastUtils.showToast("解绑支付宝成功");
                    }

                    @Override
                    public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
                        ToastUtils.showToast(errorMsg);
                    }
                });
            }
        }, null);
    }

    //======================================结束绑定===================================

    /**
     * 生命周期与activity同步
     */
    public void onDestroy() {
        // Pairs with the registration in the constructor; without it EventBus keeps a reference to
        // this manager and its activity.
        EventBus.getDefault().unregister(this);
    }

    public interface OnBindListener{
        void onBindSuccess(int type,String name);//绑定成功:绑定第三方成功时回调
        void onUnBindSuccess(int type);//解绑成功:解绑第三方成功时回调
    }

    /**
     * May return null, and every caller here checks for that before notifying.
     */
    public OnBindListener getOnBindListener() {
        return onBindListener;
    }

    public void setOnBindListener(OnBindListener onBindListener) {
        this.onBindListener = onBindListener;
    }

}
