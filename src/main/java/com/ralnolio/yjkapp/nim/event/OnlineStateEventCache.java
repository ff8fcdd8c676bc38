package com.ralnolio.yjkapp.nim.event;

import java.util.HashMap;
import java.util.Map;

/**
 * 收到的在线状态事件按账号缓存; 没有收到过的账号为 null (页面改用服务端给的在线状态)
 */
public class OnlineStateEventCache {

    private static final Map<String, OnlineState> onlineStates = new HashMap<>();

    public static OnlineState getOnlineState(String account) {
        return onlineStates.get(account);
    }
}
