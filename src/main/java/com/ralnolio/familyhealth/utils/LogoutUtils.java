/*
 * Ends a user session. logout2 asks the server to log out and only on success calls
 * clearSessionAndRestart. That method wipes the stored session, signs out of the NIM messaging and
 * call kits, announces the change and reopens the app at the login screen. A failed server call
 * only shows the error toast and leaves the local session intact.
 */
package com.ralnolio.familyhealth.utils;

import android.content.Context;
import android.content.Intent;

import com.netease.nim.avchatkit.AVChatKit;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.ralnolio.familyhealth.api.InterfaceAPI;
import com.ralnolio.familyhealth.mode.event.LoginEvent;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.familyhealth.ui.NewMainActivity;
import com.ralnolio.familyhealth.ui.auth.LoginActivity;
import com.ralnolio.familyhealth.utils.device.BraceletManager;

import java.io.Serializable;

import org.greenrobot.eventbus.EventBus;

/**
 * 退出登录工具类
 */
public class LogoutUtils {

    public static void logout2(final Context context){
        InterfaceAPI.getInstance().logout(new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse result) {
                clearSessionAndRestart(context);
            }

            @Override
            public void onReqFailed(JsonResponse result, String errMsg) {
                ToastUtils.showToast(errMsg);
            }
        });
    }


    public static void clearSessionAndRestart(Context context) {
        final PreUtils sharedPreferencesUtils = PreUtils.getInstance();
        boolean hasLogin = SPDataManager.getInstance().isLogin();
        // Does nothing when no one is logged in, so a repeated call does not restart the screens
        // again.
        if (!hasLogin) {
            return;
        }
        sharedPreferencesUtils.removeKey("token");
        sharedPreferencesUtils.removeKey("userId");
        BraceletManager.getInstance().clearData();

        PreUtils.getInstance().putObject("user_info", (Serializable) null);
        PreUtils.getInstance().putObject("bracelet_info", (Serializable) null);

        //退出网易云信
        NIMClient.getService(AuthService.class).logout();
        NimUIKit.setAccount("");
        // 如果已经登录过,清除登录信息
        AVChatKit.setAccount("");
        // Listeners get LoginEvent(false) before the screens are restarted.
        EventBus.getDefault().post(new LoginEvent(false));
        // Both activities use NEW_TASK so a non-Activity context works; LoginActivity is started
        // second so it lands above the main screen.
        context.startActivity(new Intent(context, NewMainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        Intent intent = new Intent(context,LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
