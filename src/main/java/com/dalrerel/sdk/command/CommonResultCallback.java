/*
 * Callback that receives a value of type T before or beside completion.
 */
package com.dalrerel.sdk.command;

import com.dalrerel.sdk.ResultCallback;

public interface CommonResultCallback<T> extends ResultCallback {
    void onResultValue(T value);
}
