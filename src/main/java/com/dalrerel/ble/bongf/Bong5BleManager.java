/*
 * Binds the request queue to a BongFBleController: connect lazily starts one BongFWorkerThread,
 * which is kept on the controller, and addRequest hands requests to that thread.
 */
package com.dalrerel.ble.bongf;

import android.content.Context;

import com.dalrerel.ble.BLEInitCallback;
import com.dalrerel.ble.BleConnectionException;
import com.dalrerel.ble.BleManager;
import com.dalrerel.ble.x.request.XRequest;

/**
 * bong 5：FEEA 链路（BongFBleController），请求由 BongFWorkerThread 逐条写出、等应答
 */
public class Bong5BleManager extends BleManager {

    public Bong5BleManager(Context context) {
        super(context, new BongFBleController(context.getApplicationContext()));
    }

    @Override
    public void connect(String mac, BLEInitCallback callback) {
        BongFBleController c = (BongFBleController) controller;
        // The worker is created once and reused across reconnects, and it is started before the
        // connection begins.
        if (c.worker == null) {
            c.worker = new BongFWorkerThread(c);
            c.worker.start();
        }
        super.connect(mac, callback);
    }

    @Override
    public void addRequest(XRequest request) {
        BongFWorkerThread worker = ((BongFBleController) controller).worker;
        // With no worker yet, or when the worker refuses the request, the error goes straight back
        // through deliverError.
        if (worker == null || !worker.addRequest(request)) {
            request.deliverError(new BleConnectionException("bracelet not connected"));
        }
    }
}
