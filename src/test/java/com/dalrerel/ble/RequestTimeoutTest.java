package com.dalrerel.ble;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dalrerel.ble.bongf.Bong5BleManager;
import com.dalrerel.ble.bongf.BongFCoder;
import com.dalrerel.ble.x.request.XPerReadRequest;
import com.dalrerel.ble.x.request.XPerReadResponse;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A request that waits for an answer the bracelet never sends ends in an error. */
@RunWith(RobolectricTestRunner.class)
public class RequestTimeoutTest {

    /**
     * Written by the BLE callbacks and polled by the test thread, so they are volatile.
     */
    private volatile boolean connected;
    private volatile Exception error;

    @Test
    public void unansweredReadRequestReportsTimeout() throws Exception {
        Bong5BleManager ble = new Bong5BleManager(RuntimeEnvironment.getApplication());
        ble.connect("C0:B0:00:00:00:06", new BLEInitCallback() {
            @Override public void onSuccess() { connected = true; }
            @Override public boolean onFailure(int code) { return false; }
        });
        // Under Robolectric, main-looper callbacks run only when the looper is idled. pumpUntil
        // does that for up to 15 seconds.
        pumpUntil(15000, true);
        assertTrue(connected);

        // the bracelet acknowledges the write but sends no frame back
        ble.addRequest(new XPerReadRequest(BongFCoder.encodeCommand33(1), new XPerReadResponse() {
            @Override public void onReceive(byte[] result) { }
            @Override public void onCommandSuccess() { }
            @Override public void onError(Exception e) { error = e; }
        }));
        pumpUntil(15000, false);
        // Disconnects before the assertion, so the connection closes whether or not the test
        // passes.
        ble.disconnect();
        // On failure the message shows the error that did arrive, or "null".
        assertTrue(String.valueOf(error), error instanceof BleTimeoutException);
    }

    /**
     * Idles the main looper every 5 ms until connected (connecting) or an error arrives, or time
     * runs out. It never fails the test itself; the asserts after it do.
     */
    private void pumpUntil(long millis, boolean connecting) throws InterruptedException {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end
                && (connecting ? !connected : error == null); ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }
}
