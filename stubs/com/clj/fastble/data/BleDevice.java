// Stand-in for FastBle (com.clj.fastble.data): a scanned BLE device; the stand-in manager never finds one.
package com.clj.fastble.data;

public class BleDevice {
}
