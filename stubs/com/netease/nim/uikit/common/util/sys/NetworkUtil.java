// Stand-in for NetEase IM UI kit (com.netease.nim.uikit): network state from ConnectivityManager.
package com.netease.nim.uikit.common.util.sys;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected() ? info : null;
    }

    public static boolean isNetAvailable(Context context) {
        return activeNetwork(context) != null;
    }

    /** 0: no network, 1: Wi-Fi, 2: another link (mobile, ethernet ...). */
    public static int getNetworkTypeForLink(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info == null ? 0 : info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
    }
}
