// Stand-in for NetEase IM SDK (com.netease.nimlib).
package com.netease.nimlib.sdk.event;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.event.model.Event;
import com.netease.nimlib.sdk.event.model.EventSubscribeRequest;

import java.util.List;

public interface EventSubscribeService {

    InvocationFuture<Void> publishEvent(Event event);

    /** answers the publishers that could not be subscribed */
    InvocationFuture<List<String>> subscribeEvent(EventSubscribeRequest request);
}
