/*
 * Opens a target URL either in the app's web view screen or as a data intent, chosen by jumpType.
 * When no user is logged in, it sends the user to the login screen first and carries the built
 * intent along.
 */
package com.ralnolio.familyhealth.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.ralnolio.familyhealth.ui.auth.LoginActivity;
import com.ralnolio.familyhealth.ui.base.BaseWebViewActivity;

public class JumpUtils {

    public static void jump(Context context, String title, String url, int jumpType) {
        Intent intent = null;

        if(StringUtils.isNullOrEmpty(url)){
            return;
        }

        if(jumpType == 1){
            intent = BaseWebViewActivity.buildIntent(context,url,title);
        }else if( (jumpType == 2) ){
            Uri uri = Uri.parse(url);
            intent = new Intent();
            intent.setData(uri);
            // FLAG_ACTIVITY_NEW_TASK lets the context be a non-Activity one, such as the
            // application context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }else if( (jumpType == 3)|| (jumpType == 4)) {
            if(url.contains("yjk://family")){
                Uri uri = Uri.parse(url);
                intent = new Intent();
                intent.setData(uri);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }else{
                intent = BaseWebViewActivity.buildIntent(context,url,title);
            }
        }else{
            intent = BaseWebViewActivity.buildIntent(context,url,title);
        }
        if (intent != null) {
            if (isLoggedIn()) {
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            } else {
                Bundle bundle = new Bundle();
                // The target intent travels as a Parcelable under the "intent" key of
                // LoginActivity's extras.
                bundle.putParcelable("intent",intent);
                Intent jumpIntent = new Intent();
                jumpIntent.setClass(context,LoginActivity.class);
                jumpIntent.putExtras(bundle);
                jumpIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(jumpIntent);
            }
        }
    }

    public static boolean isLoggedIn() {
        return SPDataManager.getInstance().isLogin();
    }

    private static boolean isNonHomeIntent(Intent intent){
        if(intent.getData()==null){
            return false;
        }
        String url = intent.getData().getPath();
        if(TextUtils.isEmpty(url) || !"/home".equals(url)){//判断首页
            return true;
        }
        return false;
    }

}
