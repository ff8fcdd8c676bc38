package com.dalrerel.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.dalrerel.sdk.model.Bong5Alarm;
import cn.dalrerel.sdk.db.DBHeart;
import cn.dalrerel.sdk.model.BongBlock;
import cn.dalrerel.sdk.model.SportType;
import com.dalrerel.ble.BLEInitCallback;
import com.dalrerel.ble.StandInBong5;
import com.dalrerel.ble.bongf.Bong5BleManager;
import com.dalrerel.ble.x.HexUtils;
import com.dalrerel.ble.x.request.XRequest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** What the bong 5 is told: the frames of a setting, and a sync turned into stored time blocks. */
@RunWith(RobolectricTestRunner.class)
public class Bong5ManagerTest {

    /**
     * One class serves both callbacks. Any outcome sets done, and await fails on a 15-second
     * timeout or on any recorded error.
     */
    static class Result implements ResultCallback, BLEInitCallback {
        volatile boolean done;
        volatile Throwable error;

        @Override public void finished() { done = true; }
        @Override public void onError(Throwable tr) { error = tr; done = true; }
        @Override public void onSuccess() { done = true; }
        /**
         * A connect failure is recorded as an error that carries the code.
         */
        @Override public boolean onFailure(int code) { error = new Exception("connect " + code); done = true; return false; }

        void await() throws InterruptedException {
            for (long end = System.currentTimeMillis() + 15000; !done && System.currentTimeMillis() < end; ) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(5);
            }
            assertTrue("no callback", done);
            assertNull(error);
        }
    }

    @Test
    public void alarmAndScreenContentAreWrittenAsFeeaFrames() {
        final List<String> written = new ArrayList<>();
        // Overriding addRequest records each request's first frame as uppercase hex. Nothing is
        // sent, so no bracelet is needed.
        Bong5ManagerImpl bong = new Bong5ManagerImpl(new Bong5BleManager(RuntimeEnvironment.getApplication()) {
            @Override public void addRequest(XRequest request) {
                written.add(HexUtils.bytesToHex(request.getCommand()[0]).toUpperCase());
            }
        });
        // The fourth byte is the whole frame's length: 12 bytes (0x0C) here and 9 (0x09) for the
        // screen frame. 07:30 becomes 07 1E, date 15 becomes 0F, and five leading true days become
        // 1F.
        Bong5Alarm alarm = new Bong5Alarm();
        alarm.setIndex(2);
        alarm.setOpen(true);
        alarm.setHour(7);
        alarm.setMinute(30);
        alarm.setRepeatType(1);
        alarm.setRepeatList(Arrays.asList(true, true, true, true, true, false, false));
        alarm.setDate(15);
        bong.setAlarms(alarm, new Result());
        // The four flags true, false, true, true are packed with the first as bit 0: binary 1101
        // is 0x0D.
        bong.setScreenContent(true, false, true, true, new Result());

        // FE EA 10 len 3A: index, on, 07:30, repeat type, Mon-Fri bits, date
        assertEquals("FEEA100C3A0201071E011F0F", written.get(0));
        // FE EA 10 len 71 setting 05 (screen): pace, heart rate and goal bits
        assertEquals("FEEA1009710500000D", written.get(1));
    }

    @Test
    public void syncStoresBlocksComputedFromTheBraceletsRecords() throws Exception {
        long now = System.currentTimeMillis() / 1000;
        // Aligned to a 600-second boundary an hour back, so 30 minute records fill exactly three
        // blocks. For example, now 7250 gives 7250 - 50 - 3600 = 3600.
        long start = now - now % 600 - 3600;
        String mac = "C0:B0:00:00:00:05";
        StandInBong5 bracelet = StandInBong5.getRemoteDevice(mac);
        for (int minute = 0; minute < 30; minute++) {
            // Minutes 0-9 give 10 × 30 = 300 steps (Walk), minutes 10-19 give 10 × 120 = 1200
            // (Run), and minutes 20-29 give 0 (Quiet).
            bracelet.addActivity(start + minute * 60, minute < 10 ? 30 : minute < 20 ? 120 : 0);
        }
        bracelet.addHeartRate(start + 900, 96);
        Bong5BleManager ble = new Bong5BleManager(RuntimeEnvironment.getApplication());
        Result connected = new Result();
        ble.connect(mac, connected);
        connected.await();

        Bong5ManagerImpl bong = new Bong5ManagerImpl(ble);
        Result synced = new Result();
        bong.sync(synced);
        synced.await();
        ble.disconnect();

        // Blocks come back newest first, so the quiet block is at index 0 and the block starting
        // at start is last.
        List<BongBlock> blocks = bong.fetchActivity(start, start + 1800);
        assertEquals(3, blocks.size());
        assertEquals(0, blocks.get(0).getSteps());
        assertEquals(SportType.Quiet, blocks.get(0).getSportType());
        assertEquals(1200, blocks.get(1).getSteps());
        assertEquals(SportType.Run, blocks.get(1).getSportType());
        assertEquals(300, blocks.get(2).getSteps());
        assertEquals(SportType.Walk, blocks.get(2).getSportType());
        assertEquals(start, blocks.get(2).getStart_time());
        // One curve point per minute record, so 30.
        assertEquals(30, bong.fetchCurve(start, start + 1800).size());
        List<DBHeart> hearts = bong.fetchHeart(start, start + 1800);
        assertEquals(1, hearts.size());
        assertEquals(96, (int) hearts.get(0).getHeart());
    }
}
