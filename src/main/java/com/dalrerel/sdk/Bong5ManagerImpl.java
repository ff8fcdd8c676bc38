/*
 * Turns bong 5 calls into queued BLE requests on one shared BleManager. Settings, periods, alarms,
 * the user profile, the time and text notices are encoded by BongFCoder and sent through write,
 * which finishes the callback when the write request reports success. Battery, version and summary
 * go through read, which hands the characteristic value to a ValueHandler before finishing. Data
 * sync is handed to DataSyncTask. The fetch methods and addSportType touch only local storage
 * helpers and never the band.
 */
package com.dalrerel.sdk;

import cn.dalrerel.sdk.BongSdk;
import cn.dalrerel.sdk.UserHolder;
import cn.dalrerel.sdk.bong.BongBlockHelper;
import cn.dalrerel.sdk.bong.BongDayHelper;
import cn.dalrerel.sdk.bong.WaitingBlockHelper;
import cn.dalrerel.sdk.db.DBCurve;
import cn.dalrerel.sdk.db.DBHeart;
import cn.dalrerel.sdk.db.DBWaitingBlock;
import cn.dalrerel.sdk.model.Bong5Alarm;
import cn.dalrerel.sdk.model.BongBlock;
import cn.dalrerel.sdk.model.BongFTotalData;
import cn.dalrerel.sdk.model.Gender;
import cn.dalrerel.sdk.model.SportType;
import cn.dalrerel.sdk.model.User;
import cn.dalrerel.sdk.util.TotalDataParser;

import com.dalrerel.ble.BleManager;
import com.dalrerel.ble.bongf.BongFCoder;
import com.dalrerel.ble.bongf.GattProfile;
import com.dalrerel.ble.x.request.ReadRequest;
import com.dalrerel.ble.x.request.XPerReadResponse;
import com.dalrerel.ble.x.request.XResponse;
import com.dalrerel.ble.x.request.XWriteRequest;
import com.dalrerel.sdk.command.BatteryCallback;
import com.dalrerel.sdk.command.CommonResultCallback;
import com.dalrerel.sdk.command.VersionCallback;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * bong 5：设置用 BongFCoder 编码写出，手环确认写入即完成；电量、版本、总数据读 GATT 特征；同步见 DataSyncTask
 */
public class Bong5ManagerImpl implements Bong5Manager {
    // BongFCoder.encodeSetting 的 type
    private static final int SETTING_RAISE_TO_WAKE = 0x01;
    private static final int SETTING_SIT_REMINDER = 0x02;
    private static final int SETTING_TIME_FORMAT = 0x03;
    private static final int SETTING_LANGUAGE = 0x04;
    private static final int SETTING_SCREEN = 0x05;
    private static final int SETTING_STEP_GOAL = 0x06;
    private static final int SETTING_SLEEP_GOAL = 0x07;
    private static final int SETTING_WEATHER = 0x08;
    private static final int SETTING_RUN = 0x09;
    private static final int SETTING_VIBRATE = 0x0A;
    private static final int SETTING_SHUTDOWN = 0x0B;
    // BongFCoder.encodePeriod 的 type
    private static final int PERIOD_NOT_DISTURB = 0x01;
    /**
     * Period types are a separate numbering from the setting types above, so 0x02 here is not the
     * sit reminder.
     */
    private static final int PERIOD_RAISE_TO_WAKE = 0x02;
    // BongFCoder.encodeFileChunks 的 type
    private static final int TEXT_CALL = 0x01;
    private static final int TEXT_CALL_END = 0x02;
    private static final int TEXT_SMS = 0x03;
    private static final int TEXT_APP_MSG = 0x04;

    /**
     * Every write, read and sync request from this class is queued on this manager.
     */
    private final BleManager bleManager;

    public Bong5ManagerImpl(BleManager bleManager) {
        this.bleManager = bleManager;
    }

    /**
     * Turns the raw characteristic bytes into the callback's typed result; read runs it before
     * calling finished.
     */
    private interface ValueHandler {
        void onValue(byte[] value);
    }

    /**
     * All frames go into a single XWriteRequest, so the callback is answered once for the whole
     * message, not once per frame.
     */
    private void write(byte[][] frames, final ResultCallback callback) {
        bleManager.addRequest(new XWriteRequest(frames, new XResponse() {
            @Override
            public void onCommandSuccess() {
                callback.finished();
            }

            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        }));
    }

    /**
     * Single-frame form used by commands whose encoder returns one frame.
     */
    private void write(byte[] frame, ResultCallback callback) {
        write(new byte[][]{frame}, callback);
    }

    /**
     * Completion is signalled from onReceive, not onCommandSuccess, whose body is empty. The
     * handler runs first, so a callback sees its value before finished(). A failure reaches only
     * onError, and the handler is not called.
     */
    private void read(GattProfile profile, final ResultCallback callback, final ValueHandler handler) {
        bleManager.addRequest(new ReadRequest(profile.getService(), profile.getRead(), new XPerReadResponse() {
            @Override
            public void onReceive(byte[] value) {
                handler.onValue(value);
                callback.finished();
            }

            @Override
            public void onCommandSuccess() {
            }

            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        }));
    }

