/*
 * Reads a reply whose first frame starts with bytes FE EA 10 and carries the expected byte count
 * in byte 3. Each frame is posted to an XReadResponse as it arrives, and all frames are posted
 * together at the end. deliverPerFrame reports true once the frame lengths have used up that
 * count.
 */
package com.dalrerel.ble.x.request;

public class FPerReadRequest extends XRequest {

    private static final String TAG = "FPerReadRequest";
    private int byteLength = 0;

    public FPerReadRequest(byte[][] hex, final XReadResponse response) {
        super(hex, response);
    }

    public FPerReadRequest(byte[] hex, XReadResponse response) {
        this(new byte[][]{hex}, response);
    }

    /**
     * If no header has been seen, byteLength stays at 0, so the first frame ends the read at once.
     * Example: a 20-byte header with count 30 leaves 10; a further 12-byte frame gives -2, and
     * true is returned. A header does not clear mResultList, so deliverAllResponse gets every
     * frame.
     */
    public boolean deliverPerFrame(final byte[] frame) {
        final XReadResponse response = (XReadResponse) mResponse;
        if (response == null) return true;
        if (frame.length >= 4) {

            if ((frame[0] & 0XFF) == 0XFE && (frame[1] & 0XFF) == 0XEA && (frame[2] & 0XFF) == 0X10) {
                this.byteLength = frame[3] & 0XFF;
            }
        }

        mResultList.add(frame);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                response.onReceivePerFrame(frame);
            }
        });

        byteLength = byteLength - frame.length;
        if (byteLength <= 0) {
            return true;
        }
        return false;
    }

    @Override
    public void deliverAllResponse() {
        final XReadResponse response = (XReadResponse) mResponse;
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
