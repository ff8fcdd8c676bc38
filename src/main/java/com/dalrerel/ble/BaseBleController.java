/*
 * Runs setup for one bracelet GATT link. connect opens the link, a successful connection starts
 * service discovery, and discovery checks the service and its read and write characteristics. The
 * subclass then enables notifications one at a time; each successful descriptor write calls
 * setupNotifications again until it calls finishSetup. Setup outcomes reach the BLEInitCallback on
 * the main thread, and afterwards writes, notifications and successful reads go to the abstract
 * hooks. closeGatt clears the shared gatt field and the connected flag, after which connection and
 * discovery callbacks return early.
 */
package com.dalrerel.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 一台手环的 GATT 连接：连接、发现服务、找出读写特征、由子类逐个打开通知，完成后回调 BLEInitCallback；
 * 之后把写确认、通知与读结果交给子类。
 * <p>
 * 连接对端在这里是 StandInBong5（手环的替身），它接的是 BluetoothGatt 的同名调用，
 * 应答走同一个 BluetoothGattCallback；接真手环时换成 BluetoothDevice.connectGatt 给出的 BluetoothGatt。
 */
public abstract class BaseBleController {
    private static final String TAG = "BaseBleController";
    /**
     * Standard Client Characteristic Configuration descriptor; enableNotification writes
     * ENABLE_NOTIFICATION_VALUE into it.
     */
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    protected final Context context;
    /**
     * Setup step counter for the setupNotifications of subclasses; it is reset to 0 on each
     * successful discovery.
     */
    protected int state;
    protected List<BluetoothGattService> services = new ArrayList<>();
    /**
     * Volatile because callers and GATT callbacks run on different threads. Readers copy it to a
     * local first, so a concurrent closeGatt that clears it cannot null it partway through a
     * method.
     */
    protected volatile StandInBong5 gatt;
    protected BluetoothGattCharacteristic writeCharacteristic;
    protected BluetoothGattCharacteristic alternateWriteCharacteristic;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * True only from finishSetup until closeGatt; onConnectionStateChange uses it to tell a drop
     * after setup from a failure during setup.
     */
    private volatile boolean connected;
    private BLEInitCallback initCallback;
    private BleRssiCallback rssiCallback;

    public interface ServiceListener {
        void onServiceDone(BluetoothGattService service);
    }

    public BaseBleController(Context context) {
        this.context = context;
    }

    protected abstract UUID getServiceUuid();

    protected abstract UUID getReadCharacteristicUuid();

    protected abstract UUID getWriteCharacteristicUuid();

    protected abstract UUID getAlternateWriteUuid();

    /** 已连上的手环断开 */
    protected abstract void onConnectionError(int errorCode);

    protected abstract void onCharacteristicWrite(BluetoothGattCharacteristic characteristic, int status);

    protected abstract void onCharacteristicChanged(BluetoothGattCharacteristic characteristic);

    protected abstract void onCharacteristicRead(BluetoothGattCharacteristic characteristic);

    /** 打开下一个通知（enableNotification），全部打开后调 finishSetup */
    protected abstract void setupNotifications();

    /**
     * Closes any earlier link first. initCallback is stored before connectGatt so that early setup
     * results find it.
     */
    public void connect(String mac, BLEInitCallback callback) {
        closeGatt();
        initCallback = callback;
        StandInBong5 device = StandInBong5.getRemoteDevice(mac);
        gatt = device;
        device.connectGatt(context, false, gattCallback);
    }

    public boolean isConnected() {
        return connected;
    }

    public void disconnect() {
        closeGatt();
    }

    /**
     * With no link, or if the read cannot be queued, the callback is dropped and never called.
     */
    public void readRssi(BleRssiCallback callback) {
        StandInBong5 g = gatt;
        rssiCallback = callback;
        if (g == null || !g.readRemoteRssi()) {
            rssiCallback = null;
        }
    }

