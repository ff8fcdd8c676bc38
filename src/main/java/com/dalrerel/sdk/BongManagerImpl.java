/*
 * Implements the device command set on top of a shared BLE request queue. Each setter or reader
 * encodes its arguments as a hex command, converts it to bytes and passes it to
 * bleManager.addRequest, then maps the request's response callbacks onto the caller's callback.
 * Write requests report completion from onCommandSuccess; per-read requests wait for the device's
 * reply in onReceive and leave onCommandSuccess empty. The sync methods run a DataSyncTask over a
 * time window, then compute today's summary from local storage and push it back to the device.
 * Notification calls go to one lazily created notify handler, and a main-looper Handler repeats
 * heart-rate reads until a stop-sport call or a new readHeartValue clears it.
 */
package com.dalrerel.sdk;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import cn.dalrerel.sdk.BongSdk;
import cn.dalrerel.sdk.CommandApi;
import cn.dalrerel.sdk.bong.BongBlockHelper;
import cn.dalrerel.sdk.bong.BongDayHelper;
import cn.dalrerel.sdk.bong.SleepAnalyzer;
import cn.dalrerel.sdk.bong.WaitingBlockHelper;
import cn.dalrerel.sdk.util.FitUtils;
import cn.dalrerel.sdk.db.DBCurve;
import cn.dalrerel.sdk.db.DBHeart;
import cn.dalrerel.sdk.db.DBRawData;
import cn.dalrerel.sdk.db.DBWaitingBlock;
import cn.dalrerel.sdk.model.BongBlock;
import cn.dalrerel.sdk.model.BongFit;
import cn.dalrerel.sdk.model.FitUser;
import cn.dalrerel.sdk.model.Gender;
import cn.dalrerel.sdk.model.IntervalSum;
import cn.dalrerel.sdk.model.SportType;
import cn.dalrerel.sdk.model.Sum;

