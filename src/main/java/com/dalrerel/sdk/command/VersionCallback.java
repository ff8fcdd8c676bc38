/*
 * Callback that receives a version string read from the device.
 */
package com.dalrerel.sdk.command;

import com.dalrerel.sdk.ResultCallback;

public interface VersionCallback extends ResultCallback {
    void onReadVersion(String version);
}