    /**
     * Returns false without writing when there is no link, no 0x2902 descriptor, or local
     * notification fails. True only means the descriptor write was queued; its outcome arrives in
     * onDescriptorWrite.
     */
    protected final boolean enableNotification(BluetoothGattCharacteristic characteristic) {
        StandInBong5 g = gatt;
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CONFIG);
        if (g == null || descriptor == null || !g.setCharacteristicNotification(characteristic, true)) {
            return false;
        }
        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        return g.writeDescriptor(descriptor);
    }

    protected final void finishSetup() {
        connected = true;
        final BLEInitCallback callback = initCallback;
        if (callback != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess();
                }
            });
        }
    }

    /**
     * Closes the link before reporting, so connected is already false when onFailure runs. Codes
     * used here: -1 for a disconnect with success status, -2 for a missing service or
     * characteristic, -5 for a failed descriptor write, and otherwise the GATT status.
     */
    protected final void onSetupError(final int errorCode) {
        Log.e(TAG, "setup error " + errorCode);
        closeGatt();
        final BLEInitCallback callback = initCallback;
        if (callback != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onFailure(errorCode);
                }
            });
        }
    }

    /** 请求线程开始处理一条请求 */
    public void onRequestStart() {
        if (!connected) {
            Log.w(TAG, "request starts while the bracelet is not connected");
        }
    }

    /** 写失败，视为连接已断 */
    public void onConnectionBreak() {
        closeGatt();
    }

    /**
     * Returns false when there is no link or the service or characteristic is missing. True means
     * the read was queued, and a successful result reaches onCharacteristicRead.
     */
    public boolean readValue(UUID serviceUuid, UUID characteristicUuid) {
        StandInBong5 g = gatt;
        BluetoothGattService service = g == null ? null : g.getService(serviceUuid);
        BluetoothGattCharacteristic characteristic = service == null ? null : service.getCharacteristic(characteristicUuid);
        return characteristic != null && g.readCharacteristic(characteristic);
    }

    private void closeGatt() {
        // State is cleared before disconnect and close, so callbacks raised by the teardown see
        // gatt as null and return early.
        connected = false;
        StandInBong5 g = gatt;
        gatt = null;
        if (g != null) {
            g.disconnect();
            g.close();
        }
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            StandInBong5 link = gatt;
            if (link == null) return;
            if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
                link.discoverServices();
            } else if (connected) {
                closeGatt();
                onConnectionError(status == BluetoothGatt.GATT_SUCCESS ? -1 : status);
            } else {
                onSetupError(status == BluetoothGatt.GATT_SUCCESS ? -1 : status);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            StandInBong5 link = gatt;
            if (link == null) return;
            BluetoothGattService service = link.getService(getServiceUuid());
            // The alternate write characteristic is optional and may stay null; the read and write
            // characteristics are required.
            if (status != BluetoothGatt.GATT_SUCCESS || service == null
                    || service.getCharacteristic(getReadCharacteristicUuid()) == null
                    || service.getCharacteristic(getWriteCharacteristicUuid()) == null) {
                onSetupError(-2);
                return;
            }
            writeCharacteristic = service.getCharacteristic(getWriteCharacteristicUuid());
            alternateWriteCharacteristic = service.getCharacteristic(getAlternateWriteUuid());
            services = new ArrayList<>(link.getServices());
            state = 0;
            setupNotifications();
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // Each successful descriptor write advances setup; a failed one aborts setup with
                // -5.
                setupNotifications();
            } else {
                onSetupError(-5);
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            BaseBleController.this.onCharacteristicWrite(characteristic, status);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
            BaseBleController.this.onCharacteristicChanged(characteristic);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                BaseBleController.this.onCharacteristicRead(characteristic);
            }
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt g, final int rssi, int status) {
            // Taking and clearing the listener first means one result answers one request; a
            // failed status uses up the listener without calling it.
            final BleRssiCallback callback = rssiCallback;
            rssiCallback = null;
            if (callback != null && status == BluetoothGatt.GATT_SUCCESS) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onRssi(rssi);
                    }
                });
            }
        }
    };
}
