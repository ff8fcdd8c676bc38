/*
 * One queued request: its frames and its listener. Results are posted to the main thread, and
 * clearing mResponse marks the request finished, so later deliveries do nothing.
 */
package com.dalrerel.ble.x.request;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * 请求队列里的一条请求：要写的帧和结果回调；回调都在主线程。响应送达或出错后请求即结束（isCanceled）。
 */
public class XRequest {
    private final byte[][] command;
    /**
     * Null once an error has been delivered, which makes isCanceled true.
     */
    protected volatile XResponse mResponse;
    protected final List<byte[]> mResultList = new ArrayList<>();
    protected final Handler mHandler = new Handler(Looper.getMainLooper());

    public XRequest(byte[][] command, XResponse response) {
        this.command = command;
        this.mResponse = response;
    }

    public byte[][] getCommand() {
        return command;
    }

    /**
     * 是否走慢速写通道（固件升级帧）
     */
    public boolean isUpdate() {
        return false;
    }

    public boolean isCanceled() {
        return mResponse == null;
    }

    public void deliverCommandSuccess() {
        final XResponse response = mResponse;
        // Unlike deliverError, this keeps mResponse, so it can fire more than once and the request
        // stays open.
        if (response == null) return;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                response.onCommandSuccess();
            }
        });
    }

    public void deliverAllResponse() {
    }

    public void deliverError(final Exception e) {
        final XResponse response = mResponse;
        // Clearing mResponse before posting makes any second error a no-op, so the listener sees
        // onError at most once.
        mResponse = null;
        if (response == null) return;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                response.onError(e);
            }
        });
    }
}
