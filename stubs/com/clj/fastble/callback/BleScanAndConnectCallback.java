// Stand-in for FastBle (com.clj.fastble.callback): scan events, then the connection events of the match.
package com.clj.fastble.callback;

import com.clj.fastble.data.BleDevice;

public abstract class BleScanAndConnectCallback extends BleGattCallback {

    public abstract void onScanStarted(boolean success);

    public abstract void onScanning(BleDevice bleDevice);

    /** @param scanResult the matching device, or null when none was found */
    public abstract void onScanFinished(BleDevice scanResult);
}
