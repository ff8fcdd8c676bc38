package com.ralnolio.yjkapp.nim.event;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.event.EventSubscribeService;
import com.netease.nimlib.sdk.event.model.EventSubscribeRequest;

import java.util.List;

/**
 * 订阅一些账号的在线状态事件, 有效期 expiry 秒
 */
public class OnlineStateEventSubscribe {

    /** 云信的在线状态事件类型 (同 OnlineStateEventManager) */
    private static final int EVENT_TYPE_ONLINE_STATE = 1;

    public static void subscribeOnlineStateEvent(List<String> accounts, long expiry) {
        if (accounts == null || accounts.isEmpty()) {
            return;
        }
        EventSubscribeRequest request = new EventSubscribeRequest();
        request.setEventType(EVENT_TYPE_ONLINE_STATE);
        request.setPublishers(accounts);
        request.setExpiry(expiry);
        request.setSyncCurrentValue(true);
        NIMClient.getService(EventSubscribeService.class).subscribeEvent(request);
    }
}
