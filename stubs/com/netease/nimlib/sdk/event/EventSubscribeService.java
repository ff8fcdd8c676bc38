// Stand-in for NetEase IM SDK (com.netease.nimlib).
package com.netease.nimlib.sdk.event;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.event.model.Event;

public interface EventSubscribeService {

    InvocationFuture<Void> publishEvent(Event event);
}
