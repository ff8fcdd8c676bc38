/*
 * Wraps the legacy BluetoothAdapter LE scan with a name-prefix filter. Only one scan callback is
 * kept, so starting a scan stops the previous one first.
 */
package com.dalrerel.ble.scan;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;

/**
 * 扫描名字以 filter 给出的前缀开头的手环（不设 filter 时全部报告）
 */
public class BleScanner {
    private final BluetoothAdapter adapter;
    /**
     * An empty array means no filtering; filter replaces the whole set on each call.
     */
    private String[] names = new String[0];
    private BluetoothAdapter.LeScanCallback scanCallback;

    public BleScanner(Context context) {
        adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
    }

    public void filter(String... names) {
        this.names = names;
    }

    public void startLeScan(Context context, final BleScanCallback callback) {
        // Stops the previous scan first so that its callback is not left registered with the
        // adapter.
        stopLeScan();
        scanCallback = new BluetoothAdapter.LeScanCallback() {
            @Override
            public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
                if (matches(device.getName())) {
                    callback.onLeScan(device, rssi, scanRecord);
                }
            }
        };
        adapter.startLeScan(scanCallback);
    }

    public void stopLeScan() {
        if (scanCallback != null) {
            adapter.stopLeScan(scanCallback);
            scanCallback = null;
        }
    }

    private boolean matches(String name) {
        if (names.length == 0) return true;
        for (String prefix : names) {
            // A device with no name matches only when no prefixes are set.
            if (name != null && name.startsWith(prefix)) return true;
        }
        return false;
    }
}
