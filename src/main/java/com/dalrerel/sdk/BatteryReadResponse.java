/*
 * Turns a per-frame BLE read reply into a battery level for a HeartCallback. Read errors are
 * forwarded to the same callback.
 */
package com.dalrerel.sdk;

import com.dalrerel.ble.x.request.XPerReadResponse;
import com.dalrerel.sdk.command.HeartCallback;

class BatteryReadResponse implements XPerReadResponse {
    final HeartCallback heartCallback;
    final BongManagerImpl bongManager;

    BatteryReadResponse(BongManagerImpl bongManager, HeartCallback heartCallback) {
        this.bongManager = bongManager;
        this.heartCallback = heartCallback;
    }

    @Override
    public void onReceive(byte[] bytes) {
        int battery = 0;
        // A level is read only from a 4-byte reply whose third byte is 0x01. Its fourth byte is
        // taken unsigned, so 0xC8 gives 200. Any other reply, including null, reports 0.
        if (bytes != null && bytes.length == 4 && bytes[2] == (byte) 0x01) {
            battery = (bytes[3] & 0xFF);
        }
        heartCallback.onReadBatter(battery);
    }

    @Override
    public void onCommandSuccess() {

    }

    @Override
    public void onError(Exception e) {
        heartCallback.onError(e);
    }
}
