/*
 * Relays an Rx stream of fit-history results to a CommonResultCallback, forwarding errors and
 * handing over each emitted result's single value.
 */
package com.dalrerel.sdk;

import cn.dalrerel.sdk.model.BongFit;
import cn.dalrerel.sdk.model.RxResult;

import com.dalrerel.sdk.command.CommonResultCallback;

import java.util.List;

import rx.Observer;

final class FitHistoryObserver implements Observer {
    final CommonResultCallback callback;

    FitHistoryObserver(FitCommand fitCommand, CommonResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onCompleted() {

    }

    @Override
    public final void onError(Throwable e) {
        callback.onError(e);
    }

    @Override
    public final void onNext(Object t) {
        final RxResult<List<BongFit>> result = (RxResult<List<BongFit>>) t;
        // Each emission calls finished before onResultValue.
        callback.finished();
        callback.onResultValue(result.getOne());
    }
}
