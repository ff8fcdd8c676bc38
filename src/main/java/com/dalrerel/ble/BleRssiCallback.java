package com.dalrerel.ble;

public interface BleRssiCallback {
    /**
     * @param rssi 信号强度 dBm
     */
    void onRssi(int rssi);
}