import com.dalrerel.ble.BleManager;
import com.dalrerel.ble.ParserUtils;
import com.dalrerel.ble.x.HexUtils;
import com.dalrerel.ble.x.request.XPerReadRequest;
import com.dalrerel.ble.x.request.XPerReadResponse;
import com.dalrerel.ble.x.request.XReadRequest;
import com.dalrerel.ble.x.request.XReadResponse;
import com.dalrerel.ble.x.request.XResponse;
import com.dalrerel.ble.x.request.XWriteRequest;
import com.dalrerel.sdk.command.BatteryCallback;
import com.dalrerel.sdk.command.CommonResultCallback;
import com.dalrerel.sdk.command.HeartCallback;
import com.dalrerel.sdk.command.VersionCallback;
import com.dalrerel.sdk.util.AlarmSettings;
import com.dalrerel.sdk.util.CommandEncoder;
import com.dalrerel.sdk.util.INotifyHandler;
import com.dalrerel.sdk.util.NotifyHandlerImpl;
import com.dalrerel.sdk.util.VersionParser;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class BongManagerImpl implements BongManager {

    public static final String TAG = "d";
    /**
     * Every command goes through this queue, and requests are added in the order the methods are
     * called. Results arrive only through the response object attached to each request.
     */
    protected BleManager bleManager;
    /**
     * Owns the repeating heart-rate read. readHeartValue clears any earlier loop before replacing
     * this field, and the stop-sport methods remove its pending posts.
     */
    private Handler heartHandler;
    /**
     * Null until the first notification call. getNotifyHandler then creates it once, and every
     * notification method shares it afterwards.
     */
    private INotifyHandler notifyHandler;
    /**
     * Passed unchanged to each DataSyncTask that the sync methods start.
     */
    private Device device;

    public BongManagerImpl(@NonNull BleManager bleManager, Device device) {
        this.bleManager = bleManager;
        this.device = device;
    }

    /**
     * Double-checked creation. The outer null test avoids the lock once the handler exists, and
     * the inner test inside the lock stops two racing first callers from building two handlers.
     */
    private INotifyHandler getNotifyHandler() {
        if (notifyHandler == null) {
            synchronized (this) {
                if (notifyHandler == null) {
                    notifyHandler = new NotifyHandlerImpl(bleManager);
                }
            }
        }
        return notifyHandler;
    }

    /**
     * Fixed-payload write. An XWriteRequest reports only success or failure, so finished fires
     * from onCommandSuccess and no reply bytes are read. The other write commands below follow the
     * same pattern.
     */
    @Override public void vibrateBong(final ResultCallback callback) {
        byte[] inData = HexUtils.hexToBytes("26FFFFFF2001");
        bleManager.addRequest(new XWriteRequest(inData, new XResponse() {
            @Override public void onError(Exception exception) {
                callback.onError(exception);
            }

            @Override public void onCommandSuccess() {
                callback.finished();
            }
        }));
    }

    @Override public void showBindStart(final ResultCallback callback) {
        byte[] bytes = HexUtils.hexToBytes("2900000017");
        bleManager.addRequest(new XWriteRequest(bytes, new XResponse() {
            @Override public void onError(Exception exception) {
                callback.onError(exception);
            }

            @Override public void onCommandSuccess() {
                callback.finished();
            }
        }));
    }

    @Override public void showBindSuccess(final ResultCallback callback) {
        byte[] bytes = HexUtils.hexToBytes("2900000018");
        bleManager.addRequest(new XWriteRequest(bytes, new XResponse() {
            @Override public void onError(Exception exception) {
                callback.onError(exception);
            }

            @Override public void onCommandSuccess() {
                callback.finished();
            }
        }));
    }

    /**
     * Sent as a per-read request, so completion comes from the device's reply in onReceive, whose
     * bytes are ignored here. onCommandSuccess stays empty so that finished fires once.
     */
    @Override public void recovery(final ResultCallback callback) {
        final byte[] bytes = HexUtils.hexToBytes("2700000002");
        bleManager.addRequest(new XPerReadRequest(bytes, new XPerReadResponse() {

            @Override
            public void onReceive(byte[] result) {
                callback.finished();
            }

            @Override
            public void onError(Exception exception) {
                callback.onError(exception);
            }

            @Override
            public void onCommandSuccess() {

            }
        }));
    }

    @Override
    public void syncBongTime(final ResultCallback callback) {
        // The whole time-sync payload comes from CommandEncoder; this method only queues it as a
        // write.
        byte[] rsp = CommandEncoder.buildTimeSyncCommand();
        bleManager.addRequest(new XWriteRequest(rsp, new XResponse() {
            @Override public void onError(Exception exception) {
                callback.onError(exception);
            }

            @Override public void onCommandSuccess() {
                callback.finished();
            }
        }));
    }

    @Override
    public void readBattery(final BatteryCallback callback) {
        byte[] bytes = HexUtils.hexToBytes("2600000010");
        bleManager.addRequest(new XPerReadRequest(bytes, new XPerReadResponse() {
            @Override
            public void onReceive(byte[] result) {
                // -1 marks a reply too short to hold the value. Otherwise byte 10 is read
                // unsigned, so a raw byte of -100 reports 156 rather than a negative level.
                int power = -1;
                if (result != null && result.length > 10) {
                    power = result[10] & 0xff;
                }
                // finished always follows onReadBatter, including the -1 case, so callers must
                // check the value instead of waiting for onError.
                callback.onReadBatter(power);
                callback.finished();
            }

            @Override
            public void onError(Exception exception) {
                callback.onError(exception);
            }

            @Override
            public void onCommandSuccess() {

            }
        }));
    }

    @Override
    public void readVersion(final VersionCallback callback) {
        byte[] bytes = HexUtils.hexToBytes("2500000004");
        bleManager.addRequest(new XPerReadRequest(bytes, new XPerReadResponse() {
            @Override
            public void onReceive(byte[] result) {
                String s = HexUtils.bytesToHex(result);
                // The hex string holds two characters per byte, so the 28-character threshold
                // needs at least 14 reply bytes. Shorter or empty replies report "0.0" without
                // calling the parser.
                if (TextUtils.isEmpty(s) || s.length() < 28) {
                    callback.onReadVersion("0.0");
                } else {
                    callback.onReadVersion(VersionParser.parseVersionString(s));
                }
                callback.finished();
            }

            @Override
            public void onError(Exception exception) {
                callback.onError(exception);
            }

            @Override
            public void onCommandSuccess() {

            }
        }));
    }

    @Override
    public void sendAddIncomingCallNotify(String name, String phone,
            final ResultCallback callback) {
        // All six notification methods forward their arguments unchanged to the shared notify
        // handler, which builds and queues its own requests and reports to the given callback.
        getNotifyHandler().sendAddIncomingCallNotify(name, phone, callback);
    }

    @Override
    public void sendAddMissCallNotify(String name, String phone,
            final ResultCallback callback) {
        getNotifyHandler().sendAddMissCallNotify(name, phone, callback);
    }

    @Override
    public void sendDelIncomingCallNotify(String name, String phone,
            final ResultCallback callback) {
        getNotifyHandler().sendDelIncomingCallNotify(name, phone, callback);
    }

    @Override
    public void sendAddAppMsg(String title, String content, final int packageName, final int id,
            final ResultCallback callback) {
        getNotifyHandler().sendAddAppMsg(title, content, packageName, id, callback);
    }

    @Override
    public void sendDelAppMsg(int packageName, final int id, final ResultCallback callback) {
        getNotifyHandler().sendDelAppMsg(packageName, id, callback);
    }

    @Override
    public void sendAddSms(String name, String phone, final int id,
            final ResultCallback callback) {
        getNotifyHandler().sendAddSms(name, phone, id, callback);
    }

    @Override
    public void sync(long startTime, final ResultCallback callback) {
        // Window bounds stay in seconds here and become milliseconds only when start() is called,
        // so the caller's startTime is also compared as seconds.
        long endTime = System.currentTimeMillis() / 1000;
        long syncStartTime = BongSdk.getSyncStartTime(endTime);
        // If the stored sync start leaves less than a minute to fetch, the window is widened to
        // the last three days. With endTime 1,000,000 and a stored start of 999,970 the gap is 30,
        // so the start becomes 1,000,000 - 259,200 = 740,800.
        if (endTime - syncStartTime < 60) {
            syncStartTime = endTime - TimeUnit.DAYS.toSeconds(3);
        }
        // The caller's startTime works only as a lower bound. A later value narrows the window; an
        // earlier one changes nothing.
        syncStartTime = Math.max(syncStartTime, startTime);
        Log.i(TAG,
                "syncDataFromBong: start = " + HexUtils.formatTime(syncStartTime * 1000) + "， end = " +
                        HexUtils.formatTime(endTime * 1000));

        // DataSyncTask reports through this wrapper, so the caller hears finished only after the
        // sync has finished.
        new DataSyncTask(bleManager, new ResultCallback() {
            @Override public void finished() {
                // The summary is rebuilt from the just-synced local data for the current time and
                // pushed back. Calories are multiplied by 1000 and truncated, and distance and
                // sleep length are truncated to int, so 123.4567 calories is sent as 123456.
                Sum sum = fetchSum(System.currentTimeMillis());
                syncSummeryToDevice((int) (sum.getCalories() * 1000), sum.getStep(),
                        (int) sum.getDistance(), (int) sum.getSleepTimeLength(),
                        new ResultCallback() {
                            // The push's own result is dropped by these empty callbacks. Because
                            // the push is only queued, the caller's finished below runs before the
                            // summary write completes and is unaffected if it fails.
                            @Override public void finished() {

                            }

                            @Override public void onError(Throwable exception) {

                            }
                        });

                callback.finished();
            }

            // A failed sync skips the summary push and goes straight to the caller.
            @Override public void onError(Throwable exception) {
                callback.onError(exception);
            }
        }, this.device).start(syncStartTime * 1000, endTime * 1000);
    }

    /**
     * Same flow as sync, but with no caller-supplied lower bound. The window runs from the stored
     * sync start, or from three days back when that leaves less than a minute, up to now.
     */
    @Override
    public void syncAuto(@NonNull final ResultCallback callback) {
        long endTime = System.currentTimeMillis() / 1000;
        long syncStartTime = BongSdk.getSyncStartTime(endTime);
        // The log is written before the three-day fallback, so the logged start can differ from
        // the start actually used.
        Log.i(TAG,
                "syncDataFromBong: start = " + HexUtils.formatTime(syncStartTime * 1000) + "， end = " +
                        HexUtils.formatTime(endTime * 1000));
        if (endTime - syncStartTime < 60) {
            syncStartTime = endTime - TimeUnit.DAYS.toSeconds(3);
        }
        new DataSyncTask(bleManager, new ResultCallback() {
            @Override public void finished() {
                Sum sum = fetchSum(System.currentTimeMillis());
                syncSummeryToDevice((int) (sum.getCalories() * 1000), sum.getStep(),
                        (int) sum.getDistance(), (int) sum.getSleepTimeLength(),
                        new ResultCallback() {
                            @Override public void finished() {

                            }

                            @Override public void onError(Throwable exception) {

                            }
                        });

                callback.finished();
            }

            @Override public void onError(Throwable exception) {
                callback.onError(exception);
            }
        }, this.device).start(syncStartTime * 1000, endTime * 1000);
    }

    /**
     * Like sync, except the summary push after a successful sync happens only when updateData is
     * true. The caller's finished fires either way.
     */
    @Override
    public void syncUpdate(long startTime, final boolean updateData, final ResultCallback callback) {
        long endTime = System.currentTimeMillis() / 1000;
        long syncStartTime = BongSdk.getSyncStartTime(endTime);
        if (endTime - syncStartTime < 60) {
            syncStartTime = endTime - TimeUnit.DAYS.toSeconds(3);
        }
        syncStartTime = Math.max(syncStartTime, startTime);
        Log.i(TAG,
                "syncDataFromBong: start = " + HexUtils.formatTime(syncStartTime * 1000) + "， end = " +
                        HexUtils.formatTime(endTime * 1000));

        new DataSyncTask(bleManager, new ResultCallback() {
            @Override public void finished() {

                // With updateData false, no summary is read or written, and only the caller is
                // notified.
                if (updateData) {
                    Sum sum = fetchSum(System.currentTimeMillis());
                    syncSummeryToDevice((int) (sum.getCalories() * 1000), sum.getStep(),
                            (int) sum.getDistance(), (int) sum.getSleepTimeLength(),
                            new ResultCallback() {
                                @Override public void finished() {

                                }

                                @Override public void onError(Throwable exception) {

                                }
                            });
                }
                callback.finished();
            }

            @Override public void onError(Throwable exception) {
                callback.onError(exception);
            }
        }, this.device).start(syncStartTime * 1000, endTime * 1000);
    }

    /**
     * Combines syncAuto's window, which has no caller lower bound and logs before the fallback,
     * with syncUpdate's optional summary push.
     */
    @Override
    public void syncAutoUpdate(final boolean updateData, @NonNull final ResultCallback callback) {
        long endTime = System.currentTimeMillis() / 1000;
        long syncStartTime = BongSdk.getSyncStartTime(endTime);
        Log.i(TAG,
                "syncDataFromBong: start = " + HexUtils.formatTime(syncStartTime * 1000) + "， end = " +
                        HexUtils.formatTime(endTime * 1000));
        if (endTime - syncStartTime < 60) {
            syncStartTime = endTime - TimeUnit.DAYS.toSeconds(3);
        }
        new DataSyncTask(bleManager, new ResultCallback() {
            @Override public void finished() {
                if (updateData) {
                    Sum sum = fetchSum(System.currentTimeMillis());
                    syncSummeryToDevice((int) (sum.getCalories() * 1000), sum.getStep(),
                            (int) sum.getDistance(), (int) sum.getSleepTimeLength(),
                            new ResultCallback() {
                                @Override public void finished() {

                                }

                                @Override public void onError(Throwable exception) {

                                }
                            });
                }

                callback.finished();
            }

            @Override public void onError(Throwable exception) {
                callback.onError(exception);
            }
        }, device).start(syncStartTime * 1000, endTime * 1000);
    }

    /**
     * The fetch methods read local storage and return directly, queueing nothing on the device.
     * Their results reflect only what earlier syncs stored.
     */
    @Override
    public List<BongBlock> fetchActivity(long start, long end) {
        return BongDayHelper.loadBlocksFromDb(start, end);
    }

    @Override
    public List<BongBlock> fetchActivityOneDay(long time) {
        // The blocks come from prepareBongBlocks for the given time. fetchSum(long), and through
        // it the sync summary push, depend on this list.
        return BongDayHelper.prepareBongBlocks(time);
    }

    @Override
    public List<DBCurve> fetchCurve(long start, long end) {
        return BongBlockHelper.queryCurves(start, end);
    }

    @Override
    public List<DBRawData> fetchRawData(long start, long end) {
        return BongBlockHelper.queryRawData(start, end);
    }

    @Override
    public List<DBHeart> fetchHeart(long start, long end) {
        return BongBlockHelper.queryHeartRates(start, end);
    }

    @Override
    public Sum fetchSum(List<BongBlock> blocks) {
        return SleepAnalyzer.summarizeSleep(blocks);
    }

    @Override
    public IntervalSum fetchIntervalSum(long startTime, long endTime) {
        return SleepAnalyzer.getIntervalSum(startTime, endTime);
    }

    /**
     * Sums one timestamp's blocks. The sync methods call this with the current time to get the
     * figures pushed to the device.
     */
    @Override
    public Sum fetchSum(long time) {
        List<BongBlock> blocks = fetchActivityOneDay(time);
        return fetchSum(blocks);
    }

    @Override
    public void syncSummeryToDevice(int calory, int step, int distance, int sleep,
            final ResultCallback callback) {
        // Values must arrive already scaled: the sync methods pass calories multiplied by 1000,
        // and the encoder receives the four ints as given.
        byte[] bytes = CommandApi.encodePostSummery(calory, step, distance, sleep);

        bleManager.addRequest(new XWriteRequest(bytes, new XResponse() {
            @Override public void onError(Exception exception) {
                callback.onError(exception);
            }

            @Override public void onCommandSuccess() {
                callback.finished();
            }
        }));
    }

    @Override public void setMessageNotifyEnable(boolean incomingCallNotify, boolean missCallNotify,
            boolean appMsg, boolean SMS, final ResultCallback callback) {
        // Bytes follow the format's order, not the parameter order: incoming call, SMS, app
        // message, missed call. With incoming=true, missed=false, app=true and SMS=false, the
        // appended bytes are 01 00 01 00.
        byte[] bytes = HexUtils.hexToBytes(String.format(Locale.ENGLISH,
                "2900000014%02X%02X%02X%02X", incomingCallNotify ? 1 : 0, SMS ? 1 : 0,
                appMsg ? 1 : 0, missCallNotify ? 1 : 0));
        bleManager.addRequest(new XPerReadRequest(bytes, new XPerReadResponse() {
            @Override
            public void onReceive(byte[] result) {
                callback.finished();
            }

            @Override
            public void onError(Exception exception) {
                callback.onError(exception);
            }

            @Override
            public void onCommandSuccess() {

            }
        }));
    }

    @Override public void setScreenStyle(boolean largeIcon, boolean whiteText, boolean inCallAlert,
            boolean singleScreen, final ResultCallback callback) {
        // The final flag is always sent as true here. setRaiseToWake calls the same encoder with
        // the four style flags forced to true, so whichever of the two runs last sends fixed
        // values for the fields it does not take.
        byte[] bytes =
                CommandEncoder.encodeScreenStyle(largeIcon, whiteText, inCallAlert, singleScreen, true);
        bleManager.addRequest(new XPerReadRequest(bytes, new XPerReadResponse() {
            @Override
            public void onReceive(byte[] result) {
                callback.finished();
            }

            @Override public void onError(Exception exception) {
                callback.onError(exception);
            }

            @Override
            public void onCommandSuccess() {

            }
        }));
    }

    @Override public void setAutoMeasureHeart(boolean enable, final ResultCallback callback) {
        // This encoder returns a hex string, unlike encodeScreenStyle, which returns bytes, so the
        // result is converted before queueing.
        byte[] bytes = HexUtils.hexToBytes(CommandEncoder.encodeAutoMeasureHeart(enable));
        bleManager.addRequest(new XPerReadRequest(bytes, new XPerReadResponse() {
            @Override
            public void onReceive(byte[] result) {
                callback.finished();
            }

            @Override public void onError(Exception exception) {
                callback.onError(exception);
            }

            @Override
            public void onCommandSuccess() {

            }
        }));
    }

    @Override public void setAutoMeasureHeart(boolean enable, int interval,
            final ResultCallback callback) {
        // The trailing byte is fixed at 0x14 whatever the interval is.
        String format = String.format("%02x", 0x14);
        // The interval fills four lowercase hex digits, so 300 gives "012c". Values above 65535 or
        // below zero produce a wider string and push the trailing byte further along.
        String format1 = String.format("%04x", interval);
        String payload = "2600000054" + (enable ? "01" : "00") + format1 + format;//自动测量心率
        byte[] bytes = HexUtils.hexToBytes(payload);
        bleManager.addRequest(new XPerReadRequest(bytes, new XPerReadResponse() {
            @Override
            public void onReceive(byte[] result) {
                callback.finished();
            }

            @Override public void onError(Exception exception) {
                callback.onError(exception);
            }

            @Override
            public void onCommandSuccess() {

            }
        }));
    }

    @Override public void setRaiseToWake(boolean raisToWake, final ResultCallback callback) {
        // The four style flags are passed as true regardless of earlier setScreenStyle calls; only
        // the last flag carries raisToWake.
        byte[] bytes = CommandEncoder.encodeScreenStyle(true, true, true, true, raisToWake);
        bleManager.addRequest(new XPerReadRequest(bytes, new XPerReadResponse() {
            @Override
            public void onReceive(byte[] result) {
                callback.finished();
            }

            @Override public void onError(Exception exception) {
                callback.onError(exception);
            }

            @Override
            public void onCommandSuccess() {

            }
        }));
    }

    @Override public void setSitReminder(boolean enableSitReminder, final ResultCallback callback) {
        // On/off-only variant. The overload below also sends a time range and a day mask.
        byte[] rsp = HexUtils.hexToBytes(CommandEncoder.encodeSitReminder(enableSitReminder));
        bleManager.addRequest(new XPerReadRequest(rsp, new XPerReadResponse() {
            @Override
            public void onReceive(byte[] result) {
                callback.finished();
            }

            @Override public void onError(Exception exception) {
                callback.onError(exception);
            }

            @Override
            public void onCommandSuccess() {

            }
        }));
    }

    @Override public void setSitReminder(boolean enableSitReminder, Iterable<? extends Boolean> days,
            int startHour, int startMinute, int endHour, int endMinute, final ResultCallback callback) {
        // daySetting collects one bit per entry of days, with the first entry in bit 0.
        byte daySetting = 0;
        byte daySet = 1;
        // Example: days [true, false, true] sets bits 0 and 2, giving 0x05. After eight shifts
        // daySet becomes zero, because (byte)(0x80 << 1) is 0, so entries past the eighth add
        // nothing.
        for (boolean isOn : days) {
            if (isOn) {
                daySetting |= daySet;
            }
            daySet = (byte) (daySet << 1);
        }
        // Each %02X takes one byte, so hours and minutes must stay within 0 to 255. A mask with
        // bit 7 set still prints as two digits (80 and up) because Formatter treats a negative
        // Byte as unsigned.
        byte[] bytes = HexUtils.hexToBytes(String.format(Locale.ENGLISH,
                "2900000012%02X%02X%02X%02X%02X%02X",
                enableSitReminder ? 1 : 0, startHour, startMinute, endHour, endMinute, daySetting));
        bleManager.addRequest(new XPerReadRequest(bytes, new XPerReadResponse() {
            @Override
            public void onReceive(byte[] result) {
                callback.finished();
            }

            @Override public void onError(Exception exception) {
                callback.onError(exception);
            }

            @Override
            public void onCommandSuccess() {

            }
        }));
    }

    @Override
    public void setNotDisturb(boolean enable, int startHour, int startMinute, int endHour,
            int endMinute, final ResultCallback callback) {
        // When disabled, only the off flag is sent with no times. When enabled, four lowercase hex
        // bytes follow in the order start hour, start minute, end hour, end minute.
        byte[] bytes = HexUtils.hexToBytes(enable
                ? String.format("290000001001%02x%02x%02x%02x", startHour, startMinute, endHour,
                        endMinute)
                : "290000001000");
        bleManager.addRequest(new XPerReadRequest(bytes, new XPerReadResponse() {
            @Override
            public void onReceive(byte[] result) {
                callback.finished();
            }

            @Override public void onError(Exception exception) {
                callback.onError(exception);
            }

            @Override
            public void onCommandSuccess() {

            }
        }));
    }

    @Override public void restartBong(final ResultCallback callback) {
        // A single-byte write with none of the header used by the other commands.
        byte[] bytes = HexUtils.hexToBytes("01");
        bleManager.addRequest(new XWriteRequest(bytes, new XResponse() {
            @Override public void onError(Exception exception) {
                callback.onError(exception);
            }

            @Override public void onCommandSuccess() {
                callback.finished();
            }
        }));
    }

    @Override
    public void setAlarms(List<AlarmSettings> alarms, final ResultCallback callback) {
        // Builds the alarm command as one hex string: a fixed header, one reminder digit per
        // alarm, then three bytes per alarm (a flag byte and two time bytes), with zero padding
        // for absent slots.
        StringBuilder sb = new StringBuilder();
        sb.append("23");//设置闹钟 API
        for (AlarmSettings alarm : alarms) {
            // Each reminder value is halved, rounding up, into one hex digit: 9 and 10 both give
            // 5. A result of 16 or more becomes two digits and shifts everything after it.
            String beforeRemind = Integer.toHexString((alarm.getRemindBefore() + 1) / 2);
            sb.append(beforeRemind);
        }
        // Absent alarms pad the reminder digits up to six, so two alarms are followed by four "0"
        // digits.
        for (int i = alarms.size(); i < 6; i++) {
            sb.append("0");
        }

        for (AlarmSettings alarm : alarms) {
            // Flag bits are written most significant first: lazy mode, then days 6, 5, 4, 3, 2 and
            // 1, with day 7 as the lowest bit. An alarm that is on, not lazy and set only for days
            // 1 and 7 gives 00000011, or 0x03. An alarm that is off sends all zeros whatever its
            // days are.
            StringBuilder bindary = new StringBuilder();
            if (alarm.isOn()) {
                if (alarm.getLazyMode() == 1) {
                    bindary.append("1");
                } else {
                    bindary.append("0");
                }
                if (alarm.isDay6On()) {
                    bindary.append("1");
                } else {
                    bindary.append("0");
                }
                if (alarm.isDay5On()) {
                    bindary.append("1");
                } else {
                    bindary.append("0");
                }
                if (alarm.isDay4On()) {
                    bindary.append("1");
                } else {
                    bindary.append("0");
                }
                if (alarm.isDay3On()) {
                    bindary.append("1");
                } else {
                    bindary.append("0");
                }
                if (alarm.isDay2On()) {
                    bindary.append("1");
                } else {
                    bindary.append("0");
                }
                if (alarm.isDay1On()) {
                    bindary.append("1");
                } else {
                    bindary.append("0");
                }
                if (alarm.isDay7On()) {
                    bindary.append("1");
                } else {
                    bindary.append("0");
                }
            } else {
                bindary.append("00000000");
            }
            sb.append(HexUtils.binaryToHex(bindary.toString()));

            // getTime() is split by 60 into two values, each left-padded to two hex digits: 450
            // gives 7 and 30, appended as "07" and "1e".
            int minute = alarm.getTime() / 60;
            int second = alarm.getTime() % 60;
            String minuteHex = Integer.toHexString(minute);
            String secondHex = Integer.toHexString(second);
            sb.append(String.format("%2s", minuteHex).replace(' ', '0'));
            sb.append(String.format("%2s", secondHex).replace(' ', '0'));
        }

        // Absent slots up to five get 24 zero bits each, the width of one alarm's three bytes. Two
        // alarms add 72 zero bits; five or more add none.
        int remainSize = 5 - alarms.size();
        if (remainSize > 0) {
            StringBuilder bindary = new StringBuilder();
            for (int i = 0; i < remainSize; i++) {
                bindary.append("00000000");
                bindary.append("00000000");
                bindary.append("00000000");
            }
            sb.append(HexUtils.binaryToHex(bindary.toString()));
        }
        Log.i("BongCoder", "clock : " + sb);
        byte[] bytes = HexUtils.hexToBytes(sb.toString());
        bleManager.addRequest(new XPerReadRequest(bytes, new XPerReadResponse() {
            @Override
            public void onReceive(byte[] result) {
                callback.finished();
            }

            @Override public void onError(Exception exception) {
                callback.onError(exception);
            }

            @Override
            public void onCommandSuccess() {

            }
        }));
    }

    @Override public void setScreenContent(boolean showTime, boolean showStep, boolean showCalory,
            boolean showDistance, boolean showSleep, final ResultCallback callback) {
        // One byte per flag in parameter order: 01 for shown, 00 for hidden.
        byte[] bytes = HexUtils.hexToBytes(String.format(Locale.ENGLISH,
                "290000001A%02X%02X%02X%02X%02X",
                showTime ? 1 : 0, showStep ? 1 : 0, showCalory ? 1 : 0, showDistance ? 1 : 0,
                showSleep ? 1 : 0));

        bleManager.addRequest(new XPerReadRequest(bytes, new XPerReadResponse() {
            @Override
            public void onReceive(byte[] result) {
                callback.finished();
            }

            @Override public void onError(Exception exception) {
                callback.onError(exception);
            }

            @Override
            public void onCommandSuccess() {

            }
        }));
    }

    @Override public void setBong4ScreenContent(boolean showStep, boolean showCalory,
            boolean showDistance, final ResultCallback callback) {
        // Uses the same header as setScreenContent but sends six bytes. The first three are always
        // 01, then distance, calories and steps follow in the reverse of the parameter order.
        String payload = String.format(Locale.ENGLISH,
                "290000001A%02X%02X%02X%02X%02X%02X",
                1, 1, 1, showDistance ? 1 : 0, showCalory ? 1 : 0, showStep ? 1 : 0);
        byte[] bytes = HexUtils.hexToBytes(payload);

        bleManager.addRequest(new XPerReadRequest(bytes, new XPerReadResponse() {
            @Override
            public void onReceive(byte[] result) {
                callback.finished();
            }

            @Override public void onError(Exception exception) {
                callback.onError(exception);
            }

            @Override
            public void onCommandSuccess() {

            }
        }));
    }

    @Override public void sendWeatherInfo(long todayTime, int minTemp, int maxTemp, int weatherType,
            final ResultCallback callback) {
        // todayTime fills 16 hex digits (8 bytes) exactly as passed. The temperatures are cast to
        // byte, so negatives go out in two's complement: -5 becomes FB and 30 becomes 1E.
        // weatherType takes four digits.
        String payload =
                String.format(Locale.ENGLISH, "290000001B%016X%02X%02X%04X", todayTime, (byte) minTemp,
                        (byte) maxTemp, weatherType);
        byte[] inData = HexUtils.hexToBytes(payload);
        bleManager.addRequest(new XWriteRequest(inData, new XResponse() {
            @Override public void onError(Exception exception) {
                callback.onError(exception);
            }

            @Override public void onCommandSuccess() {
                callback.finished();
            }
        }));
    }

    @Override public void setUserInfo(Gender gender, int age, float height, int weight,
            final ResultCallback callback) {
        int genderInt = gender.getValue();
        // Gender is one byte, followed by age, height and weight as four-byte fields. Height is
        // multiplied by 1000 and truncated, so 1.75f is sent as 1750, or 000006D6.
        byte[] inData = HexUtils.hexToBytes(String.format(Locale.ENGLISH,
                "2900000016%02X%08X%08X%08X", genderInt, age, (int) (height * 1000), weight));
        bleManager.addRequest(new XPerReadRequest(inData, new XPerReadResponse() {
            @Override
            public void onReceive(byte[] result) {
                callback.finished();
            }

            @Override public void onError(Exception exception) {
                callback.onError(exception);
            }

            @Override
            public void onCommandSuccess() {

            }
        }));
    }

    /**
     * Static, so every instance shares it. readFitHistory sends it as a six-digit hex id, so 1000
     * becomes 0003E8.
     */
    private static int accountId = 1000;

    @Override
    public void readHeartValue(final int interval, final HeartCallback callback) {

        // Cancels any earlier polling loop before a new handler is built, so only one loop is
        // scheduled through this field.
        if (this.heartHandler != null) {
            this.heartHandler.removeCallbacksAndMessages(null);
            this.heartHandler = null;
        }
        // Bound to the main looper, so every read in the loop is queued from the main thread.
        this.heartHandler = new Handler(Looper.getMainLooper());
        Runnable cmd = new Runnable() {
            // Each run queues one read and reschedules itself. The loop ends only when this
            // handler's callbacks are removed, either by a stop-sport call or by the next
            // readHeartValue.
            @Override public void run() {
                byte[] bytes = HexUtils.hexToBytes("2600000052");
                bleManager.addRequest(new XPerReadRequest(bytes, new XPerReadResponse() {
                    @Override
                    public void onReceive(byte[] result) {
                        // A null or short reply reports 0 instead of a rate; otherwise byte 10 is
                        // read unsigned. Readings arrive only through onReadHeart, and finished is
                        // not called from the loop.
                        int heart = 0;
                        if (result != null && result.length > 10) {
                            heart = result[10] & 0xff;
                        }
                        callback.onReadHeart(heart);
                    }

                    @Override
                    public void onError(Exception exception) {
                        callback.onError(exception);
                    }

                    @Override
                    public void onCommandSuccess() {

                    }
                }));
                // The next run is scheduled right after queueing, not after the reply. With
                // interval 5, a read is queued every five seconds whether or not the previous one
                // was answered; interval 0 re-posts with no delay.
                heartHandler.postDelayed(this, TimeUnit.SECONDS.toMillis(interval));
            }
        };

        // The first read runs 100 ms after this call.
        this.heartHandler.postDelayed(cmd, 100);
    }

    @Override public void setStopSportModel(final ResultCallback callback) {
        // Stops heart polling before the stop command is queued. The handler itself is kept, and a
        // later readHeartValue clears and replaces it.
        if (this.heartHandler != null) {
            this.heartHandler.removeCallbacksAndMessages(null);
        }
        byte[] bytes = HexUtils.hexToBytes("2600000053");
        bleManager.addRequest(new XWriteRequest(bytes, new XResponse() {
            @Override public void onError(Exception exception) {
                callback.onError(exception);
            }

            @Override public void onCommandSuccess() {
                callback.finished();
            }
        }));
    }

    @Override public void setStartSportModel(final ResultCallback callback) {
        // Logs both outcomes before passing them on. Heart polling is not started here; that takes
        // a separate readHeartValue call.
        byte[] bytes = HexUtils.hexToBytes("2600000051");
        bleManager.addRequest(new XWriteRequest(bytes, new XResponse() {
            @Override public void onError(Exception exception) {
                Log.e(TAG, "onError: ", exception);
                callback.onError(exception);
            }

            @Override public void onCommandSuccess() {
                Log.d(TAG, "startSportModel ");
                callback.finished();
            }
        }));
    }

    @Override
    public void setStopSportModel(SportType type, int location, final ResultCallback callback) {
        if (this.heartHandler != null) {
            this.heartHandler.removeCallbacksAndMessages(null);
        }
        // The leading encoder argument is 0 here, 1 in the typed setStartSportModel and 2 in both
        // sendSportModelStatus overloads. The slot after the type carries location here, start
        // there and duration in the status calls.
        byte[] rsp = CommandEncoder.encodeSportModel(0, type.getTypeInt(), location, 0, 0);
        bleManager.addRequest(new XWriteRequest(rsp, new XResponse() {
            @Override public void onError(Exception exception) {
                callback.onError(exception);
            }

            @Override public void onCommandSuccess() {
                callback.finished();
            }
        }));
    }

    @Override public void addSportType(SportType sportType, long startTime, long endTime,
            final ResultCallback callback) {
        // Only these five sport types are accepted. Any other type gets an error and nothing is
        // stored.
        if (sportType != SportType.Run && sportType != SportType.GpsRun
                && sportType != SportType.GpsCycle && sportType != SportType.Fitness
                && sportType != SportType.Bicycle) {
            callback.onError(new Throwable(
                    "sportType not support,Must be one of run , fitness ,bicycle"));
            return;
        }
        // No command is queued here: the interval is saved as a waiting block through
        // WaitingBlockHelper, and finished fires before the method returns.
        DBWaitingBlock block = new DBWaitingBlock();
        block.setPresent_type(sportType.getTypeInt());
        block.setStart_time(startTime);
        block.setEnd_time(endTime);
        WaitingBlockHelper.saveBlock(block);
        callback.finished();
    }

    @Override
    public void setStartSportModel(SportType type, int start, final ResultCallback callback) {
        byte[] rsp = CommandEncoder.encodeSportModel(1, type.getTypeInt(), start, 0, 0);
        bleManager.addRequest(new XWriteRequest(rsp, new XResponse() {
            @Override public void onError(Exception exception) {
                callback.onError(exception);
            }

            @Override public void onCommandSuccess() {
                callback.finished();
            }
        }));
    }

    @Override public void sendSportModelStatus(SportType type, int duration, int distance,
            int hr, final ResultCallback callback) {
        byte[] rsp = CommandEncoder.encodeSportModel(2, type.getTypeInt(), duration, distance, hr);
        bleManager.addRequest(new XWriteRequest(rsp, new XResponse() {
            @Override public void onError(Exception exception) {
                callback.onError(exception);
            }

            @Override public void onCommandSuccess() {
                callback.finished();
            }
        }));
    }

    @Override
    public void sendSportModelStatus(SportType type, int duration, int distance, final ResultCallback callback) {
        // Same as the overload with hr, but the heart-rate slot is sent as 0.
        byte[] rsp = CommandEncoder.encodeSportModel(2, type.getTypeInt(), duration, distance, 0);
        bleManager.addRequest(new XWriteRequest(rsp, new XResponse() {
            @Override public void onError(Exception exception) {
                callback.onError(exception);
            }

            @Override public void onCommandSuccess() {
                callback.finished();
            }
        }));
    }

    @Override
    public void setBongPlate(int plate, final ResultCallback callback) {
        byte[] data = HexUtils.hexToBytes(String.format("2900000021%02X", plate));
        bleManager.addRequest(new XPerReadRequest(data, new XPerReadResponse() {
            @Override
            public void onReceive(byte[] result) {
                // The reply is parsed only for logging; any reply counts as success.
                Log.i(TAG, "onReceive: rsp " + ParserUtils.parse(result));
                callback.finished();
            }

            @Override
            public void onError(Exception exception) {
                callback.onError(exception);
            }

            @Override
            public void onCommandSuccess() {

            }
        }));
    }

    @Override
    public void setBong3CalPlateGoal(int cal, int step, final ResultCallback callback) {
        // Calories are multiplied by 1000 before packing, so 300 is sent as 300000, or 000493E0. A
        // cal of 2,147,484 or more overflows int in this multiply.
        cal = cal * 1000;
        byte[] data = HexUtils.hexToBytes(String.format("2900000022%08X%08X", cal, step));
        bleManager.addRequest(new XPerReadRequest(data, new XPerReadResponse() {
            @Override
            public void onReceive(byte[] result) {
                Log.i(TAG, "onReceive: rsp " + ParserUtils.parse(result));
                callback.finished();
            }

            @Override
            public void onError(Exception exception) {
                callback.onError(exception);
            }

            @Override
            public void onCommandSuccess() {

            }
        }));
    }

    @Override
    public void setLanguage(boolean isChinese, final ResultCallback callback) {
        // Chinese maps to 00, and every other choice to 01.
        byte[] data = HexUtils.hexToBytes(String.format(Locale.ENGLISH,
                "2900000020%02X", isChinese ? 0 : 1));
        bleManager.addRequest(new XWriteRequest(data, new XResponse() {
            @Override public void onError(Exception exception) {
                callback.onError(exception);
            }

            @Override public void onCommandSuccess() {
                callback.finished();
            }
        }));
    }

    @Override
    public void setSLBHeartWarn(boolean isOpen, final int second, final ResultCallback callback) {
        // A flag byte, then second as a single byte, so second must stay within 0 to 255.
        String formatStr = String.format(Locale.ENGLISH,
                "2900000025%02X%02X",
                isOpen ? 1 : 0, second);
        byte[] data = HexUtils.hexToBytes(formatStr);
        bleManager.addRequest(new XPerReadRequest(data, new XPerReadResponse() {
            @Override
            public void onReceive(byte[] result) {
                callback.finished();
            }

            @Override public void onError(Exception exception) {
                callback.onError(exception);
            }

            @Override
            public void onCommandSuccess() {

            }
        }));
    }

    @Override
    public void getSLBHeartWarn(final CommonResultCallback<List<Integer>> callback) {
        // The read uses the same header as setSLBHeartWarn, with no payload after it.
        String formatStr = String.format(Locale.ENGLISH,
                "2900000025");
        byte[] data = HexUtils.hexToBytes(formatStr);
        bleManager.addRequest(new XPerReadRequest(data, new XPerReadResponse() {
            @Override
            public void onReceive(byte[] result) {
                // Only the last two reply bytes are used, each read unsigned and returned in
                // order. A null or empty reply yields a null list, still followed by finished.
                if (result != null && result.length > 0) {
                    List<Integer> data = new ArrayList<>();
                    int length = result.length;
                    byte b = result[length - 2];
                    byte b1 = result[length - 1];
                    data.add(b & 0xff);
                    data.add(b1 & 0xff);
                    callback.onResultValue(data);
                    callback.finished();
                } else {
                    callback.onResultValue(null);
                    callback.finished();
                }
            }

            @Override
            public void onError(Exception exception) {
                callback.onError(exception);
            }

            @Override
            public void onCommandSuccess() {

            }
        }));
    }

    @Override public void readFitHistory(final CommonResultCallback<List<BongFit>> callback) {
        // The window covers the last seven calendar days up to now. Calendar handles month ends
        // and clock changes, so the span is not always exactly 7 × 86,400 seconds.
        final long endTime = System.currentTimeMillis();

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(endTime);
        calendar.add(Calendar.DAY_OF_MONTH, -7);
        long startTime = calendar.getTimeInMillis();

        BleManager bleManager = this.bleManager;
        int stepSensorId = accountId;
        Log.d("BongCoder", "encodeReadFitHistoryData() called with "
                + "accountId = ["
                + stepSensorId
                + "], startTime = ["
                + startTime / 1000
                + "], endTime = ["
                + endTime / 1000
                + "]");
        // Start and end are sent as seconds in eight hex digits each, followed by accountId in six
        // digits.
        byte[] bArr = HexUtils.hexToBytes(String.format("42000001%08X%08X%06X", startTime / 1000, endTime / 1000, stepSensorId));
        // The multi-frame read delivers all frames together in onReceive. onReceivePerFrame is
        // left empty, so no partial results reach the caller.
        XReadResponse XReadResponse = new XReadResponse() {

            @Override
            public void onReceive(List<byte[]> result) {
                if (result != null && result.size() > 0) {

                    Log.i(TAG, "onReceive: ... rsp " + result.size());

                    // Each frame is parsed into one BongFit on the computation scheduler, and the
                    // list is delivered on the main thread. An exception during parsing reaches
                    // onError instead of finished.
                    Observable.just(result)
                            .subscribeOn(Schedulers.computation())
                            .map(new Func1<List<byte[]>, List<BongFit>>() {
                                @Override
                                public List<BongFit> call(List<byte[]> fitData) {
                                    List<BongFit> result = new ArrayList<>();
                                    for (int i = 0; i < fitData.size(); i++) {
                                        BongFit parse = FitUtils.parseFit(fitData.get(i));
                                        result.add(parse);
                                    }
                                    return result;
                                }
                            })
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<List<BongFit>>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable throwable) {
                                    callback.onError(throwable);
                                }

                                @Override
                                public void onNext(List<BongFit> result) {
                                    callback.onResultValue(result);
                                    callback.finished();
                                }
                            });
                } else {
                    // No frames yields a null value followed by finished, not an error.
                    callback.onResultValue(null);
                    callback.finished();
                }
            }

            @Override
            public void onReceivePerFrame(byte[] part) {

            }

            @Override
            public void onError(Exception exception) {
                callback.onError(exception);
            }

            @Override
            public void onCommandSuccess() {

            }
        };
        bleManager.addRequest(new XReadRequest(bArr, XReadResponse));
    }

    @Override
    public void setFitUserList(final List<FitUser> userList, final ResultCallback callback) {
        // A null or empty list fails at once without touching the device.
        if (userList == null || userList.size() == 0) {
            callback.onError(new RuntimeException("userList is null"));
        } else {
            // Two-step exchange. This first request must be answered before the user packets are
            // queued from its onReceive, and its reply is only logged.
            byte[] data = HexUtils.hexToBytes(String.format("44000101"));
            bleManager.addRequest(new XPerReadRequest(data, new XPerReadResponse() {
                @Override
                public void onReceive(byte[] result) {
                    Log.i(TAG, "onReceive:" + ParserUtils.parse(result));

                    bleManager.addRequest(new XPerReadRequest(
                            FitUtils.buildUserPackets(userList),
                            new XPerReadResponse() {
                                @Override
                                public void onReceive(byte[] result) {
                                    Log.i(TAG, "onReceive:" + ParserUtils.parse(result));
                                    // Success requires a reply of exactly seven bytes. A null
                                    // reply or any other length is reported as an error.
                                    if (result == null || result.length != 7) {
                                        callback.onError(new RuntimeException("userList is error"));
                                    } else {
                                        callback.finished();
                                    }
                                }

                                @Override
                                public void onError(Exception exception) {
                                    callback.onError(exception);
                                }

                                @Override
                                public void onCommandSuccess() {

                                }
                            }));
                }

                @Override
                public void onError(Exception exception) {
                    callback.onError(exception);
                }

                @Override
                public void onCommandSuccess() {

                }
            }));
        }
    }

    @Override
    public void setFitCurrentUser(FitUser user, ResultCallback callback) {

    }

    @Override
    public void setFitTime(final ResultCallback callback) {
        // The current time in seconds, padded to 16 hex digits, follows the header.
        byte[] bytes = HexUtils.hexToBytes(String.format("11000001%016X",
                System.currentTimeMillis() / 1000));
        bleManager.addRequest(new XWriteRequest(bytes, new XResponse() {
            @Override
            public void onError(Exception exception) {
                callback.onError(exception);
            }

            @Override
            public void onCommandSuccess() {
                callback.finished();
            }
        }));
    }

    @Override
    public void setTemporaryUser(FitUser user, ResultCallback callback) {

    }

}
