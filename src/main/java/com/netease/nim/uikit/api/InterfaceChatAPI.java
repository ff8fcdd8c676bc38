/*
 * Lazily created singleton that builds parameter maps for two chat endpoints and sends them
 * through the inherited helpers: a GET that looks up a user's identity and a POST carrying
 * call-deduction values. Results reach the caller only asynchronously, through the NimReqCallBack.
 */
package com.netease.nim.uikit.api;

import com.netease.nim.uikit.net.requestCallback.NimReqCallBack;

import java.util.HashMap;

public class InterfaceChatAPI extends APIChatConfig {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private static volatile InterfaceChatAPI api;
    private InterfaceChatAPI() {
    }
    public static InterfaceChatAPI getInstance() {
        if (api == null) {
            synchronized (InterfaceChatAPI.class) {
                if (api == null) {
                    api = new InterfaceChatAPI();
                }
            }
        }
        return api;
    }

    private String GET_IDENTITY_INFO = "/yjk-app/chat/getIdentityInfo";
    private String VOICE_SERVICE_PAY = "/yjk-app/chat/voiceServicePay";

    /**
     * 获取客户端角色信息
     */
    public void getIdentityInfo(String fid,NimReqCallBack<String> reqcallBack) {
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("userId",fid);
        doGetRequest(GET_IDENTITY_INFO, paramsMap, reqcallBack);
    }

    /**
     * 会员服务通话扣费
     * @param duration
     * @param mcId
     */
    public void getVoiceServicePay(int duration, String mcId, int oncall, Integer serviceId, int losttime, NimReqCallBack<String> reqcallBack){
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("duration",duration);
        paramsMap.put("mcId",mcId);
        // The oncall argument is sent under the key id.
        paramsMap.put("id",oncall);
        // serviceId is auto-unboxed for this comparison, so it must not be null; zero or negative
        // values leave the serviceId key out of the request.
        if(serviceId > 0){
            paramsMap.put("serviceId",serviceId);
        }
        paramsMap.put("deviceType",2);
        paramsMap.put("losttime",losttime);
        doPostRequest(VOICE_SERVICE_PAY, paramsMap, reqcallBack);
    }
}
