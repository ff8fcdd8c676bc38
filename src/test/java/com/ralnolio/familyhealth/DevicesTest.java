/*
 * Drives the app through the screens of its measuring devices as a user would: each test logs in a
 * phone of its own through deviceList or AppStart, then taps, types and reads views by id or by
 * the text they show. The setup turns Bluetooth on, grants the location and Bluetooth permissions
 * and resets both meter libraries with meterInReach. A test calls meterInReach again to give the
 * scan a named meter, and a reading, before the tap that starts scanning or measuring. Server
 * answers may come late, so settle reruns the app a few times until the expected screen state
 * appears. find, tapRow and tapItem locate views by their shown text.
 */
package com.ralnolio.familyhealth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.clj.fastble.BleManager;
import com.iknet.iknetbluetoothlibrary.BluetoothManager;
import com.iknet.iknetbluetoothlibrary.MeasurementResult;
import com.ralnolio.familyhealth.ui.NewMainActivity;
import com.ralnolio.familyhealth.ui.devices.DeviceListActivity;
import com.ralnolio.familyhealth.ui.devices.blood.BloodDataActivity;
import com.ralnolio.familyhealth.ui.devices.gi.BloodSugarActivity;
import com.ralnolio.familyhealth.ui.devices.gi.MeasureDeviceActivity;
import com.ralnolio.familyhealth.ui.home.HomeDeviceActivity;
import com.ralnolio.familyhealth.ui.mine.MyReportListActivity;
import com.ralnolio.familyhealth.utils.PreUtils;
import com.ralnolio.familyhealth.widget.dialog.SearchDevicesFailDialog;

import java.io.File;
import java.time.Duration;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Predicate;

import org.junit.Before;
import com.luck.picture.lib.PictureSelector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

/** The measuring devices: the device list, the blood-pressure meter, the dashboard. */
@RunWith(RobolectricTestRunner.class)
public class DevicesTest {

    /**
     * Runs before each test. The stored preferences are cleared first, so the next start is logged
     * out. At the end the BLE system feature is declared on the shadow package manager, so a
     * hasSystemFeature check for it returns true.
     */
    @Before
    public void bluetoothOnAndPermitted() {
        PreUtils.getInstance().clearAll(); // each test starts logged out
        BluetoothAdapter.getDefaultAdapter().enable();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        // Both meter libraries are set here with null meters. Each test that needs a meter sets
        // one again before scanning, and bloodPressureMeterRules relies on its first search
        // finding nothing.
        BluetoothManager.meterInReach(null, null, null);
        BleManager.meterInReach(null, null, 'G', 0);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
    }

    /**
     * Binds the meter and takes a 135/88 reading with pulse 76. It then follows that reading to
     * the records list, to the mine tab's device card and to the dashboard.
     */
    @Test
    public void bloodPressureMeterBindsAndMeasures() {
        Activity list = deviceList("13855550001");
        assertTrue(shows(list, "脉搏波血压计"));
        Activity blood = tapRow(list, "脉搏波血压计");
        // The meter is in reach with no reading yet, so the scan screen lists it by name and its
        // row's tvBtn binds it.
        BluetoothManager.meterInReach(meter("BP-88B"), "4100", null);
        Activity scan = AppStart.tap(blood, R.id.btnMain);
        Activity bound = tapRow(scan, "BP-88B", R.id.tvBtn);
        assertTrue(shows(bound, "绑定成功"));

        // The same meter now also carries a reading, which the start button v_startcheck will
        // receive.
        BluetoothManager.meterInReach(meter("BP-88B"), "4100", new MeasurementResult(135, 88, 76));
        Activity data = AppStart.tap(bound, R.id.btnMain);
        assertTrue(data instanceof BloodDataActivity);
        // The reading arrives after the tap, so settle reruns the app until the systolic field is
        // no longer empty.
        data = settle(AppStart.tap(data, R.id.v_startcheck), s -> !text(s, R.id.v_data_shrinkp).isEmpty());
        assertEquals("135", text(data, R.id.v_data_shrinkp));
        assertEquals("88", text(data, R.id.v_data_diastolep));
        assertEquals("76", text(data, R.id.v_data_heart));
        assertEquals(View.VISIBLE, data.findViewById(R.id.v_flag2).getVisibility()); // normal

        Activity records = settle(AppStart.tap(data, R.id.tvRightContent), s -> shows(s, "血压:"));
        assertTrue(shows(records, "血压:135/88"));
        assertTrue(shows(records, "心率:76"));
        records.finish();
        // From the records, each screen is finished in turn, walking back down the stack until the
        // main screen is on top.
        Activity main = AppStart.run(AppStart.run(records));
        while (!(main instanceof NewMainActivity)) {
            main.finish();
            main = AppStart.run(main);
        }
        main = settle(AppStart.tap(main, R.id.tv_mine), s -> shows(s, "收缩压"));  // the mine tab's device card
        assertEquals("135", text(main.findViewById(R.id.vgItemDevice1), R.id.tvData));
        Activity dashboard = settle(AppStart.tap(main, R.id.vgMore), s -> find(s.getWindow().getDecorView(), "血压正常") != null);
        // The field may hold more than the number, so non-digits are stripped first; a text such
        // as "135mmHg" would become "135".
        assertEquals("135", text(dashboard, R.id.tvNum1).replaceAll("\\D", ""));
    }