    /**
     * Bit i is set when argument i is true, e.g. flags(true, false, true, false) = 0b0101 = 5.
     */
    private static int flags(boolean... bits) {
        int flags = 0;
        for (int i = 0; i < bits.length; i++) {
            if (bits[i]) flags |= 1 << i;
        }
        return flags;
    }

    /**
     * Splits value into three bytes, high first; bits above 23 are dropped. Example: a step goal
     * of 10000 = 0x002710 is sent as 0x00, 0x27, 0x10.
     */
    private void setting(int type, int value, ResultCallback callback) {
        write(BongFCoder.encodeSetting(type, value >> 16 & 0xFF, value >> 8 & 0xFF, value & 0xFF), callback);
    }

    /**
     * The whole encoded text, whatever number of frames it takes, goes out as one write request.
     */
    private void text(int type, String text, ResultCallback callback) {
        write(BongFCoder.encodeFileChunks(type, text), callback);
    }

    @Override
    public void setBongPlate(int slot, ResultCallback callback) {
        write(BongFCoder.encodeCommand33(slot), callback);
    }

    @Override
    public void setAutoMeasureHeart(boolean isEnable, int intervalMinutues, ResultCallback callback) {
        // Disabling sends an interval of 0 rather than a separate off flag.
        write(BongFCoder.encodeCommand1F(isEnable ? intervalMinutues : 0), callback);
    }

    @Override
    public void setSitReminder(boolean isChecked, ResultCallback callback) {
        setting(SETTING_SIT_REMINDER, isChecked ? 1 : 0, callback);
    }

    @Override
    public void setStepGoal(int stepsGoal, ResultCallback callback) {
        setting(SETTING_STEP_GOAL, stepsGoal, callback);
    }

    @Override
    public void setSleepGoal(int calGoal, ResultCallback callback) {
        // The argument is sent unchanged as the three-byte value of the sleep-goal setting.
        setting(SETTING_SLEEP_GOAL, calGoal, callback);
    }

    @Override
    public void sendAddIncomingCallNotify(String name, String number, ResultCallback callback) {
        // Name and number are joined by a newline into one text payload.
        text(TEXT_CALL, name + "\n" + number, callback);
    }

    @Override
    public void sendDelIncomingCallNotify(String name, String number, ResultCallback callback) {
        // Only the number is sent; the name argument is not used.
        text(TEXT_CALL_END, number, callback);
    }

    @Override
    public void sendAddSms(String number, String content, ResultCallback callback) {
        text(TEXT_SMS, number + "\n" + content, callback);
    }

    @Override
    public void sendAddAppMsg(String appName, String title, ResultCallback callback) {
        text(TEXT_APP_MSG, appName + "\n" + title, callback);
    }

    @Override
    public void shutdownBong5(ResultCallback callback) {
        // Shutdown is a setting write with value 0; the callback is answered by the write
        // acknowledgement.
        setting(SETTING_SHUTDOWN, 0, callback);
    }

    @Override
    public void readBattery(final BatteryCallback callback) {
        read(GattProfile.BATTERY, callback, new ValueHandler() {
            @Override
            public void onValue(byte[] value) {
                // The first byte is read as unsigned (0..255). An empty value reports -1.
                callback.onReadBatter(value.length > 0 ? value[0] & 0xFF : -1);
            }
        });
    }

    @Override
    public void read5Version(VersionCallback callback) {
        readVersion(GattProfile.FIRM_VERSION, callback);
    }

    @Override
    public void read5UIVersion(VersionCallback callback) {
        readVersion(GattProfile.UI_VERSION, callback);
    }

    private void readVersion(GattProfile profile, final VersionCallback callback) {
        read(profile, callback, new ValueHandler() {
            @Override
            public void onValue(byte[] value) {
                // The bytes are decoded as ASCII, and trim removes surrounding whitespace and
                // control characters such as trailing zero bytes.
                callback.onReadVersion(new String(value, StandardCharsets.US_ASCII).trim());
            }
        });
    }

    @Override
    public List<BongBlock> fetchActivity(long startTime, long endTime) {
        // Fetch methods return at once from local storage and send nothing to the band.
        return BongDayHelper.loadBlocksFromDb(startTime, endTime);
    }

    @Override
    public List<DBCurve> fetchCurve(long startTime, long endTime) {
        return BongBlockHelper.queryCurves(startTime, endTime);
    }

    @Override
    public List<DBHeart> fetchHeart(long startTime, long endTime) {
        return BongBlockHelper.queryHeartRates(startTime, endTime);
    }

