/*
 * Carries receiver address information as one string, stored without checking or parsing.
 */
package com.ralnolio.familyhealth.mode.event;

public class ReceiveAddrEvent {
    public String receiverAddrInfo;

    public ReceiveAddrEvent(String receiverAddrInfo) {
        this.receiverAddrInfo = receiverAddrInfo;
    }
}
