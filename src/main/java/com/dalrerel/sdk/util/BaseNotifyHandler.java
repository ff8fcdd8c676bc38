/*
 * Gives notification handlers a BleManager reference, set through the constructor and readable by
 * subclasses.
 */
package com.dalrerel.sdk.util;

import com.dalrerel.ble.BleManager;

public abstract class BaseNotifyHandler implements INotifyHandler {
    protected BleManager bleManager;

    public BaseNotifyHandler(BleManager bleManager) {
        this.bleManager = bleManager;
    }
}