    /**
     * Covers a failed search, a low battery, a high reading and unbinding, with a phone of its
     * own.
     */
    @Test
    public void bloodPressureMeterRules() {
        Activity list = deviceList("13855550005");
        Activity scan = AppStart.tap(tapRow(list, "脉搏波血压计"), R.id.btnMain);
        // Sixty seconds of main-looper time pass with no meter set, and the following run lets the
        // failed-search dialog come up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60)); // no meter within reach: the search times out
        AppStart.run(scan);
        assertTrue(ShadowDialog.getLatestDialog() instanceof SearchDevicesFailDialog && ShadowDialog.getLatestDialog().isShowing());
        Activity blood = back(scan, 1); // another user's meter than the first test's: a meter binds to one user
        BluetoothManager.meterInReach(meter("BP-88B-0005"), "3500", null);
        // Binds through the scan screen and opens the measuring screen in one chain; each tap
        // returns the screen on top after it.
        Activity data = AppStart.tap(tapRow(AppStart.tap(blood, R.id.btnMain), "BP-88B-0005", R.id.tvBtn), R.id.btnMain);
        AppStart.tap(data, R.id.v_startcheck);
        // The test expects the "3500" setting to end in this toast with the measuring overlay left
        // hidden. The "4100" used in the other calls lets the measurement go on.
        assertEquals("电压不足，请先充电", ShadowToast.getTextOfLatestToast()); // a low meter battery: no measurement
        assertEquals(View.GONE, data.findViewById(R.id.v_starting_dialog).getVisibility());

        BluetoothManager.meterInReach(meter("BP-88B-0005"), "4100", new MeasurementResult(150, 95, 80));
        settle(AppStart.tap(data, R.id.v_startcheck), s -> !text(s, R.id.v_data_shrinkp).isEmpty());
        // 150 over 95 is above both 140 and 90, so the high flag v_flag3 shows instead of the
        // v_flag2 seen with 135/88.
        assertEquals(View.VISIBLE, data.findViewById(R.id.v_flag3).getVisibility()); // above 140/90: high
        assertTrue(text(data, R.id.v_value_tip).contains("偏高"));

        // Compares by identity: screens are finished one by one until the run returns the same
        // device-list object opened at the start.
        while (data != list) {
            data.finish();
            data = AppStart.run(data);
        }
        // The row now opens the bound meter's screen. Its btnSub starts the unbind, the dialog's
        // yes confirms it, and the main button goes back to its bind label.
        blood = settle(tapRow(list, "脉搏波血压计"), s -> shows(s, "解除绑定"));
        AppStart.tap(blood, R.id.btnSub);
        blood = settle(tapDialog(blood, R.id.yes), s -> shows(s, "去绑定"));
        assertEquals("去绑定", text(blood, R.id.btnMain)); // unbound: the meter's readings are no longer its to take
    }

    @Test
    public void glucoseMeterMeasuresAndTheReadingShowsInTheRecords() {
        Activity list = deviceList("13855550002");
        tapRow(list, "多功能检测仪");
        // Tapping the row shows a choice dialog, and its OK takes the first choice.
        Activity measure = AppStart.run(tapDialog(list, R.id.btnOk)); // 血糖, the first choice
        assertTrue(measure instanceof MeasureDeviceActivity);
        // The GATT profile from meterGatt gives the library a service and characteristic to find.
        // The test expects this 109 reading to show as 6.1 on the measuring screen.
        BleManager.meterInReach(meter("ETB04"), meterGatt(meter("ETB04")), 'G', 109); // 109 mg/dL: 6.1 mmol/L as the app reckons
        AppStart.tap(measure, R.id.btnDevice);
        List<Activity> opened = new ArrayList<>();
        // Registered after the device tap and before the condition dialog is confirmed. The first
        // activity recorded is therefore the one that confirmation opens.
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacksAdapter(opened));
        measure = settle(tapDialog(measure, R.id.btnOk), s -> s instanceof MeasureDeviceActivity); // 空腹, the first condition
        Activity sugar = opened.get(0); // finished with the reading saved; its result goes back as the system delivers it
        assertTrue(sugar instanceof BloodSugarActivity && sugar.isFinishing());
        // The test reruns until the condition label shows; only then are the value and its verdict
        // read.
        measure = settle(measure, s -> shows(s, "空腹"));
        assertEquals("6.1", text(measure, R.id.tvMeasureValue));
        assertEquals("正常", text(measure, R.id.tvMeasureReslut));

