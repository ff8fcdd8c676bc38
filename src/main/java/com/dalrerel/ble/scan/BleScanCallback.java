/*
 * Receives each scanned device that passes the name filter of BleScanner, with its RSSI and scan
 * record.
 */
package com.dalrerel.ble.scan;

import android.bluetooth.BluetoothDevice;

public interface BleScanCallback {
    void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord);
}
