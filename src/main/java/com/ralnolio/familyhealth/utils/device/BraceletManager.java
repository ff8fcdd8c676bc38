/*
 * Keeps one process-wide link to a wristband through the vendor SDK. The bound device's MAC, a
 * bound flag and a settings object are stored as JSON in the SharedPreferences file "bracelet".
 * The MAC and bound flag decide whether the no-argument connect() does anything. reset() drops the
 * link and the stored data together. Commands such as vibrate and setAlarms go through the SDK
 * object, which is built on the same connection object that connect and disconnect drive.
 */
package com.ralnolio.familyhealth.utils.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.dalrerel.ble.BLEInitCallback;
import com.dalrerel.ble.BleManager;
import com.dalrerel.ble.BleRssiCallback;
import com.dalrerel.ble.bongf.Bong5BleManager;
import com.dalrerel.sdk.Bong5Manager;
import com.dalrerel.sdk.Bong5ManagerImpl;
import com.dalrerel.sdk.ResultCallback;
import com.google.gson.Gson;
import com.ralnolio.familyhealth.mode.BraceletAlarmBean;
import com.ralnolio.familyhealth.mode.BraceletSettingBean;
import com.ralnolio.familyhealth.ui.base.BaseApplication;
import com.ralnolio.familyhealth.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import cn.dalrerel.sdk.model.Bong5Alarm;

/**
 * App 与手环 SDK 之间的桥：持有一台 bong 5（Bong5BleManager 连接，Bong5ManagerImpl 发命令），
 * 并记住绑定的手环（MAC、是否绑定）和手环设置，保存在 SharedPreferences "bracelet" 中。
 */
public class BraceletManager {

    private static final String PREFS_NAME = "bracelet";
    private static final String KEY_MAC = "mac";
    private static final String KEY_BOUND = "bound";
    private static final String KEY_SETTING = "setting";

    /**
     * Created lazily by getInstance under the class lock, so every caller shares one BLE
     * connection, one command object and one cached setting.
     */
    private static BraceletManager instance;

    private final SharedPreferences prefs;
    private final BleManager bleManager;
    private final Bong5Manager sdk;
    private final Gson gson = new Gson();
    private BraceletSettingBean setting;

    public static synchronized BraceletManager getInstance() {
        if (instance == null) {
            // Built from the application instance, and the constructor takes its application
            // context, so the singleton never holds an activity.
            instance = new BraceletManager(BaseApplication.getInstance());
        }
        return instance;
    }

    private BraceletManager(Context context) {
        Context appContext = context.getApplicationContext();
        prefs = appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        bleManager = new Bong5BleManager(appContext);
        // The command object wraps this connection object, so commands sent through sdk use the
        // same link that connect and disconnect manage here.
        sdk = new Bong5ManagerImpl(bleManager);
        // Loads the setting last written by saveSetting; with nothing stored, setting stays null
        // until saveSetting is called.
        String json = prefs.getString(KEY_SETTING, null);
        if (json != null) {
            setting = gson.fromJson(json, BraceletSettingBean.class);
        }
    }

    // 手环 SDK：以下几个名字都是调用方对它的叫法
    public static Bong5Manager getSdk() {
        return getInstance().sdk;
    }

    public static Bong5Manager getSdkManager() {
        return getSdk();
    }

    public static Bong5Manager getBraceletClient() {
        return getSdk();
    }

    public static Bong5Manager getBongClient() {
        return getSdk();
    }

    //<editor-fold desc="绑定的手环">
    public String getMac() {
        // Returns an empty string rather than null when nothing is stored, which is what
        // hasBoundDevice tests for.
        return prefs.getString(KEY_MAC, "");
    }

    public void setMac(String mac) {
        prefs.edit().putString(KEY_MAC, mac).apply();
    }

    /**
     * 服务器上手环的设备 ID 就是它的 MAC
     */
    public String getDeviceId() {
        return getMac();
    }

    public String getBoundDevice() {
        return getMac();
    }

    public boolean isBound() {
        return prefs.getBoolean(KEY_BOUND, false);
    }

    public void setBound(boolean bound) {
        prefs.edit().putBoolean(KEY_BOUND, bound).apply();
    }

    public boolean hasBoundDevice() {
        // Needs both the flag and a non-empty MAC; a flag set without a MAC counts as unbound, so
        // connect() does nothing.
        return isBound() && !TextUtils.isEmpty(getMac());
    }

    public boolean isBonded() {
        return hasBoundDevice();
    }

    /**
     * 解绑后断开并忘掉手环和它的设置
     */
    public void reset() {
        // clear() empties the whole "bracelet" file, so the MAC, the bound flag and the saved
        // setting all go at once, and the cached field is nulled to match.
        disconnect();
        setting = null;
        prefs.edit().clear().apply();
    }

    /**
     * 退出登录时清除手环数据
     */
    public void clearData() {
        reset();
    }
    //</editor-fold>

