// Stand-in for NetEase IM SDK (com.netease.nimlib): hands out the in-memory services (no native engine, no cloud).
package com.netease.nimlib.sdk;

import com.netease.nimlib.session.LocalIM;

public class NIMClient {

    public static <T> T getService(Class<T> clazz) {
        return clazz.cast(LocalIM.INSTANCE);
    }
}
