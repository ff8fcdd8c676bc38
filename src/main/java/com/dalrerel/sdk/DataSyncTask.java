/*
 * Asks the band for records between two times and turns the reply into stored time blocks. start
 * sends one FDetailReadRequest. The response's onReceive passes every reply message to store,
 * which joins each message's frames, reads the kind byte and sorts the record bodies into raw,
 * heart and block lists. DataHelper.handleRspList then runs on an io thread, and the callback is
 * answered on the main thread. A request error goes straight to onError.
 */
package com.dalrerel.sdk;

import android.util.Log;

import cn.dalrerel.sdk.bong.DataHelper;
import cn.dalrerel.sdk.model.BongBlock;
import cn.dalrerel.sdk.parser.raw.RawDataBuilder;

import com.dalrerel.ble.BleManager;
import com.dalrerel.ble.bongf.BongFCoder;
import com.dalrerel.ble.x.HexUtils;
import com.dalrerel.ble.x.request.FDetailReadRequest;
import com.dalrerel.ble.x.request.XDetailResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 从手环读回一段时间的记录，经 DataHelper 算成时间块与曲线存库。
 * 手环的应答是一串消息 FE EA 10 len 38 kind record，kind 为 RawDataBuilder 的 RAW/HEART/BLOCK，kind 0 表示结束。
 */
public class DataSyncTask {
    private static final String TAG = "DataSyncTask";
    private final BleManager bleManager;
    private final ResultCallback callback;
    private final Device device;

    public DataSyncTask(BleManager bleManager, ResultCallback callback, Device device) {
        this.bleManager = bleManager;
        this.callback = callback;
        this.device = device;
    }

    public void start(long startMillis, long endMillis) {
        // Start and end are cut to whole seconds for the encoder and for DataHelper. The log line
        // below still shows the millisecond values.
        final long start = startMillis / 1000;
        final long end = endMillis / 1000;
        Log.i(TAG, device + " sync " + HexUtils.formatTime(startMillis) + " ~ " + HexUtils.formatTime(endMillis));
        // The request is built with the whole window at once, so one task covers one time range.
        bleManager.addRequest(new FDetailReadRequest(BongFCoder.encodeSyncData(start, end), new XDetailResponse() {
            @Override
            public void onReceive(List<List<byte[]>> messages) {
                store(messages, start, end);
            }

            // Single frames are ignored; only the fully collected messages in onReceive are used.
            @Override
            public void onReceivePerFrame(List<byte[]> message) {
            }

            // Command success does not finish the callback; completion comes only after store has
            // computed the result.
            @Override
            public void onCommandSuccess() {
            }

            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        }));
    }

    private void store(List<List<byte[]>> messages, final long start, final long end) {
        final List<byte[]> raw = new ArrayList<>();
        final List<byte[]> hearts = new ArrayList<>();
        final List<byte[]> blocks = new ArrayList<>();
        // Each inner list is one message split over BLE frames. The frames are joined in order
        // before the header is read.
        for (List<byte[]> frames : messages) {
            byte[] message = new byte[0];
            for (byte[] frame : frames) {
                message = HexUtils.concat(message, frame);
            }
            // The header FE EA 10 len 38 kind is six bytes. A message of six bytes or fewer has no
            // record body and is skipped.
            if (message.length <= 6) continue;
            byte[] record = Arrays.copyOfRange(message, 6, message.length);
            // Index 5 is the kind byte. Kinds other than RAW, HEART and BLOCK, including the end
            // marker 0, are dropped.
            switch (message[5]) {
                case RawDataBuilder.RAW:
                    raw.add(record);
                    break;
                case RawDataBuilder.HEART:
                    hearts.add(record);
                    break;
                case RawDataBuilder.BLOCK:
                    blocks.add(record);
                    break;
                default:
                    break;
            }
        }
        // The calculation and database work run on Schedulers.io(). The result and any thrown
        // error are delivered on the Android main thread.
        Observable.fromCallable(new Callable<List<BongBlock>>() {
            @Override
            public List<BongBlock> call() {
                // Note the argument order: end comes before start.
                return DataHelper.handleRspList(raw, hearts, blocks, end, start);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<BongBlock>>() {
            @Override
            public void call(List<BongBlock> result) {
                // A null result counts as a failure even though no exception was thrown.
                if (result == null) {
                    callback.onError(new IllegalStateException("bracelet records not computed"));
                } else {
                    callback.finished();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable t) {
                callback.onError(t);
            }
        });
    }
}