    //<editor-fold desc="连接">
    public boolean isConnected() {
        // Reports the live link state of the connection object, not the stored bound flag.
        return bleManager.isConnected();
    }

    public boolean isInitialized() {
        return isConnected();
    }

    public void connect(String mac, BLEInitCallback callback) {
        bleManager.connect(mac, callback);
    }

    public void init(String mac, BLEInitCallback callback) {
        connect(mac, callback);
    }

    /**
     * 在后台连接绑定的手环，不等结果
     */
    public void connect() {
        // Returns without a usable bound device, and leaves an existing link alone rather than
        // reconnecting it.
        if (!hasBoundDevice() || isConnected()) {
            return;
        }
        // The callback ignores both outcomes, so callers can only learn the result by checking
        // isConnected later.
        connect(getMac(), new BLEInitCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public boolean onFailure(int errorCode) {
                return false;
            }
        });
    }

    public void reconnect() {
        connect();
    }

    public void disconnect() {
        bleManager.disconnect();
    }

    public void disconnect(ResultCallback callback) {
        // finished() runs right after the disconnect request is issued, without waiting for the
        // link to close; onError is never called here.
        disconnect();
        callback.finished();
    }

    /**
     * 已连接返回 true；未连接时提示并在后台重连
     */
    public boolean checkConnected(Context context) {
        if (isConnected()) {
            return true;
        }
        ToastUtils.showToast(context, "手环未连接");
        // Starts a background connect, but the false returned still describes the state before
        // that attempt, so the caller should drop the current action.
        connect();
        return false;
    }

    public void vibrate(ResultCallback callback) {
        sdk.setVibrate(callback);
    }

    public void readRssi(BleRssiCallback callback) {
        bleManager.readRssi(callback);
    }
    //</editor-fold>

    //<editor-fold desc="手环设置">
    public BraceletSettingBean getSetting() {
        return setting;
    }

    public BraceletSettingBean getBraceletSetting() {
        return setting;
    }

    public BraceletSettingBean getSettingBean() {
        return setting;
    }

    public void saveSetting(BraceletSettingBean setting) {
        this.setting = setting;
        // Storing null for a key removes it from SharedPreferences, so saveSetting(null) forgets
        // both the stored and the cached setting.
        prefs.edit().putString(KEY_SETTING, setting == null ? null : gson.toJson(setting)).apply();
    }

    public void saveSettingBean(BraceletSettingBean setting) {
        saveSetting(setting);
    }

    public void setSettingBean(BraceletSettingBean setting) {
        saveSetting(setting);
    }

    public void setBraceletSetting(BraceletSettingBean setting) {
        saveSetting(setting);
    }

    /**
     * 把服务器上的闹钟写进手环（时间 "HH:mm"，周期是选中日的下标 "1,3"，0 为周日）；未连接时不写
     */
    public void setAlarms(List<BraceletAlarmBean> alarms) {
        // Without a link nothing is sent or queued; the caller has to call again after connecting.
        if (alarms == null || !isConnected()) {
            return;
        }
        for (BraceletAlarmBean bean : alarms) {
            Bong5Alarm alarm = new Bong5Alarm();
            alarm.setIndex(bean.getAlarmIndex());
            alarm.setOpen(bean.getOpen() == 1);
            alarm.setInfo(bean.getName());
            // Time "07:30" splits into hour 7 and minute 30; a null time or one without a colon
            // leaves hour and minute unset here.
            String[] hm = bean.getTime() == null ? new String[0] : bean.getTime().split(":");
            if (hm.length >= 2) {
                alarm.setHour(Integer.parseInt(hm[0].trim()));
                alarm.setMinute(Integer.parseInt(hm[1].trim()));
            }
            List<Boolean> repeat = new ArrayList<>();
            boolean all = true;
            boolean none = true;
            // Builds seven flags. Weekday "1,3" gives [false,true,false,true,false,false,false]
            // and type 1, and "0,1,2,3,4,5,6" gives all true and type 2. No match gives type 0. A
            // null weekday leaves the list empty with none still true, so also type 0.
            if (bean.getWeekday() != null) {
                List<String> days = Arrays.asList(bean.getWeekday().split(","));
                for (int i = 0; i < 7; i++) {
                    // Only whole tokens match, so " 1" with a space does not count as day 1.
                    boolean on = days.contains(String.valueOf(i));
                    repeat.add(on);
                    all &= on;
                    none &= !on;
                }
            }
            alarm.setRepeatList(repeat);
            alarm.setRepeatType(none ? 0 : all ? 2 : 1);
            // Today's day of month from the device clock.
            alarm.setDate(Calendar.getInstance().get(Calendar.DATE));
            // Each alarm is a separate command whose result and error are both ignored, so nothing
            // confirms the bracelet accepted it.
            sdk.setAlarms(alarm, new ResultCallback() {
                @Override
                public void finished() {
                }

                @Override
                public void onError(Throwable tr) {
                }
            });
        }
    }
    //</editor-fold>
}
