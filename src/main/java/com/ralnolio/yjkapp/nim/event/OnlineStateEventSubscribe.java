/*
 * Subscribes to other accounts' online-state events through the NIM event service. It reuses the
 * event type constant from OnlineStateEventManager, so publisher and subscriber refer to the same
 * type.
 */
package com.ralnolio.yjkapp.nim.event;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.event.EventSubscribeService;
import com.netease.nimlib.sdk.event.model.EventSubscribeRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 订阅账号的在线状态事件
 */
public class OnlineStateEventSubscribe {

    /**
     * 订阅 accounts 的在线状态, expiry 秒后过期; 订阅时同步各账号当前的在线状态
     */
    public static void subscribeOnlineStateEvent(List<String> accounts, long expiry) {
        if (accounts == null || accounts.isEmpty()) {
            return;
        }
        EventSubscribeRequest request = new EventSubscribeRequest();
        request.setEventType(OnlineStateEventManager.EVENT_TYPE_ONLINE_STATE);
        // The publishers are copied into a new ArrayList, so later changes to the caller's list do
        // not alter the request.
        request.setPublishers(new ArrayList<>(accounts));
        request.setExpiry(expiry);
        request.setSyncCurrentValue(true);
        NIMClient.getService(EventSubscribeService.class).subscribeEvent(request);
    }
}
