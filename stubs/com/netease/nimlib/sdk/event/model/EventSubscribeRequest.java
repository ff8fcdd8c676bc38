// Stand-in for NetEase IM SDK (com.netease.nimlib): a request to receive the events some accounts publish.
package com.netease.nimlib.sdk.event.model;

import java.util.List;

public class EventSubscribeRequest {

    private int eventType;

    private List<String> publishers;

    private long expiry;

    private boolean syncCurrentValue;

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public void setPublishers(List<String> publishers) {
        this.publishers = publishers;
    }

    public void setExpiry(long expiry) {
        this.expiry = expiry;
    }

    public void setSyncCurrentValue(boolean syncCurrentValue) {
        this.syncCurrentValue = syncCurrentValue;
    }

    public List<String> getPublishers() {
        return publishers;
    }
}
