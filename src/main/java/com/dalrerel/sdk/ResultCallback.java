/*
 * Completion callback: finished on success, or onError with the cause on failure.
 */
package com.dalrerel.sdk;

public interface ResultCallback {
    void finished();

    void onError(Throwable tr);
}
