/*
 * Builds the event this client publishes to report its own online state, using the event type that
 * the subscribe side also uses.
 */
package com.ralnolio.yjkapp.nim.event;

import com.netease.nimlib.sdk.event.model.Event;

/**
 * 发布自己的在线状态
 */
public class OnlineStateEventManager {

    /** 云信的在线状态事件类型 */
    static final int EVENT_TYPE_ONLINE_STATE = 1;

    /**
     * 在线状态事件: 事件值为在线状态 (OnlineStateCode); 网络类型、只广播给在线者、同步给自己的其他端
     * 由云信在事件的配置里携带, 这里的 Event 不带配置
     */
    public static Event buildOnlineStateEvent(int netState, int onlineState, boolean broadcastOnlineOnly,
                                              boolean syncSelfEnable, long expiry) {
        // Only the type, the onlineState value and the expiry go into the Event.
        return new Event(EVENT_TYPE_ONLINE_STATE, onlineState, expiry);
    }
}
