/*
 * Base class for one device: connection calls are forwarded to the BaseBleController, and
 * subclasses supply the request queue behind addRequest.
 */
package com.dalrerel.ble;

import android.content.Context;

import cn.dalrerel.sdk.DatabaseModule;

import com.dalrerel.ble.x.request.XRequest;

/**
 * 一台手环：连接（BaseBleController）加请求队列（addRequest 的请求按序写出并等应答）。
 * 手环数据库随第一个 BleManager 以应用的 context 打开。
 */
public abstract class BleManager {
    protected final BaseBleController controller;

    protected BleManager(Context context, BaseBleController controller) {
        // Opens the shared database first; DatabaseModule reopens it only when the application
        // context changes, so later managers reuse the same database.
        DatabaseModule.init(context);
        this.controller = controller;
    }

    public abstract void addRequest(XRequest request);

    public void connect(String mac, BLEInitCallback callback) {
        controller.connect(mac, callback);
    }

    public void disconnect() {
        controller.disconnect();
    }

    /** 断开并结束请求线程 */
    public void quit() {
        controller.disconnect();
    }

    public boolean isConnected() {
        return controller.isConnected();
    }

    public void readRssi(BleRssiCallback callback) {
        controller.readRssi(callback);
    }
}
