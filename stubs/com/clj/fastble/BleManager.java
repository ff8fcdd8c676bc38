// Stand-in for FastBle (com.clj.fastble): answers support/enabled from Android's BluetoothAdapter and keeps
// the settings it is given. The meter is a device: a test or a run puts one within reach (meterInReach: its
// Bluetooth device, its GATT connection, and the strip reading it holds). A scan finds it when its name matches the
// scan rule (reported on the main thread) and connects; without one the scan finds nothing. The connected meter
// acknowledges writes and, once the link command "{01..." has been written and notification is on, sends its
// reading as the meter's data frame: "{03" + strip letter (G, C, U) + 5 digits + "#" + 2 check bytes + "}".
// Nothing connected: writes and notifications report failure.
package com.clj.fastble;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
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
    private static BluetoothDevice meter;
    private static BluetoothGatt meterGatt;
    private static String meterReading;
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
    private BleDevice connected;
    private boolean linked;
    private BleNotifyCallback notifyCallback;

    public static BleManager getInstance() {
        return INSTANCE;
    }

    /** Puts a meter within reach (device null: none), with its GATT connection and the strip (G, C, U) and 5-digit value it reads next. */
    public static void meterInReach(BluetoothDevice device, BluetoothGatt gatt, char strip, int value) {
        meter = device;
        meterGatt = gatt;
        meterReading = device == null ? null : strip + String.format("%05d", value);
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
                    if (meter == null || !matches(meter.getName())) {
                        callback.onScanFinished(null);
                        return;
                    }
                    BleDevice found = new BleDevice();
                    callback.onScanning(found);
                    callback.onScanFinished(found);
                    callback.onStartConnect();
                    meterGatt.connect();
                    meterGatt.discoverServices();
                    connected = found;
                    linked = false;
                    callback.onConnectSuccess(found, meterGatt, BluetoothGatt.GATT_SUCCESS);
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

    private boolean matches(String name) {
        if (scanRuleConfig == null || scanRuleConfig.getDeviceNames() == null) {
            return true;
        }
        for (String wanted : scanRuleConfig.getDeviceNames()) {
            if (name != null && (scanRuleConfig.isFuzzy() ? name.contains(wanted) : name.equals(wanted))) {
                return true;
            }
        }
        return false;
    }

    public void write(BleDevice bleDevice, String uuid_service, String uuid_write, final byte[] data,
                      final BleWriteCallback callback) {
        if (bleDevice == null || bleDevice != connected) {
            callback.onWriteFailure(new BleException(ERROR_CODE_OTHER, "This device not connect!"));
            return;
        }
        linked |= new String(data).startsWith("{01");
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onWriteSuccess(1, 1, data);
                sendReading();
            }
        });
    }

    public void notify(BleDevice bleDevice, String uuid_service, String uuid_notify, final BleNotifyCallback callback) {
        if (bleDevice == null || bleDevice != connected) {
            callback.onNotifyFailure(new BleException(ERROR_CODE_OTHER, "This device not connect!"));
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                notifyCallback = callback;
                callback.onNotifySuccess();
                sendReading();
            }
        });
    }

    /** The meter's data frame with its reading, once linked and listened to; the reading is sent once. */
    private void sendReading() {
        if (!linked || notifyCallback == null || meterReading == null) {
            return;
        }
        String body = "03" + meterReading;
        int sum = 0;
        for (char c : body.toCharArray()) {
            sum += c;
        }
        byte[] head = ("{" + body + "#").getBytes();
        byte[] frame = new byte[head.length + 3];
        System.arraycopy(head, 0, frame, 0, head.length);
        frame[head.length + 1] = (byte) (~sum & 0xff);
        frame[head.length + 2] = '}';
        meterReading = null;
        notifyCallback.onCharacteristicChanged(frame);
    }

    public void disconnect(BleDevice bleDevice) {
        if (bleDevice != null && bleDevice == connected) {
            disconnectAllDevice();
        }
    }

    public void disconnectAllDevice() {
        connected = null;
        notifyCallback = null;
        linked = false;
    }

    public void destroy() {
        cancelScan();
    }
}
