/*
 * Checked exception carrying a message; Bong5BleManager reports it for requests that cannot be
 * queued.
 */
package com.dalrerel.ble;

public class BleConnectionException extends Exception {
    public BleConnectionException(String message) {
        super(message);
    }
}
