/*
 * Declares setting a heart warning with an enable flag and hr value, and reading it back as an
 * integer list.
 */
package com.dalrerel.sdk.util;

import com.dalrerel.sdk.ResultCallback;
import com.dalrerel.sdk.command.CommonResultCallback;

import java.util.List;

public interface ISLBHandler {

    void setSLBHeartWarn(boolean enable, int hr, ResultCallback callback);

    void getSLBHeartWarn(CommonResultCallback<List<Integer>> callback);
}
