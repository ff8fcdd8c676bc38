/*
 * Sends body-fat scale commands through the inherited BleManager. Each method builds frames with
 * FitCoder, wraps them in a read request whose response relays the outcome to the caller's
 * callback, and queues it with addRequest. Reading history gathers all reply frames and runs them
 * off the main thread through FrameListConverter and then FitLineParser. FitHistoryObserver then
 * delivers the parsed list on the Android main thread. The setter methods treat the first reply as
 * completion. Every method returns at once, and results arrive later through callbacks.
 */
package com.dalrerel.sdk;

import android.support.annotation.NonNull;

import cn.dalrerel.sdk.model.BongFit;
import cn.dalrerel.sdk.model.FitUser;

import com.dalrerel.ble.BleManager;
import com.dalrerel.ble.fit.FitCoder;
import com.dalrerel.ble.x.request.XPerReadRequest;
import com.dalrerel.ble.x.request.XPerReadResponse;
import com.dalrerel.ble.x.request.XReadRequest;
import com.dalrerel.ble.x.request.XReadResponse;
import com.dalrerel.sdk.command.CommonResultCallback;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 处理智能体脂秤事物类
 */
public final class FitCommand extends BongManagerImpl {

    public FitCommand(@NonNull BleManager bleManager) {
        super(bleManager, null);
    }

    /**
     * 获取体脂秤历史数据
     * <p/>
     * 返回类型：List《BongFit》
     *
     * @param callback
     */
    @Override
    public final void readFitHistory(final CommonResultCallback<List<BongFit>> callback) {
        // A fixed five-field command; the bytes FitCoder.buildCommand returns are the whole
        // history request.
        byte[] result = FitCoder.buildCommand("FF", "00", "00", "00", "CF");
        // XReadRequest hands all reply frames to onReceive as one list, so the per-frame hook can
        // stay empty.
        XReadRequest xReadRequest = new XReadRequest(result, new XReadResponse() {
            @Override
            public void onReceive(List<byte[]> responses) {
                // Parsing runs on the computation scheduler and the observer runs on the main
                // thread, so callback methods run on the UI thread. An exception thrown by either
                // map step ends in FitHistoryObserver.onError rather than in callback.onError.
                Observable.just(responses).subscribeOn(Schedulers.computation()).map(new FrameListConverter(FitCommand.this)).map(new FitLineParser(FitCommand.this)).observeOn(AndroidSchedulers.mainThread()).subscribe(new FitHistoryObserver(FitCommand.this, callback));
            }

            @Override
            public void onReceivePerFrame(byte[] bytes) {

            }

            @Override
            public void onCommandSuccess() {

            }

            @Override
            public void onError(Exception e) {
                // Transport errors skip the parsing pipeline and go straight to the caller.
                callback.onError(e);
            }
        });
        // Only queues the request; this method returns before any reply arrives.
        bleManager.addRequest(xReadRequest);
    }

    @Override
    public final void setFitUserList(List<FitUser> userList, final ResultCallback callback) {
        // A null or empty list is rejected before any BLE traffic, with the same message in both
        // cases.
        if (userList == null || userList.size() == 0) {
            callback.onError(new RuntimeException("userList is null"));
            return;
        }
        // Success is signalled by the first reply reaching onReceive; its contents are not
        // checked.
        XPerReadRequest xPerReadRequest = new XPerReadRequest(FitCoder.buildUserFrames(userList), new XPerReadResponse() {
            @Override
            public void onReceive(byte[] response) {
                callback.finished();
            }

            @Override
            public void onCommandSuccess() {

            }

            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        });
        bleManager.addRequest(xPerReadRequest);
    }

    @Override
    public final void setFitCurrentUser(FitUser user, final ResultCallback callback) {
        // Unlike setFitUserList, there is no null check here, so the user goes straight to
        // FitCoder.buildUserInfoFrames.
        XPerReadRequest xPerReadRequest = new XPerReadRequest(FitCoder.buildUserInfoFrames(user), new XPerReadResponse() {
            @Override
            public void onReceive(byte[] response) {
                callback.finished();
            }

            @Override
            public void onCommandSuccess() {

            }

            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        });
        bleManager.addRequest(xPerReadRequest);
    }

    @Override
    public final void setTemporaryUser(FitUser user, final ResultCallback callback) {
        // Same request pattern as setFitCurrentUser, with frames from buildDefaultUserFrames.
        XPerReadRequest xPerReadRequest = new XPerReadRequest(FitCoder.buildDefaultUserFrames(user), new XPerReadResponse() {
            @Override
            public void onReceive(byte[] response) {
                callback.finished();
            }

            @Override
            public void onCommandSuccess() {

            }

            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        });
        bleManager.addRequest(xPerReadRequest);
    }

    @Override
    public final void setFitTime(final ResultCallback callback) {
        // buildTimeFrames takes no argument, so the time sent is chosen inside FitCoder.
        XPerReadRequest xPerReadRequest = new XPerReadRequest(FitCoder.buildTimeFrames(), new XPerReadResponse() {

            @Override
            public void onReceive(byte[] response) {
                callback.finished();
            }

            // Completion is reported only through onReceive, as in the other setters.
            @Override
            public void onCommandSuccess() {

            }

            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        });
        bleManager.addRequest(xPerReadRequest);
    }
}
