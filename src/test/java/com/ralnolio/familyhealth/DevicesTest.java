package com.ralnolio.familyhealth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iknet.iknetbluetoothlibrary.BluetoothManager;
import com.iknet.iknetbluetoothlibrary.MeasurementResult;
import com.ralnolio.familyhealth.ui.NewMainActivity;
import com.ralnolio.familyhealth.ui.devices.DeviceListActivity;
import com.ralnolio.familyhealth.ui.devices.blood.BloodDataActivity;

import java.util.function.Predicate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The measuring devices (issue 16): the device list, the blood-pressure meter, the dashboard. */
@RunWith(RobolectricTestRunner.class)
public class DevicesTest {

    @Before
    public void bluetoothOnAndPermitted() {
        BluetoothAdapter.getDefaultAdapter().enable();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothManager.meterInReach(null, null, null);
    }

    @Test
    public void bloodPressureMeterBindsAndMeasures() {
        Activity list = deviceList("13855550001");
        assertTrue(shows(list, "脉搏波血压计"));
        Activity blood = tapRow(list, "脉搏波血压计");
        BluetoothManager.meterInReach(meter("BP-88B"), "4100", null);
        Activity scan = AppStart.tap(blood, R.id.btnMain);
        Activity bound = tapRow(scan, "BP-88B", R.id.tvBtn);
        assertTrue(shows(bound, "绑定成功"));

        BluetoothManager.meterInReach(meter("BP-88B"), "4100", new MeasurementResult(135, 88, 76));
        Activity data = AppStart.tap(bound, R.id.btnMain);
        assertTrue(data instanceof BloodDataActivity);
        data = settle(AppStart.tap(data, R.id.v_startcheck), s -> !text(s, R.id.v_data_shrinkp).isEmpty());
        assertEquals("135", text(data, R.id.v_data_shrinkp));
        assertEquals("88", text(data, R.id.v_data_diastolep));
        assertEquals("76", text(data, R.id.v_data_heart));
        assertEquals(View.VISIBLE, data.findViewById(R.id.v_flag2).getVisibility()); // normal

        Activity records = settle(AppStart.tap(data, R.id.tvRightContent), s -> shows(s, "血压:"));
        assertTrue(shows(records, "血压:135/88"));
        assertTrue(shows(records, "心率:76"));
        records.finish();
        Activity main = AppStart.run(AppStart.run(records));
        while (!(main instanceof NewMainActivity)) {
            main.finish();
            main = AppStart.run(main);
        }
        main = settle(AppStart.tap(main, R.id.tv_mine), s -> shows(s, "收缩压"));  // the mine tab's device card
        assertEquals("135", text(main.findViewById(R.id.vgItemDevice1), R.id.tvData));
        Activity dashboard = settle(AppStart.tap(main, R.id.vgMore), s -> find(s.getWindow().getDecorView(), "血压正常") != null);
        assertEquals("135", text(dashboard, R.id.tvNum1).replaceAll("\\D", ""));
    }

    // ---- helpers ----

    /** Logs in and opens "测量设备" from the mine tab's device card. */
    static Activity deviceList(String phone) {
        Activity main = settle(AppStart.startAgain(), s -> s instanceof NewMainActivity);
        main = AppStart.logIn(main, phone);
        AppStart.tap(main, R.id.tv_mine);
        Activity list = settle(AppStart.tap(main, R.id.llBindDevice), s -> shows(s, "多功能检测仪"));
        assertTrue(list instanceof DeviceListActivity);
        return list;
    }

    static BluetoothDevice meter(String name) {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
        shadowOf(device).setName(name);
        return device;
    }

    static Activity tapRow(Activity screen, String text) {
        return tapRow(screen, text, R.id.llDetails);
    }

    /** Taps the view with this id in the row that shows the text. */
    static Activity tapRow(Activity screen, String text, int id) {
        View v = find(screen.getWindow().getDecorView(), text);
        while (v.findViewById(id) == null) {
            v = (View) v.getParent();
        }
        v.findViewById(id).performClick();
        return AppStart.run(screen);
    }

    static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString().trim();
    }

    /** Runs the app further while a server answer has not arrived yet (the machine may be slow). */
    static Activity settle(Activity screen, Predicate<Activity> arrived) {
        for (int i = 0; i < 5 && !arrived.test(screen); i++) {
            screen = AppStart.run(screen);
        }
        return screen;
    }

    static boolean shows(Activity screen, String text) {
        return find(screen.getWindow().getDecorView(), text) != null;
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
