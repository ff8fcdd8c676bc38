/*
 * Wraps scanning, connecting and command access for one band behind a single object. Scanning goes
 * through one BleScanner that is created on first use. connect picks a BleManager class from the
 * selected Device. The command managers are then built on top of that BleManager and cached. Calls
 * must come in order: setDevice, then connect, then fetchBongManager or fetchBong5Manager, because
 * fetching with no BleManager throws. disconnect clears the BleManager and both cached managers.
 */
package com.dalrerel.sdk;

import android.app.Application;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import com.dalrerel.ble.BLEInitCallback;
import com.dalrerel.ble.BleManager;
import com.dalrerel.ble.fit.FitBleManager;
import com.dalrerel.ble.scan.BleScanCallback;
import com.dalrerel.ble.scan.BleScanner;
import com.dalrerel.ble.x.BongBleManager;
import com.dalrerel.ble.bongf.Bong5BleManager;

public class Bong {
    private Application application;
    /**
     * With this default, calling connect without setDevice gives a BongBleManager.
     */
    private Device device = Device.BONG4;
    private BleManager bleManager;
    private BongManager bongManager;
    private Bong5Manager bong5Manager;
    private BleScanner scanner;

    public Bong(Application application) {
        this.application = application;
    }

    /**
     * Built on first call and reused afterwards, so filter names set here also apply to later
     * scans.
     */
    private BleScanner getScanner() {
        if (scanner == null) {
            synchronized (this) {
                if (scanner == null) {
                    scanner = new BleScanner(application);
                }
            }
        }
        return scanner;
    }

    public void filter(String... names) {
        getScanner().filter(names);
    }

    public void startLeScan(@NonNull Context context, @NonNull BleScanCallback callback) {
        getScanner().startLeScan(context, callback);
    }

    public void stopLeScan() {
        getScanner().stopLeScan();
    }

    public Device getDevice() {
        return device;
    }

    public void setDevice(Device device) {
        // A change of device drops the command managers built for the old device. bleManager
        // stays, and connect replaces it only if its class does not fit the new device.
        if (this.device != device) {
            bongManager = null;
            bong5Manager = null;
        }
        this.device = device;
    }

    /**
     * An existing manager of the right class is reused. Otherwise the old one is disconnected
     * first. For example, after a BONG5 connection, switching to FIT2 disconnects the
     * Bong5BleManager and creates a FitBleManager. Any device other than FIT2 or BONG5, including
     * FIT, gets a BongBleManager.
     */
    public void connect(String address, final BLEInitCallback callback) {
        if (device == Device.FIT2) {
            if (bleManager == null || !(bleManager instanceof FitBleManager)) {
                disconnect();
                bleManager = new FitBleManager(application);
            }
        } else if (device == Device.BONG5) {
            if (bleManager == null || !(bleManager instanceof Bong5BleManager)) {
                disconnect();
                bleManager = new Bong5BleManager(application);
            }
        } else {
            if (bleManager == null || !(bleManager instanceof BongBleManager)) {
                disconnect();
                bleManager = new BongBleManager(application);
            }
        }
        bleManager.connect(address, new BLEInitCallback() {
            @Override
            public void onSuccess() {

                // For the remaining devices, a time sync starts before the caller hears of
                // success, and its result is ignored. This also creates and caches bongManager as
                // a side effect.
                if (device != Device.FIT2 && device != Device.FIT && device != Device.BONG5) {
                    fetchBongManager().syncBongTime(new ResultCallback() {
                        @Override
                        public void finished() {
                        }

                        @Override
                        public void onError(Throwable t) {

                        }
                    });
                }

                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public boolean onFailure(int time) {
                if (callback != null) {
                    callback.onFailure(time);
                }
                // The caller's boolean return value is discarded, and false is always passed back
                // to the BleManager.
                return false;
            }
        });
    }

    public BleManager getBleManager() {
        return bleManager;
    }

    /**
     * FIT2 gets a FitCommand and every other device gets a BongManagerImpl. The result is cached
     * until setDevice changes the device or disconnect is called.
     */
    public synchronized BongManager fetchBongManager() {
        if (bleManager == null) {
            Log.e("Bong", "createBongManager: mBleManager is null ,you must call connect(address,callback) first");
            throw new IllegalStateException("createBongManager: mBleManager is null ,you must call connect(address,callback) at before");
        }
        if (bongManager == null) {
            if (device == Device.FIT2) {
                bongManager = new FitCommand(bleManager);
            } else {
                bongManager = new BongManagerImpl(bleManager, device);
            }
        }
        return bongManager;
    }

    public synchronized Bong5Manager fetchBong5Manager() {
        if (bleManager == null) {
            Log.e("Bong", "createBongManager: mBleManager is null ,you must call connect(address,callback) first");
            throw new IllegalStateException("createBongManager: mBleManager is null ,you must call connect(address,callback) at before");
        }
        if (bong5Manager == null) {
            // The device is checked only when the manager is first created.
            if (device != Device.BONG5) {
                throw new IllegalStateException("only support bong5 , this device  is = " + device);
            }
            bong5Manager = new Bong5ManagerImpl(bleManager);
        }
        return bong5Manager;
    }

    /**
     * Can be called repeatedly. Because everything is nulled, the next connect always builds a new
     * BleManager.
     */
    public void disconnect() {
        if (bleManager != null) {
            bleManager.disconnect();
            bleManager.quit();
            bleManager = null;
        }
        if (bongManager != null) {
            bongManager = null;
        }
        if (bong5Manager != null) {
            bong5Manager = null;
        }
    }

    /**
     * Returns false if connect was never called or after disconnect.
     */
    public boolean isConnected() {
        if (bleManager != null) {
            return bleManager.isConnected();
        }
        return false;
    }

}
