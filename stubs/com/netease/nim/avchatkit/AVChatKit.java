// Stand-in for NetEase A/V call kit (com.netease.nim.avchatkit): plain; calls need NetEase's native A/V engine and cloud.
package com.netease.nim.avchatkit;

import android.content.Context;

public class AVChatKit {

    private static String account;

    /** The account of the last call the app asked for (no call is placed): what a device would show ringing. */
    public static String lastCall;

    public static void setAccount(String account) {
        AVChatKit.account = account;
    }

    public static void outgoingCall(Context context, String account, String displayName, int callType, int source) {
        lastCall = account; // no A/V engine here: no call is placed
    }

    public static void outgoingCall(Context context, String account, String displayName, int callType, int source,
                                    int textCallTime, boolean isFeeText) {
        lastCall = account; // no A/V engine here: no call is placed
    }
}
