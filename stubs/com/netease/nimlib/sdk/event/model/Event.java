// Stand-in for NetEase IM SDK (com.netease.nimlib): a published event (online state etc.).
package com.netease.nimlib.sdk.event.model;

import java.io.Serializable;

public class Event implements Serializable {

    private final int eventType;

    private final int eventValue;

    private final long expiry;

    // set by NetEase's cloud when it relays the event
    private String publisherAccount;

    private long publishTime;

    public Event(int eventType, int eventValue, long expiry) {
        this.eventType = eventType;
        this.eventValue = eventValue;
        this.expiry = expiry;
    }

    public int getEventType() {
        return eventType;
    }

    public int getEventValue() {
        return eventValue;
    }

    public String getPublisherAccount() {
        return publisherAccount;
    }

    public long getPublishTime() {
        return publishTime;
    }

    /** Set by the cloud's stand-in (LocalIM.deliverEvent) as it relays the event. */
    public void relayed(String publisherAccount, long publishTime) {
        this.publisherAccount = publisherAccount;
        this.publishTime = publishTime;
    }
}
