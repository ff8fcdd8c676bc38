/*
 * Sends command bytes and forwards each received frame, one at a time, to an XPerReadResponse.
 * This class has no end-of-read detection and no final delivery.
 */
package com.dalrerel.ble.x.request;

public class XPerReadRequest extends XRequest {

    public XPerReadRequest(byte[][] hex, final XPerReadResponse response) {
        super(hex, response);
    }

    /**
     * Wraps a single command in a one-row array.
     */
    public XPerReadRequest(byte[] hex, XPerReadResponse response) {
        this(new byte[][]{hex}, response);
    }

    public void deliverFrame(final byte[] frame) {
        final XPerReadResponse response = (XPerReadResponse) mResponse;
        // Once mResponse is null, incoming frames are neither stored nor posted.
        if (response == null) return;
        mResultList.add(frame);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                response.onReceive(frame);
            }
        });
    }
}
