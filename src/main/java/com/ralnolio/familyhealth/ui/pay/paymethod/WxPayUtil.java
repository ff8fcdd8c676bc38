/*
 * Builds a WeChat Pay request from the order's server-issued payment parameters and passes it to
 * the WeChat SDK, which hands it to the WeChat app to complete the payment. The single static
 * method needs only a Context and the PayParams.
 */
package com.ralnolio.familyhealth.ui.pay.paymethod;

import android.content.Context;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.ralnolio.familyhealth.mode.OrderWxPayInfo;
import com.ralnolio.familyhealth.utils.LogUtils;

/**
 * @describe 微信
 */

public class WxPayUtil {
    public static void startWxPay(Context context, OrderWxPayInfo.PayParams payParams) {
        // The third argument asks the SDK to check the signature of the installed WeChat app
        // before sending.
        IWXAPI wxapi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
        PayReq req = new PayReq();
        // Every signed field is copied unchanged from the server's parameters, because any altered
        // value would no longer match sign.
        req.appId = payParams.getAppId();
        req.partnerId = payParams.getPartnerId();
        req.prepayId = payParams.getPrepayId();
        req.nonceStr = payParams.getNonceStr();
        req.timeStamp = payParams.getTimeStamp();
        req.packageValue = payParams.getPackageValue();
        req.sign = payParams.getSign();
        req.extData = "app data"; // optional
        wxapi.sendReq(req);
        // Logs the request type once the request has been handed to the SDK.
        LogUtils.logInfo("wxpay", "wxpay----->" + req.getType());
    }
}