    @Override
    public void addSportType(SportType sportType, long startTime, long endTime, ResultCallback callback) {
        // Only Run, GpsRun, GpsCycle, Fitness and Bicycle are accepted. Any other type reports
        // onError and stores nothing.
        if (sportType != SportType.Run && sportType != SportType.GpsRun && sportType != SportType.GpsCycle
                && sportType != SportType.Fitness && sportType != SportType.Bicycle) {
            callback.onError(new Throwable("sportType not support,Must be one of run , fitness ,bicycle"));
            return;
        }
        DBWaitingBlock block = new DBWaitingBlock();
        block.setPresent_type(sportType.getTypeInt());
        block.setStart_time(startTime);
        block.setEnd_time(endTime);
        // The block is only saved locally, and finished() follows synchronously with no BLE
        // traffic.
        WaitingBlockHelper.saveBlock(block);
        callback.finished();
    }

    @Override
    public void addRunActivity(long startTime, long endTime, ResultCallback callback) {
        addSportType(SportType.Run, startTime, endTime, callback);
    }

    @Override
    public void syncSummary(final CommonResultCallback<BongFTotalData> callback) {
        read(GattProfile.SUMMARY, callback, new ValueHandler() {
            @Override
            public void onValue(byte[] value) {
                // The raw summary bytes are passed whole to TotalDataParser.
                callback.onResultValue(TotalDataParser.parse(value));
            }
        });
    }

    @Override
    public void setTime(ResultCallback callback) {
        write(BongFCoder.encodeTime(), callback);
    }

    @Override
    public void sync(ResultCallback callback) {
        // Both ends are kept in seconds here.
        long endTime = System.currentTimeMillis() / 1000;
        long startTime = BongSdk.getSyncStartTime(endTime);
        // A window shorter than 60 s, or a start time after the end, falls back to the last three
        // days. Example: start = end - 30 becomes end - 259200.
        if (endTime - startTime < 60) {
            startTime = endTime - TimeUnit.DAYS.toSeconds(3);
        }
        // Converted back to milliseconds because DataSyncTask.start takes milliseconds and divides
        // by 1000 itself.
        new DataSyncTask(bleManager, callback, Device.BONG5).start(startTime * 1000, endTime * 1000);
    }

    @Override
    public void setAlarms(Bong5Alarm alarm5s, ResultCallback callback) {
        write(BongFCoder.encodeAlarm(alarm5s), callback);
    }

    @Override
    public void sendWeatherInfo(int type, int value, int limit, ResultCallback callback) {
        // Each field is cut to one unsigned byte, e.g. a value of -5 is sent as 251 (0xFB). The
        // three-byte packing in setting is not used here.
        write(BongFCoder.encodeSetting(SETTING_WEATHER, type & 0xFF, value & 0xFF, limit & 0xFF), callback);
    }

    @Override
    public void setScreenContent(boolean isPace, boolean isCo, boolean isHeart, boolean isGoal, ResultCallback callback) {
        // Bit 0 is pace, bit 1 is co, bit 2 is heart and bit 3 is goal; e.g. only heart and goal
        // gives 12.
        setting(SETTING_SCREEN, flags(isPace, isCo, isHeart, isGoal), callback);
    }

    @Override
    public void setUserInfo(Gender gender, int age, float height, int weight, ResultCallback callback) {
        // The local user is replaced before the write is queued, so later distance and calorie
        // estimates use these values even if the band write fails. Height is truncated to whole
        // units.
        UserHolder.setUser(new User(String.valueOf(gender.getValue()), weight, (int) height));
        // The last argument is the step length, the truncated height times 0.415 (170 gives 70).
        // ActivityCalculator uses the same factor.
        write(BongFCoder.encodeUserProfile(weight, (int) height, age, gender.getValue(), (int) (height * 0.415F)), callback);
    }

    @Override
    public void setRaiseToWake(boolean isChecked, ResultCallback callback) {
        setting(SETTING_RAISE_TO_WAKE, isChecked ? 1 : 0, callback);
    }

    @Override
    public void setTimeFormat(boolean is24h, ResultCallback callback) {
        setting(SETTING_TIME_FORMAT, is24h ? 1 : 0, callback);
    }

    @Override
    public void setLanguage(boolean isChecked, ResultCallback callback) {
        setting(SETTING_LANGUAGE, isChecked ? 1 : 0, callback);
    }

    @Override
    public void runRunSport(boolean isStart, ResultCallback callback) {
        setting(SETTING_RUN, isStart ? 1 : 0, callback);
    }

    @Override
    public void setNotDisturb(boolean isEnable, int startHour, int startMinute, int endHour, int endMinute, ResultCallback callback) {
        // Disabling is sent as the period 00:00 to 00:00 rather than a separate flag.
        write(isEnable ? BongFCoder.encodePeriod(PERIOD_NOT_DISTURB, startHour, startMinute, endHour, endMinute)
                : BongFCoder.encodePeriod(PERIOD_NOT_DISTURB, 0, 0, 0, 0), callback);
    }

    @Override
    public void setRaiseToWakeTime(int startHour, int startMinute, int endHour, int endMinute, ResultCallback callback) {
        write(BongFCoder.encodePeriod(PERIOD_RAISE_TO_WAKE, startHour, startMinute, endHour, endMinute), callback);
    }

    @Override
    public void setVibrate(ResultCallback callback) {
        // Vibrate is a setting write with a fixed value of 1.
        setting(SETTING_VIBRATE, 1, callback);
    }
}
