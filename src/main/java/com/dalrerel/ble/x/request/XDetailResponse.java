/*
 * Callback pair for FDetailReadRequest: one call per finished frame group, then one call with all
 * groups.
 */
package com.dalrerel.ble.x.request;

import java.util.List;

public interface XDetailResponse extends XResponse {
    void onReceive(List<List<byte[]>> result);

    /**
     * 主线程里执行
     *
     * @param result
     */
    void onReceivePerFrame(List<byte[]> result);

}