        Activity records = settle(AppStart.tap(measure, R.id.btnRecord), s -> shows(s, "6.1"));
        assertTrue(shows(records, "空腹"));
    }

    @Test
    public void medicalKitBindsByPhoneAndCodeToAMemberAndShowsTheirData() {
        Activity list = deviceList("13855550003");
        Activity kit = tapRow(list, "小熊智慧药箱");
        Activity bind = AppStart.tap(kit, R.id.btnGoBind);
        ((EditText) bind.findViewById(R.id.etActivePhone)).setText("13900001111"); // the phone the kit was activated with
        // The code is requested first, then read from BackendServer for the same phone and typed
        // in.
        AppStart.tap(bind, R.id.btnGetActiveVerCode);
        ((EditText) bind.findViewById(R.id.etActiveVerCode)).setText(BackendServer.smsCode("13900001111"));
        // Binding leads to the member list, and settle waits until the member "爸爸" shows.
        Activity members = settle(AppStart.tap(bind, R.id.btnBind), s -> shows(s, "爸爸"));
        tapItem(members, "爸爸");
        // v_subtim submits the chosen member; the finished screen is recognised by its btnLookData
        // button.
        Activity done = settle(AppStart.tap(members, R.id.v_subtim), s -> s.findViewById(R.id.btnLookData) != null);
        List<Activity> opened = new ArrayList<>();
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacksAdapter(opened));
        AppStart.tap(done, R.id.btnLookData); // opens the main screen with the dashboard above it
        // Of the screens created by the tap, the first HomeDeviceActivity is taken. Optional.get
        // throws if there is none, which fails the test.
        Activity dashboard = opened.stream().filter(a -> a instanceof HomeDeviceActivity).findFirst().get();
        settle(dashboard, s -> shows(s, "mmol/L"));
        assertTrue(shows(dashboard, "爸爸"));
        assertTrue(shows(dashboard, "7.4 mmol/L")); // the member's latest readings from the kit
        assertTrue(shows(dashboard, "82 mmHg"));
    }

    @Test
    public void uploadedHealthReportIsListedAndOpens() throws Exception {
        Activity main = settle(AppStart.startAgain(), s -> s instanceof NewMainActivity);
        main = AppStart.logIn(main, "13855550004");
        main = settle(AppStart.tap(main, R.id.tv_mine), s -> shows(s, "健康报告"));
        // The empty-list text shows the list has loaded before the upload button is used.
        Activity reports = settle(tapItem(main, "健康报告"), s -> shows(s, "暂无健康报告"));
        Activity upload = AppStart.tap(reports, R.id.btnUploadReport);
        File photo = new File(upload.getCacheDir(), "report.png");
        // The file starts with the four bytes that open a PNG signature.
        Files.write(photo.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        PictureSelector.pick(photo); // the photo the user picks
        AppStart.touch(upload.findViewById(R.id.question_imgs_add_ib));
        // Waits until the picked image's thumbnail view exists in the upload form.
        settle(upload, s -> s.findViewById(R.id.question_imgs_item_img_iv) != null);
        AppStart.tap(upload, R.id.rlSelectReport); // the picker is laid out before its button is touched
        AppStart.touch(find(upload.getWindow().getDecorView(), "确定")); // the first type, 病例
        assertEquals("病例", text(upload, R.id.tvReportType));
        // Saving returns to the report list, settled until an item's image view exists.
        reports = settle(AppStart.tap(upload, R.id.tvSave), s -> s.findViewById(R.id.ivReportImage) != null);
        assertTrue(reports instanceof MyReportListActivity);
        Activity details = AppStart.tap(reports, R.id.ivReportImage);
        assertTrue(text(details, R.id.tvToolbarTitle).endsWith("病例"));
        // With one image uploaded, the viewer's index reads "1/1".
        assertEquals("1/1", text(details, R.id.tv_image_index));
    }

    // ---- helpers ----

    /** Collects the activities created from now on. */
    static final class ActivityLifecycleCallbacksAdapter implements Application.ActivityLifecycleCallbacks {
        /**
         * Filled in creation order; the test reads it after the taps it watches.
         */
        private final List<Activity> created;

        ActivityLifecycleCallbacksAdapter(List<Activity> created) {
            this.created = created;
        }

        /**
         * Only creation is recorded; the other callbacks are left empty because the interface
         * requires all of them.
         */
        @Override public void onActivityCreated(Activity a, Bundle b) { created.add(a); }
        @Override public void onActivityStarted(Activity a) { }
        @Override public void onActivityResumed(Activity a) { }
        @Override public void onActivityPaused(Activity a) { }
        @Override public void onActivityStopped(Activity a) { }
        @Override public void onActivitySaveInstanceState(Activity a, Bundle b) { }
        @Override public void onActivityDestroyed(Activity a) { }
    }

    /** Goes back from the screen n times, as the back key would. */
    static Activity back(Activity screen, int n) {
        // Each pass finishes the top screen and runs the app, which returns the screen now on top.
        // An n of 0 returns the screen unchanged.
        for (int i = 0; i < n; i++) {
            screen.finish();
            screen = AppStart.run(screen);
        }
        return screen;
    }

    /**
     * Touches the view with this id in the dialog ShadowDialog last saw, then runs the app and
     * returns the screen on top. A dialog must have been shown, or getLatestDialog returns null
     * and the call throws.
     */
    static Activity tapDialog(Activity screen, int id) {
        AppStart.touch(ShadowDialog.getLatestDialog().findViewById(id));
        return AppStart.run(screen);
    }

    /** The meter's GATT profile: service fff0 with characteristic fff1 to write to and be notified on. */
    static BluetoothGatt meterGatt(BluetoothDevice device) {
        BluetoothGatt gatt = ShadowBluetoothGatt.newInstance(device);
        // Both UUIDs are 16-bit values, fff0 and fff1, placed in the Bluetooth base UUID.
        BluetoothGattService service = new BluetoothGattService(UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb"),
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new BluetoothGattCharacteristic(UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb"),
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_WRITE));
        // Registered on the shadow, so service discovery on this GATT reports the service.
        shadowOf(gatt).addDiscoverableService(service);
        return gatt;
    }

    /** Logs in and opens "测量设备" from the mine tab's device card. */
    static Activity deviceList(String phone) {
        Activity main = settle(AppStart.startAgain(), s -> s instanceof NewMainActivity);
        main = AppStart.logIn(main, phone);
        AppStart.tap(main, R.id.tv_mine);
        // The list loads from the server, so settle waits until its "多功能检测仪" row shows.
        Activity list = settle(AppStart.tap(main, R.id.llBindDevice), s -> shows(s, "多功能检测仪"));
        assertTrue(list instanceof DeviceListActivity);
        return list;
    }

    /**
     * Every meter has the same address, and only the name set on the shadow differs. The scan
     * screen's rows are found by that name.
     */
    static BluetoothDevice meter(String name) {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
        shadowOf(device).setName(name);
        return device;
    }

    /**
     * Taps the row's llDetails view, which opens a device's screen from the device list.
     */
    static Activity tapRow(Activity screen, String text) {
        return tapRow(screen, text, R.id.llDetails);
    }

    /** Taps the view with this id in the row that shows the text. */
    static Activity tapRow(Activity screen, String text, int id) {
        // The climb goes up from the text view until an ancestor holds the id. If the text is not
        // shown, find returns null and the loop throws. An id found in no ancestor ends the climb
        // at the top of the tree with an exception.
        View v = find(screen.getWindow().getDecorView(), text);
        while (v.findViewById(id) == null) {
            v = (View) v.getParent();
        }
        AppStart.touch(v.findViewById(id));
        return AppStart.run(screen);
    }

    /** Taps the list item that shows the text. */
    static Activity tapItem(Activity screen, String text) {
        View v = find(screen.getWindow().getDecorView(), text);
        // Climbs from the matched text view to the first ancestor with a click listener, such as
        // the row that contains it.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        AppStart.touch(v);
        return AppStart.run(screen);
    }

    static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    static String text(View root, int id) {
        // The text is trimmed, so surrounding spaces or line breaks do not upset equality checks.
        // The view must be a TextView or the cast fails.
        return ((TextView) root.findViewById(id)).getText().toString().trim();
    }

    /** Runs the app further while a server answer has not arrived yet (the machine may be slow). */
    static Activity settle(Activity screen, Predicate<Activity> arrived) {
        // Runs the app at most five extra times and returns the screen even if the condition never
        // held, so a later assertion reports the failure. If the condition is already true, the
        // same screen comes back with no run.
        for (int i = 0; i < 5 && !arrived.test(screen); i++) {
            screen = AppStart.run(screen);
        }
        return screen;
    }

    static boolean shows(Activity screen, String text) {
        return find(screen.getWindow().getDecorView(), text) != null;
    }

    /**
     * Searches depth-first, skipping hidden views with their whole subtrees, and returns the first
     * TextView (EditText included) whose text contains the string. So "血压:135/88" also matches a
     * longer line that holds it.
     */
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
