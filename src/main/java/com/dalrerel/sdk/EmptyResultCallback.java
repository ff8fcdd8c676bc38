/*
 * A ResultCallback whose finished and onError do nothing, so any outcome passed to it is dropped.
 */
package com.dalrerel.sdk;

class EmptyResultCallback implements ResultCallback {
    final BongManagerImpl bongManager;

    EmptyResultCallback(BongManagerImpl bongManager) {
        this.bongManager = bongManager;
    }

    @Override
    public void finished() {

    }

    @Override
    public void onError(Throwable throwable) {

    }
}
