/*
 * Reuses the bong 5 link and worker queue without adding any behaviour of its own.
 */
package com.dalrerel.ble.fit;

import android.content.Context;

import com.dalrerel.ble.bongf.Bong5BleManager;

/**
 * 体脂秤：与 bong 5 同一条链路和请求队列，命令由 FitCoder 编码
 */
public class FitBleManager extends Bong5BleManager {

    public FitBleManager(Context context) {
        super(context);
    }
}
