/*
 * Runs one sync round with the wristband. It asks the SDK to pull new data into its local store,
 * then reads back every activity block and heart sample from a start time up to now. It groups
 * them into lists of maps and hands the result to a caller-supplied callback. The start time comes
 * from the SDK before syncing. Both success and failure are delivered through the main-thread
 * handler, so callers may touch UI in either method.
 */
package com.ralnolio.familyhealth.utils.device;

import android.os.Handler;
import android.os.Looper;

import com.dalrerel.sdk.Bong5Manager;
import com.dalrerel.sdk.ResultCallback;
import com.ralnolio.familyhealth.mode.BraceletSyncBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.dalrerel.sdk.BongSdk;
import cn.dalrerel.sdk.db.DBHeart;
import cn.dalrerel.sdk.model.BongBlock;
import cn.dalrerel.sdk.model.SportType;

/**
 * 手环数据同步：让 SDK 把手环里的新数据读进本地库，再取出这段时间的活动块和心率，
 * 分成步行、跑步、睡眠、心率四组交给回调上传。回调在主线程。
 */
public class BraceletSyncManager {

    /**
     * Three days in seconds (259200), used as the window when the store has nothing older than a
     * minute.
     */
    private static final long DEFAULT_SYNC_SECONDS = 3 * 24 * 3600;

    private static BraceletSyncManager instance;

    /**
     * Tied to the main looper, so both SyncCallback methods run on the UI thread whatever thread
     * the SDK reports on.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface SyncCallback {
        void uploadBraceletData(BraceletSyncBean braceletSyncBean);

        void onSyncFailed();
    }

    public static synchronized BraceletSyncManager getInstance() {
        if (instance == null) {
            instance = new BraceletSyncManager();
        }
        return instance;
    }

    public void startSync(final SyncCallback callback) {
        final Bong5Manager sdk = BraceletManager.getSdk();
        // Read before syncing, so the upload carries the MAC bound when the sync started.
        final String mac = BraceletManager.getInstance().getMac();
        long now = System.currentTimeMillis() / 1000;
        // 同步前库里最新数据的时间（秒），同步后取它之后的数据
        long start = BongSdk.getSyncStartTime(now);
        // With now = 1,000,000 and start = 999,990 the gap is 10 < 60, so since = 1,000,000 −
        // 259,200 = 740,800. With start = 900,000, since = 900,000.
        final long since = now - start < 60 ? now - DEFAULT_SYNC_SECONDS : start;
        sdk.sync(new ResultCallback() {
            @Override
            public void finished() {
                // Taken after the sync finishes, so the window includes data written during the
                // sync.
                long end = System.currentTimeMillis() / 1000;
                // Fetching and grouping run on whatever thread the SDK calls finished on; only the
                // delivery moves to the main thread.
                final BraceletSyncBean bean = buildSyncBean(sdk.fetchActivity(since, end), sdk.fetchHeart(since, end), mac);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.uploadBraceletData(bean);
                    }
                });
            }

            @Override
            public void onError(Throwable tr) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSyncFailed();
                    }
                });
            }
        });
    }

    private BraceletSyncBean buildSyncBean(List<BongBlock> blocks, List<DBHeart> hearts, String mac) {
        List<Map<String, Object>> steps = new ArrayList<>();
        List<Map<String, Object>> runs = new ArrayList<>();
        List<Map<String, Object>> sleeps = new ArrayList<>();
        List<Map<String, Object>> heartRates = new ArrayList<>();
        if (blocks != null) {
            for (BongBlock block : blocks) {
                SportType type = block.getSportType();
                Map<String, Object> item = new HashMap<>();
                item.put("startTime", block.getStart_time());
                item.put("endTime", block.getEnd_time());
                // Sleep-stage blocks go to sleeps whatever their step count and keep their present
                // type. Other blocks are kept only with a positive step count, runs apart from the
                // rest, so zero-step non-sleep blocks are dropped.
                if (type == SportType.LightSleep || type == SportType.DeepSleep || type == SportType.WakeUp) {
                    item.put("type", block.getPresent_type());
                    sleeps.add(item);
                } else if (block.getSteps() > 0) {
                    item.put("steps", block.getSteps());
                    item.put("distance", block.getDistance());
                    item.put("calories", block.getEnergy());
                    (type == SportType.Run ? runs : steps).add(item);
                }
            }
        }
        if (hearts != null) {
            for (DBHeart heart : hearts) {
                // Samples without a time or a value are skipped rather than sent with nulls.
                if (heart.getTimestamp() == null || heart.getHeart() == null) {
                    continue;
                }
                Map<String, Object> item = new HashMap<>();
                item.put("time", heart.getTimestamp());
                item.put("heartRate", heart.getHeart());
                heartRates.add(item);
            }
        }
        // Arguments are in the order steps, heart rates, runs, sleeps, mac, which differs from the
        // order the lists are declared.
        return new BraceletSyncBean(steps, heartRates, runs, sleeps, mac);
    }
}
