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
import android.app.Dialog;
import android.app.Notification;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.telephony.TelephonyManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.dalrerel.ble.StandInBong5;
import com.ralnolio.familyhealth.ui.NewMainActivity;
import com.ralnolio.familyhealth.ui.home.HomeDeviceActivity;
import com.ralnolio.familyhealth.ui.devices.bracelet.BraceletBindSuccessActivity;
import com.ralnolio.familyhealth.mode.BraceletSettingBean;
import com.ralnolio.familyhealth.sevice.NotifyService;
import com.ralnolio.familyhealth.utils.PreUtils;
import com.ralnolio.familyhealth.utils.device.BraceletManager;
import com.ralnolio.familyhealth.widget.LineSwitchLayout;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Deque;
import java.util.List;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The bracelet job: scan and bind, settings, sync and the step/sleep/heart views, phone notifications. */
@RunWith(RobolectricTestRunner.class)
public class BraceletTest {

    /**
     * Taken when JUnit creates the instance, one per test, so it holds the zone from before
     * bluetoothOnAndAllowed; zoneBack restores it.
     */
    private final TimeZone zone = TimeZone.getDefault();

    /**
     * The offset is 12 minus the UTC hour. At 03:40 UTC it is +9, so local time is 12:40; at 20:10
     * UTC it is -8, so 12:10. For every UTC hour the offset stays within -11..+12, so local time
     * is always 12:00-12:59.
     */
    @Before
    public void bluetoothOnAndAllowed() {
        // the day's records below lie before now: the phone's clock shows a time past noon
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(12 - OffsetDateTime.now(ZoneOffset.UTC).getHour())));
        // Both are cleared before each test, so every test starts with no bracelet bound, whatever
        // ran before.
        BraceletManager.getInstance().reset(); // the manager and the preferences outlive the test's application
        PreUtils.getInstance().clearAll();
        shadowOf(adapter()).setEnabled(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @After
    public void zoneBack() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void scanBindSyncAndSeeTheSteps() {
        // Each test uses its own address; the advertised name comes from its last two bytes, here
        // "bong 5 0001".
        StandInBong5 bracelet = braceletNearby("C8:0F:10:00:00:01");
        // Epoch seconds of today's midnight in the zone set above; every record below is an offset
        // from it and lies before the 12:xx now.
        long midnight = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
        // Minutes 60-359 are 300 minutes, 5 hours asleep. The hours 1:00-1:59 and 4:00-4:59 carry
        // 5 and the other three carry 0, which gives the 2 hours light and 3 hours deep asserted
        // below.
        for (int minute = 60; minute < 6 * 60; minute++) { // asleep 1:00-6:00, turning over from 1:00 and from 4:00
            bracelet.addActivity(midnight + minute * 60, 0, minute / 60 == 1 || minute / 60 == 4 ? 5 : 0);
        }
        // 60 minutes of 50 steps each: the 3000 asserted.
        for (int minute = 0; minute < 60; minute++) { // a walk at 8:00
            bracelet.addActivity(midnight + 8 * 3600 + minute * 60, 50);
        }
        // Six readings ten minutes apart, 9:00 to 9:50: 70, 72, ... 80. The dashboard shows the
        // last one, 80.
        for (int i = 0; i <= 5; i++) { // 70-80 bpm from 9:00
            bracelet.addHeartRate(midnight + 9 * 3600 + i * 600, 70 + 2 * i);
        }
        Activity screen = bind(logIn("13866660001"));
        assertTrue(screen instanceof BraceletBindSuccessActivity);

        Activity dashboard = AppStart.tap(screen, R.id.tvLook); // 查看数据: the main screen, the dashboard on it; it syncs on opening
        assertTrue(dashboard instanceof HomeDeviceActivity);
        assertEquals("3000", text(dashboard, R.id.tvStepNum));
        assertEquals("80次/分", text(dashboard, R.id.tvHeartRateData)); // the latest
        assertEquals("5小时 0分", text(dashboard, R.id.tvSleepData));
        Activity steps = AppStart.tap(dashboard, R.id.vgStep);
        assertTrue(text(steps, R.id.tvStepNum).startsWith("3000"));
        // Finishing the screen and then running brings back the one below it.
        steps.finish();
        Activity sleep = AppStart.tap(AppStart.run(steps), R.id.vgSleep);
        assertEquals("3 小时0 分钟", text(sleep, R.id.tvDeepTime));
        assertEquals("2 小时0 分钟", text(sleep, R.id.tvLightTime));
        sleep.finish();
        Activity heart = AppStart.tap(AppStart.run(sleep), R.id.vgHeart);
        assertTrue(find(heart.getWindow().getDecorView(), "70次/分") != null);
    }

    @Test
    public void settingsAreWrittenToTheBraceletAndShownAgain() {
        StandInBong5 bracelet = braceletNearby("C8:0F:10:00:00:02");
        Activity settings = AppStart.tap(bind(logIn("13866660002")), R.id.tvSetting);

        // an alarm at 7:30 on Monday and Wednesday: the bracelet gets weekday bits 1 and 3, the list shows the two days
        Activity clock = AppStart.tap(AppStart.tap(settings, R.id.clockSetting), R.id.tvAddClock);
        // Pickers come in layout order, and the second is the minute wheel. The listener is called
        // by hand because NumberPicker.setValue does not notify it.
        NumberPicker minutes = wheels(clock)[1];
        shadowOf(minutes).getOnValueChangeListener().onValueChange(minutes, 0, 30);
        AppStart.tap(clock, R.id.repeat);
        Dialog days = ShadowDialog.getLatestDialog();
        // The five other days are touched, so only Monday and Wednesday stay chosen.
        for (int day : new int[]{R.id.itemSunday, R.id.itemTuesday, R.id.itemThursday, R.id.itemFriday, R.id.itemSaturday}) {
            AppStart.touch(days.findViewById(day));
        }
        AppStart.touch(days.findViewById(R.id.yes));
        Activity clocks = AppStart.tap(clock, R.id.tvRightContent);
        // Bytes count from 0: FE is [0] and 3A is [4], so open is [6], hour [7], minute [8] and
        // weekdays [10].
        byte[] alarm = bracelet.lastCommand(0x3A); // FE EA 10 0C 3A index open hour minute repeatType weekdays date
        assertEquals(1, alarm[6]); // a new alarm is on
        assertEquals(7, alarm[7]);
        assertEquals(30, alarm[8]);
        assertEquals(0b1010, alarm[10]);
        assertTrue(find(clocks.getWindow().getDecorView(), "07:30") != null);
        assertTrue(find(clocks.getWindow().getDecorView(), "周一 周三") != null);
        // switched off from the list, the alarm read back from the server keeps its two days
        AppStart.touch(((RecyclerView) clocks.findViewById(R.id.recyclerView)).findViewById(R.id.ivSwitch));
        AppStart.run(clocks);
        assertEquals(0, bracelet.lastCommand(0x3A)[6]);
        assertEquals(0b1010, bracelet.lastCommand(0x3A)[10]);
        clocks.finish();

        // the move reminder and the automatic heart-rate measuring, on, written, shown on again
        Activity move = AppStart.tap(AppStart.run(clocks), R.id.moveRemind);
        AppStart.tap(move, R.id.switchMoveRemind);
        assertEquals(1, bracelet.lastCommand(0x71)[8]); // FE EA 10 09 71 02(sit reminder) 00 00 on
        move.finish();
        Activity heart = AppStart.tap(AppStart.run(move), R.id.autoHeatRateSetting);
        AppStart.tap(heart, R.id.autoDetection);
        // Byte 5 holds the interval in five-minute steps: 30 minutes is 6.
        assertEquals(30 / 5, bracelet.lastCommand(0x1F)[5]); // every 30 minutes
        heart.finish();
        // Settings is finished and then opened again from the bracelet screen. The new screen
        // reads the saved values, so the checks below test what was stored, not the old screen's
        // state.
        settings = AppStart.run(heart);
        settings.finish();
        settings = AppStart.tap(AppStart.run(settings), R.id.btnMain); // the bracelet screen below: 设置
        move = AppStart.tap(settings, R.id.moveRemind);
        assertTrue(((LineSwitchLayout) move.findViewById(R.id.switchMoveRemind)).isSwitchOpen());
        move.finish();
        heart = AppStart.tap(AppStart.run(move), R.id.autoHeatRateSetting);
        assertTrue(((LineSwitchLayout) heart.findViewById(R.id.autoDetection)).isSwitchOpen());
        heart.finish();

        // the running page switched off on the display settings: the bracelet's screen flags lose it
        Activity display = AppStart.tap(AppStart.run(heart), R.id.displaySetting);
        AppStart.tap(display, R.id.runningSetting);
        assertEquals(5, bracelet.lastCommand(0x71)[5]); // FE EA 10 09 71 05(screen) 00 00 flags
        assertEquals(0, bracelet.lastCommand(0x71)[8] & 0b1000);
        display.finish();
        Activity dial = AppStart.run(AppStart.tap(AppStart.run(display), R.id.watchesDishSetting));
        assertEquals(View.VISIBLE, ((ViewGroup) dial.findViewById(R.id.vgItemSelect)).getChildAt(1).getVisibility()); // the stored style 1
    }

    @Test
    public void aBraceletBoundBeforeANewInstallIsStillBoundAndUnbinds() {
        braceletNearby("C8:0F:10:00:00:03");
        bind(logIn("13866660003"));
        BraceletManager.getInstance().reset(); // the app installed anew: nothing of the bracelet kept on the phone
        PreUtils.getInstance().clearAll();

        // Nothing is kept on the phone, so the bound address asserted next can only come back
        // through the login.
        Activity list = AppStart.run(click(logIn("13866660003"), "测量设备"));
        assertEquals("C8:0F:10:00:00:03", BraceletManager.getInstance().getMac());
        assertTrue(find(list.getWindow().getDecorView(), "已绑定") != null);
        Activity bracelet = AppStart.tap(AppStart.run(click(list, "智能手环")), R.id.btnSub); // 解除绑定
        AppStart.touch(ShadowDialog.getLatestDialog().findViewById(R.id.yes));
        AppStart.run(bracelet);
        assertEquals("去绑定", text(bracelet, R.id.btnMain));
        bracelet.finish();
        list = AppStart.run(bracelet);
        assertTrue(find(list.getWindow().getDecorView(), "已绑定") == null);
    }

    @Test
    public void aPhoneNotificationReachesTheBraceletOutsideTheQuietHours() {
        StandInBong5 bracelet = braceletNearby("C8:0F:10:00:00:04");
        Activity screen = bind(logIn("13866660004"));
        // onListenerConnected is called by hand; the test plays the system's part.
        NotifyService listener = Robolectric.buildService(NotifyService.class).create().bind().get(); // as the system binds it
        listener.onListenerConnected();
        listener.onStartCommand(null, 0, 1); // and started, as it restarts itself
        BraceletManager.getInstance().connect(); // in the background, as the app does for a bound bracelet
        notify(listener, screen, "张三: 晚上吃什么");
        assertEquals(Collections.singletonList("WeChat\n张三: 晚上吃什么"), bracelet.shown()); // do-not-disturb off

        BraceletSettingBean setting = BraceletManager.getInstance().getSetting();
        setting.setNotAlert(1);
        // Local time is 12:xx (see bluetoothOnAndAllowed), so this window runs from 11:00 to 13:59
        // and covers now; the second message is kept back.
        LocalTime now = LocalTime.now();
        setting.setNotAlertStart(now.minusHours(1).getHour() + ":00"); // quiet from an hour ago to an hour on
        setting.setNotAlertEnd(now.plusHours(1).getHour() + ":59");
        notify(listener, screen, "李四: 在吗");
        // A window from 22:00 to 7:00 wraps past midnight; 12:xx lies outside it, so the third
        // message is shown.
        setting.setNotAlertStart("22:00"); // quiet over the night only
        setting.setNotAlertEnd("7:00");
        notify(listener, screen, "王五: 明天见");
        assertEquals(Arrays.asList("WeChat\n张三: 晚上吃什么", "WeChat\n王五: 明天见"), bracelet.shown());
        shadowOf(screen.getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_RINGING, "13900001111");
        AppStart.run(screen);
        assertEquals("13900001111\n13900001111", bracelet.shown().get(2)); // a call rings on the bracelet too
        assertEquals(3, bracelet.shown().size()); // once
    }

    @Test
    public void aSyncWithNoRecordsUploadsNothingAndSucceeds() {
        braceletNearby("C8:0F:10:00:00:05");
        Activity dashboard = AppStart.tap(bind(logIn("13866660005")), R.id.tvLook);
        AppStart.tap(dashboard, R.id.tvRightContent); // 同步
        assertEquals("同步成功", ShadowToast.getTextOfLatestToast());
        assertEquals("0", text(dashboard, R.id.tvStepNum));
    }

    /** WeChat posts a notification on the phone; the app's listener hears it as the system hands it over. */
    static void notify(NotifyService listener, Activity screen, String ticker) {
        // Only the ticker is set. The bracelet shows the app's name, a newline, then the ticker.
        Notification notification = new Notification();
        notification.tickerText = ticker;
        // The package names the sending app; id 1, no tag, uid 0, posted now.
        listener.onNotificationPosted(new StatusBarNotification("com.tencent.mm", "com.tencent.mm", 1, null, 0, 0, notification,
                Process.myUserHandle(), null, System.currentTimeMillis()), null);
        AppStart.run(screen);
    }

    /**
     * Depth-first, with children pushed in reverse so they pop in layout order. A NumberPicker's
     * own children are not searched.
     */
    static NumberPicker[] wheels(Activity screen) {
        List<NumberPicker> found = new ArrayList<>();
        Deque<View> views = new ArrayDeque<>(Collections.singleton(screen.getWindow().getDecorView()));
        while (!views.isEmpty()) {
            View view = views.pop();
            if (view instanceof NumberPicker) {
                found.add((NumberPicker) view);
            } else if (view instanceof ViewGroup) {
                for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                    views.push(((ViewGroup) view).getChildAt(i));
                }
            }
        }
        return found.toArray(new NumberPicker[0]);
    }

    static String text(Activity screen, int id) {
        // Trimmed, so padding around a label does not count.
        return ((TextView) screen.findViewById(id)).getText().toString().trim();
    }

    /** Logged in on the main screen (a loaded machine answers the splash's first call late: run on until the main screen). */
    static Activity logIn(String phone) {
        Activity screen = AppStart.startAgain();
        // Up to five more runs, each at least eight seconds of app time.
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
    static StandInBong5 braceletNearby(String mac) {
        BluetoothDevice device = adapter().getRemoteDevice(mac);
        // mac.substring(12) takes the last two bytes: "C8:0F:10:00:00:01" gives "00:01", so the
        // name is "bong 5 0001".
        shadowOf(device).setName("bong 5 " + mac.substring(12).replace(":", ""));
        // No scan record and a -58 dBm signal, stamped now on the elapsed-realtime clock that scan
        // results use.
        shadowOf(adapter().getBluetoothLeScanner()).addScanResult(new ScanResult(device, null, -58, SystemClock.elapsedRealtimeNanos()));
        return StandInBong5.getRemoteDevice(mac);
    }

    static BluetoothAdapter adapter() {
        return RuntimeEnvironment.getApplication().getSystemService(BluetoothManager.class).getAdapter();
    }

    /** Clicks the shown view that holds this text (or its nearest clickable parent). */
    static Activity click(Activity screen, String text) {
        View view = find(screen.getWindow().getDecorView(), text);
        // Climbs to the nearest ancestor with a click listener; the text view itself is used if it
        // has one.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        AppStart.touch(view);
        return screen;
    }

    /**
     * Depth-first, and the first match wins. It matches by contains, not equals, so a short text
     * also matches longer labels. A view that is not VISIBLE hides its whole subtree.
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
