package com.dalrerel.ble.x.request;

import java.util.List;

/**
 * 从BLE 收包
 */
public interface XReadResponse extends XResponse {
    void onReceive(List<byte[]> result);

    /**
     * 主线程里执行
     *
     * @param result
     */
    void onReceivePerFrame(byte[] result);
}
