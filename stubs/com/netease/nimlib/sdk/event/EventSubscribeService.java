// Stand-in for NetEase IM SDK (com.netease.nimlib).
package com.netease.nimlib.sdk.event;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.event.model.Event;
import com.netease.nimlib.sdk.event.model.EventSubscribeRequest;

import java.util.List;

public interface EventSubscribeService {

    InvocationFuture<Void> publishEvent(Event event);

    /** Subscribes to the request's publishers until its expiry (seconds); the result lists the publishers that failed. */
    InvocationFuture<List<String>> subscribeEvent(EventSubscribeRequest request);
}
