/*
 * Ends the user's session. logout asks the server through InterfaceAPI, and only when that
 * succeeds does getLoginOut clear the stored session keys, sign out of the Youzan and NetEase IM
 * SDKs and start LoginActivity. On failure only a toast with the server's message appears, and
 * local state stays as it was. getLoginOut can also be called directly to clear local state
 * without the server call.
 */
package com.ralnolio.yjkapp.utils;

import com.ralnolio.familyhealth.utils.ToastUtils;
import com.ralnolio.familyhealth.utils.PreUtils;

import com.ralnolio.familyhealth.utils.ToastUtils;
import com.ralnolio.familyhealth.utils.PreUtils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.ralnolio.yjkapp.api.InterfaceAPI;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.yjkapp.ui.auth.LoginActivity;
import com.ralnolio.yjkapp.ui.base.BaseActivity;
import com.youzan.androidsdk.YouzanSDK;

/**
 * 退出登录状态
 */

public class LogoutUtils {
    public static void logout(Context context, boolean isLoginOut) {
        InterfaceAPI.getInstance().getLoginOut(new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse result) {
                // Runs inside the network callback, so the captured context must still be usable
                // when the server answers.
                getLoginOut(context, isLoginOut);
            }

            @Override
            public void onReqFailed(JsonResponse result, String errorMsg) {
                ToastUtils.showToast(errorMsg);
            }
        });
    }

    public static void getLoginOut(Context context, boolean isLoginOut) {
        PreUtils preUtils = PreUtils.getInstance();
        // Every session key is removed except userId, which is written with a fixed string
        // instead.
        preUtils.removeKey("token");
        preUtils.putString2("userId", "123");
        preUtils.removeKey("neteaseToken");
        preUtils.removeKey("csId");
        preUtils.removeKey("roleType");
        preUtils.removeKey("chatterInfoSetting");
        preUtils.removeKey("counselorInfoSetting");
        YouzanSDK.userLogout(context);
        NIMClient.getService(AuthService.class).logout();
        Intent intent = new Intent(context, LoginActivity.class);
        if (isLoginOut) {
            // When isLoginOut is true, BaseActivity.close() runs before LoginActivity is started.
            // The same flag reaches LoginActivity as the "isLoginOut" extra.
            BaseActivity.close();
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("isLoginOut", isLoginOut);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

}
