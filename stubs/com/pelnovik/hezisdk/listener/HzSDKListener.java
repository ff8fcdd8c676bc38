// Stand-in for the hezisdk ad SDK (com.pelnovik.hezisdk): what the app is told about ad requests and ad pages.
package com.pelnovik.hezisdk.listener;

import android.content.Context;

import com.pelnovik.hezisdk.control.HzSDKFloatView;
import com.pelnovik.hezisdk.views.HzSDKTriggerView;

public interface HzSDKListener {

    void requestSuccess(String result);

    void requestError(String error);

    boolean dismissWithTrigger(boolean clicked, HzSDKTriggerView view);

    void returnFloatView(HzSDKFloatView floatView);

    boolean onWebViewOpen(Context context, String url);

    void onWebViewShareClick(Context context, String title, String desc, String url, String imageUrl, String platform);

    void onWebViewFinish();
}
