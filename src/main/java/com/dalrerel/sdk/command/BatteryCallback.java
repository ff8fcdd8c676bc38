/*
 * Callback that receives a battery reading as an int.
 */
package com.dalrerel.sdk.command;

import com.dalrerel.sdk.ResultCallback;

public interface BatteryCallback extends ResultCallback {
    /**
     * @param battery 电量百分比，读不到时为 -1
     */
    void onReadBatter(int battery);
}
