/*
 * Pairs a service UUID and a read UUID with a response, and forwards every value it is given to
 * that response. No command bytes are passed to XRequest.
 */
package com.dalrerel.ble.x.request;

import java.util.UUID;

public class ReadRequest extends XRequest {
    private UUID serviceUUID;
    private UUID readUUID;

    /**
     * The response must be an XPerReadResponse, or deliverFrame throws ClassCastException.
     */
    public ReadRequest(UUID service, UUID read, XResponse response) {
        super(null, response);
        this.serviceUUID = service;
        this.readUUID = read;
    }

    /**
     * Stores each value in mResultList and posts it through mHandler; nothing in this class ever
     * detaches the response.
     */
    public void deliverFrame(final byte[] frame) {
        final XPerReadResponse response = (XPerReadResponse) mResponse;
        if (response == null) return;
        mResultList.add(frame);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                response.onReceive(frame);
            }
        });
    }

    public UUID getServiceUUID() {
        return serviceUUID;
    }

    public UUID getReadUUID() {
        return readUUID;
    }
}
