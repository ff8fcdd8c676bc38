/*
 * Turns a server payment response into a WeChat PayReq and sends it through the WeChat SDK.
 */
package com.ralnolio.yjkapp.utils;

import android.app.Activity;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信支付: 服务端下单的应答 (code, msg, data{appid, partnerid, prepayid, noncestr, timestamp, package, sign}) 交给微信
 */
public class WeChatPayUtil {

    public static void wechatPay(Activity activity, String json) {
        try {
            // Invalid JSON or a missing "data" object throws JSONException, which is printed, and
            // nothing is sent. Fields missing inside data become empty strings through optString.
            JSONObject data = new JSONObject(json).getJSONObject("data");
            IWXAPI api = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID");
            PayReq req = new PayReq();
            req.appId = data.optString("appid");
            req.partnerId = data.optString("partnerid");
            req.prepayId = data.optString("prepayid");
            req.nonceStr = data.optString("noncestr");
            // PayReq holds the timestamp as a string; optString converts a numeric JSON value to
            // its text form.
            req.timeStamp = data.optString("timestamp");
            req.packageValue = data.optString("package");
            req.sign = data.optString("sign");
            api.sendReq(req);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
