/*
 * Single-method callback that receives one raw frame per call.
 */
package com.dalrerel.ble.x.request;

/**
 * 从BLE 收包
 */
public interface XPerReadResponse extends XResponse {
    void onReceive(byte[] result);
}
