package com.dalrerel.ble;

/**
 * 连接并配置好手环（通知已打开）后在主线程回调
 */
public interface BLEInitCallback {
    void onSuccess();

    /**
     * @param errorCode 连接或配置失败的原因码
     */
    boolean onFailure(int errorCode);
}
