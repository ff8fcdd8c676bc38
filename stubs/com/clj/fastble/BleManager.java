// Stand-in for FastBle (com.clj.fastble): answers support/enabled from Android's BluetoothAdapter and keeps
// the settings it is given; a scan finds no device (reported on the main thread), so nothing gets connected
// and reads, writes and notifications report failure.
package com.clj.fastble;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleScanAndConnectCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;

public class BleManager {

    private static final BleManager INSTANCE = new BleManager();
    private static final int ERROR_CODE_OTHER = 102;

    private Application context;
    private BluetoothAdapter bluetoothAdapter;
    private Handler handler;
    private Runnable pendingScanEnd;
    private BleScanRuleConfig scanRuleConfig;
    private boolean enableLog;
    private int reConnectCount;
    private long reConnectInterval;
    private int splitWriteNum = 20;
    private long connectOverTime = 10000;
    private int operateTimeout = 5000;

    public static BleManager getInstance() {
        return INSTANCE;
    }

    public void init(Application app) {
        context = app;
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        handler = new Handler(Looper.getMainLooper());
    }

    public BleScanRuleConfig getScanRuleConfig() {
        return scanRuleConfig;
    }

    public boolean isSupportBle() {
        return context != null && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    public boolean isBlueEnable() {
        return bluetoothAdapter != null && bluetoothAdapter.isEnabled();
    }

    public BleManager enableLog(boolean enable) {
        enableLog = enable;
        return this;
    }

    public BleManager setReConnectCount(int count, long interval) {
        reConnectCount = count;
        reConnectInterval = interval;
        return this;
    }

    public BleManager setSplitWriteNum(int num) {
        splitWriteNum = num;
        return this;
    }

    public BleManager setConnectOverTime(long time) {
        connectOverTime = time;
        return this;
    }

    public BleManager setOperateTimeout(int timeout) {
        operateTimeout = timeout;
        return this;
    }

    public void initScanRule(BleScanRuleConfig config) {
        scanRuleConfig = config;
    }

    public void scanAndConnect(final BleScanAndConnectCallback callback) {
        boolean started = isBlueEnable() && handler != null;
        callback.onScanStarted(started);
        if (started) {
            cancelScan();
            pendingScanEnd = new Runnable() {
                @Override
                public void run() {
                    pendingScanEnd = null;
                    callback.onScanFinished(null);
                }
            };
            handler.post(pendingScanEnd);
        }
    }

    public void cancelScan() {
        if (pendingScanEnd != null) {
            handler.removeCallbacks(pendingScanEnd);
            pendingScanEnd = null;
        }
    }

    public void write(BleDevice bleDevice, String uuid_service, String uuid_write, byte[] data,
                      BleWriteCallback callback) {
        callback.onWriteFailure(new BleException(ERROR_CODE_OTHER, "This device not connect!"));
    }

    public void notify(BleDevice bleDevice, String uuid_service, String uuid_notify, BleNotifyCallback callback) {
        callback.onNotifyFailure(new BleException(ERROR_CODE_OTHER, "This device not connect!"));
    }

    /** Nothing is ever connected, so there is nothing to disconnect. */
    public void disconnect(BleDevice bleDevice) {
    }

    public void disconnectAllDevice() {
    }

    public void destroy() {
        cancelScan();
    }
}
