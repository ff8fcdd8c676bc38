// Stand-in for NetEase IM UI kit (com.netease.nim.uikit): shared session customization and online-state hooks.
package com.netease.nim.uikit.impl;

import com.netease.nim.uikit.api.model.main.OnlineStateChangeObservable;
import com.netease.nim.uikit.api.model.main.OnlineStateContentProvider;
import com.netease.nim.uikit.api.model.session.SessionCustomization;

public final class NimUIKitImpl {

    public static SessionCustomization commonP2PSessionCustomization = new SessionCustomization();

    private static final OnlineStateChangeObservable onlineStateChangeObservable = new OnlineStateChangeObservable();

    // online states need NetEase's event subscription service: off until the app sets its provider
    private static OnlineStateContentProvider onlineStateContentProvider;

    public static SessionCustomization getCommonP2PSessionCustomization() {
        return commonP2PSessionCustomization;
    }

    public static boolean enableOnlineState() {
        return onlineStateContentProvider != null;
    }

    public static OnlineStateChangeObservable getOnlineStateChangeObservable() {
        return onlineStateChangeObservable;
    }

    public static void setOnlineStateContentProvider(OnlineStateContentProvider provider) {
        onlineStateContentProvider = provider;
    }

    public static OnlineStateContentProvider getOnlineStateContentProvider() {
        return onlineStateContentProvider;
    }
}
