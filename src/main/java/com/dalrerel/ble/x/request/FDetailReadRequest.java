/*
 * Groups incoming BLE reply frames and reports each finished group, then all groups, to an
 * XDetailResponse through mHandler. A group starts at a header frame whose byte 3 gives the
 * group's byte count. deliverPerFrame is fed one frame at a time and tracks the bytes still
 * expected in byteLength. It keeps the previous frame in lastByte so that an end marker split
 * across two frames is still seen. deliverAllResponse hands over mAllResultList and detaches the
 * response.
 */
package com.dalrerel.ble.x.request;

import android.util.Log;

import com.dalrerel.ble.x.HexUtils;

import java.util.ArrayList;
import java.util.List;

public class FDetailReadRequest extends XRequest {
    /**
     * Finished groups in arrival order; each entry is a separate copy of one group's frames.
     */
    protected List<List<byte[]>> mAllResultList = new ArrayList<>();
    private static final String TAG = "FDetailReadRequest";
    /**
     * Bytes still expected for the current group. Each frame's length is subtracted, so the value
     * reaches zero exactly when the frames add up to the header's count.
     */
    private int byteLength = 0;
    /**
     * The previous raw frame, kept only so it can be joined with the next one for the end-marker
     * test.
     */
    private byte[] lastByte = null;

    public FDetailReadRequest(byte[][] hex, final XDetailResponse response) {
        super(hex, response);
    }

    public FDetailReadRequest(byte[] hex, XDetailResponse response) {
        this(new byte[][]{hex}, response);
    }

    /**
     * Returns true when the response is already gone, or when the previous and current frames
     * joined together end in three zero bytes; otherwise returns false. Example: a 20-byte header
     * whose byte 3 is 40 leaves byteLength at 20. A second 20-byte frame brings it to 0, so both
     * frames are posted as one group.
     */
    public boolean deliverPerFrame(byte[] frame) {
        final XDetailResponse response = (XDetailResponse) mResponse;
        if (response == null) return true;

        if (frame.length >= 5) {
            // A header resets the count and drops any partial group left over from before.
            if ((frame[0] & 0XFF) == 0XFE && (frame[1] & 0XFF) == 0XEA && (frame[2] & 0XFF) == 0X10 && (frame[4] & 0XFF) == 0X38) {
                if (byteLength != 0) {
                    Log.e(TAG, "deliverPerFrame: 存在包未收完的情况 ，剩余长度 [" + byteLength + "]");
                }
                this.byteLength = frame[3] & 0XFF;
                mResultList.clear();
            }
        }
        mResultList.add(frame);
        byteLength = byteLength - frame.length;
        Log.i(TAG, "deliverPerFrame: 剩余 length= " + byteLength);
        // The joined array is used only for the end test; mResultList already holds the unjoined
        // frame.
        final byte[] previewByte = lastByte;
        if (lastByte != null) {
            lastByte = frame;
            frame = HexUtils.concat(previewByte, frame);
        } else {
            lastByte = frame;
        }

        boolean is = false;
        int length = frame.length;
        if (length >= 3) {
            if ((frame[length - 1] & 0XFF) == 0X0 && (frame[length - 2] & 0XFF) == 0X0 && (frame[length - 3] & 0XFF) == 0X0) {
                is = true;
            }
        }
        // The list is copied before clearing so that the posted runnable and mAllResultList keep
        // these frames after mResultList is reused.
        if (byteLength == 0) {
            //每种类型数据多帧收取结束
            final List<byte[]> copy = new ArrayList<>(mResultList);
            mResultList.clear();
            mAllResultList.add(copy);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    response.onReceivePerFrame(copy);
                }
            });
        }

        if (is) {
            //收完
            if (byteLength != 0) {
                Log.e(TAG, "deliverPerFrame: 收发包异常 byte length = " + byteLength);
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void deliverAllResponse() {
        final XDetailResponse response = (XDetailResponse) mResponse;
        // Nulling the response first makes any later call here return early, and makes
        // deliverPerFrame report true at once.
        mResponse = null;
        if (response == null)
            return;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                response.onReceive(mAllResultList);
            }
        });
    }
}
