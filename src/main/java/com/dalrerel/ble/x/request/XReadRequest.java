/*
 * Collects frames for an XReadResponse. deliverPerFrame posts each frame as it arrives and keeps
 * it in mResultList, and deliverAllResponse later posts the whole list once. Nothing here checks
 * frame content, so the caller decides when the read ends.
 */
package com.dalrerel.ble.x.request;

public class XReadRequest extends XRequest {

    public XReadRequest(byte[][] hex, XReadResponse response) {
        super(hex, response);
    }

    public XReadRequest(byte[] hex, XReadResponse response) {
        this(new byte[][]{hex}, response);
    }

    public void deliverPerFrame(final byte[] frame) {
        final XReadResponse response = (XReadResponse) mResponse;
        if (response == null) return;
        mResultList.add(frame);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                response.onReceivePerFrame(frame);
            }
        });
    }

    public void deliverAllResponse() {
        final XReadResponse response = (XReadResponse) mResponse;
        // Clearing the response before posting means only the first call delivers. Frames that
        // arrive afterwards are dropped by the null check in deliverPerFrame.
        mResponse = null;
        if (response == null)
            return;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                response.onReceive(mResultList);
            }
        });
    }

}
