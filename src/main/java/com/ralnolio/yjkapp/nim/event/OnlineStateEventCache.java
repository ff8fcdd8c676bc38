/*
 * Keeps the latest online state of each subscribed account in a static map and feeds it to the UI
 * kit. observeOnlineStateEvent installs a content provider that reads the map, then registers the
 * event observer. For each event batch, the observer takes what EventFilter's filterOlderEvent
 * returns, stores the online-state events by publisher account and hands the set of changed
 * accounts to the kit's online-state observable.
 */
package com.ralnolio.yjkapp.nim.event;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.event.EventSubscribeServiceObserver;
import com.netease.nimlib.sdk.event.model.Event;
import com.ralnolio.yjkapp.R;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 收到的在线状态事件按账号缓存; 没有收到过的账号为 null (页面改用服务端给的在线状态)
 */
public class OnlineStateEventCache {

    /**
     * One entry per publisher account: a later event overwrites it, and nothing here removes it.
     */
    private static final Map<String, OnlineState> onlineStates = new HashMap<>();

    // 订阅账号的在线状态事件: 按账号缓存, 通知在线状态观察者哪些账号变了
    private static final Observer<List<Event>> eventObserver = new Observer<List<Event>>() {
        @Override
        public void onEvent(List<Event> events) {
            Set<String> changed = new HashSet<>();
            for (Event event : EventFilter.getInstance().filterOlderEvent(events)) {
                if (event.getEventType() == OnlineStateEventManager.EVENT_TYPE_ONLINE_STATE) {
                    onlineStates.put(event.getPublisherAccount(), new OnlineState(OnlineStateCode.getOnlineStateCode(event.getEventValue())));
                    changed.add(event.getPublisherAccount());
                }
            }
            NimUIKitImpl.getOnlineStateChangeObservable().notifyOnlineStateChange(changed);
        }
    };

    public static OnlineState getOnlineState(String account) {
        return onlineStates.get(account);
    }

    /**
     * 开始接收订阅账号的在线状态 (云信登录后调用; 离线的显示为"离线")
     */
    public static void observeOnlineStateEvent() {
        // A missing entry and any code other than Online both give the offline string.
        NimUIKitImpl.setOnlineStateContentProvider(account -> NimUIKit.getContext().getString(getOnlineState(account) != null && getOnlineState(account).getOnlineState() == OnlineStateCode.Online ? R.string.online : R.string.offline));
        NIMClient.getService(EventSubscribeServiceObserver.class).observeEventChanged(eventObserver, true);
    }
}
