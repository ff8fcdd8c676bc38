/*
 * Battery callback that also receives a heart-rate reading as an int.
 */
package com.dalrerel.sdk.command;

public interface HeartCallback extends BatteryCallback {
    void onReadHeart(int heart);
}
