package com.dalrerel.ble.x;

import android.content.Context;

import com.dalrerel.ble.bongf.Bong5BleManager;

/**
 * bong 3/4：与 bong 5 同一条链路和请求队列，命令不同（BongManagerImpl 的 X 命令）
 */
public class BongBleManager extends Bong5BleManager {

    public BongBleManager(Context context) {
        super(context);
    }
}
