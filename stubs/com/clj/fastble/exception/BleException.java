// Stand-in for FastBle (com.clj.fastble.exception): why a BLE operation failed.
package com.clj.fastble.exception;

import java.io.Serializable;

/**
 * This class is concrete and has no getters for code or description, unlike FastBle's abstract
 * one.
 */
public class BleException implements Serializable {

    private final int code;
    private final String description;

    public BleException(int code, String description) {
        this.code = code;
        this.description = description;
    }

    @Override
    public String toString() {
        return "BleException { code=" + code + ", description='" + description + "'}";
    }
}
