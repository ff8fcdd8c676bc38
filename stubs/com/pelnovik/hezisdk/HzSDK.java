// Stand-in for the hezisdk ad SDK (com.pelnovik.hezisdk): there is no ad server here, so a trigger never starts a
// request and finds no ad: the bean's listener is told there is none.
package com.pelnovik.hezisdk;

import android.app.Activity;

import com.pelnovik.hezisdk.bean.HzSDKBean;

public class HzSDK {

    private static final HzSDK instance = new HzSDK();
    private String appkey;

    public static HzSDK getInstance() {
        return instance;
    }

    public String getAppkey() {
        return appkey;
    }

    public void trigger(Activity activity, HzSDKBean bean) {
        if (activity == null || bean == null || bean.getHzSDKListener() == null) {
            return;
        }
        bean.getHzSDKListener().requestError("no ad");
    }
}
