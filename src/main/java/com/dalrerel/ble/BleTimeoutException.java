/*
 * Plain checked exception that carries only a message, with no cause or extra fields.
 */
package com.dalrerel.ble;

public class BleTimeoutException extends Exception {
    public BleTimeoutException(String message) {
        super(message);
    }
}
