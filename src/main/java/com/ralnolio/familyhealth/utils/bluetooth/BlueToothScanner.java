/*
 * Runs one BLE scan at a time and passes each result's device and signal strength to a callback on
 * the main thread. startScan stops any earlier scan, stores the callback and starts the system
 * scanner with the shared ScanCallback. deliver posts each result to the main handler, where
 * whichever callback is current at run time receives it. stopScan drops the callback and pending
 * posts before stopping the scanner.
 */
package com.ralnolio.familyhealth.utils.bluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.os.Handler;
import android.os.Looper;

import com.ralnolio.familyhealth.ui.base.BaseApplication;

/**
 * BLE扫描：每个扫到的设备及其信号强度在主线程交给回调
 */
@SuppressLint("MissingPermission")
public class BlueToothScanner {

    public interface OnScanCallback {
        void onDeviceFound(BluetoothDevice device, int rssi);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private BluetoothLeScanner leScanner;
    private OnScanCallback callback;

    /**
     * A single instance is used for both start and stop; stopScan needs it to identify the scan to
     * end.
     */
    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            deliver(result);
        }

        @Override
        public void onBatchScanResults(java.util.List<ScanResult> results) {
            for (ScanResult result : results) {
                deliver(result);
            }
        }
    };

    private void deliver(final ScanResult result) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The callback is read when the post runs, so a result queued just before stopScan
                // is dropped.
                if (callback != null) {
                    callback.onDeviceFound(result.getDevice(), result.getRssi());
                }
            }
        });
    }

    /**
     * 开始扫描；蓝牙未打开时不扫描，返回false
     */
    public boolean startScan(OnScanCallback callback) {
        // Stopping first ends a scan already running and clears its callback and its queued
        // results.
        stopScan();
        BluetoothAdapter adapter = BlueToothUtils.getAdapter(BaseApplication.getAppContext());
        // In these cases false is returned before the callback is stored, so no results are
        // delivered.
        if (adapter == null || !adapter.isEnabled() || adapter.getBluetoothLeScanner() == null) {
            return false;
        }
        this.callback = callback;
        leScanner = adapter.getBluetoothLeScanner();
        leScanner.startScan(scanCallback);
        return true;
    }

    public void stopScan() {
        callback = null;
        mainHandler.removeCallbacksAndMessages(null);
        if (leScanner != null) {
            try {
                leScanner.stopScan(scanCallback);
            } catch (IllegalStateException ignored) {
                // 蓝牙已关闭
            }
            leScanner = null;
        }
    }
}
