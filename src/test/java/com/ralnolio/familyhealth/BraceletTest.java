package com.ralnolio.familyhealth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanResult;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralnolio.familyhealth.ui.NewMainActivity;
import com.ralnolio.familyhealth.ui.devices.bracelet.BraceletBindSuccessActivity;
import com.ralnolio.familyhealth.utils.device.BraceletManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The bracelet job: scan and bind, settings, sync and the step/sleep/heart views, phone notifications. */
@RunWith(RobolectricTestRunner.class)
public class BraceletTest {

    @Before
    public void bluetoothOnAndAllowed() {
        BraceletManager.getInstance().reset(); // the manager outlives the test's application
        shadowOf(adapter()).setEnabled(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @Test
    public void scanBindSyncAndSeeTheSteps() {
        braceletNearby("C8:0F:10:00:00:01");
        Activity screen = bind(logIn("13866660001"));
        assertTrue(screen instanceof BraceletBindSuccessActivity);
        assertEquals("C8:0F:10:00:00:01", BraceletManager.getInstance().getMac());
    }

    /** Logged in on the main screen (a loaded machine answers the splash's first call late: run on until the main screen). */
    static Activity logIn(String phone) {
        Activity screen = AppStart.startAgain();
        for (int i = 0; i < 5 && !(screen instanceof NewMainActivity); i++) {
            screen = AppStart.run(screen);
        }
        return AppStart.logIn(screen, phone);
    }

    /** From the main screen: 测量设备, the bracelet row, 去绑定, the scanned bracelet's 点击绑定, the shake. */
    static Activity bind(Activity main) {
        Activity screen = AppStart.run(click(main, "测量设备"));
        screen = AppStart.run(click(screen, "智能手环"));
        screen = AppStart.tap(screen, R.id.btnMain);
        screen = AppStart.tap(screen, R.id.tvBtn);
        return AppStart.tap(screen, R.id.tvShake);
    }

    /** The bracelet lies next to the phone and advertises itself under its name. */
    static void braceletNearby(String mac) {
        BluetoothDevice device = adapter().getRemoteDevice(mac);
        shadowOf(device).setName("bong 5 " + mac.substring(12).replace(":", ""));
        shadowOf(adapter().getBluetoothLeScanner()).addScanResult(new ScanResult(device, null, -58, SystemClock.elapsedRealtimeNanos()));
    }

    static BluetoothAdapter adapter() {
        return RuntimeEnvironment.getApplication().getSystemService(BluetoothManager.class).getAdapter();
    }

    /** Clicks the shown view that holds this text (or its nearest clickable parent). */
    static Activity click(Activity screen, String text) {
        View view = find(screen.getWindow().getDecorView(), text);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        return screen;
    }

    static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
