// Stand-in for FastBle (com.clj.fastble.data): a scanned BLE device (the meter the stand-in manager finds).
package com.clj.fastble.data;

public class BleDevice {
}
