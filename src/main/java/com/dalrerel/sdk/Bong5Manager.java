/*
 * Commands and queries for one band model. Setters, reads and sync calls return nothing and report
 * later through ResultCallback, BatteryCallback, VersionCallback or CommonResultCallback. The
 * fetch methods instead return lists for a start and end time directly to the caller. Time, alarm,
 * weather, screen, user and sport setters follow the grouped settings, reads and queries.
 */
package com.dalrerel.sdk;

import cn.dalrerel.sdk.db.DBCurve;
import cn.dalrerel.sdk.db.DBHeart;
import cn.dalrerel.sdk.model.Bong5Alarm;
import cn.dalrerel.sdk.model.BongBlock;
import cn.dalrerel.sdk.model.BongFTotalData;
import cn.dalrerel.sdk.model.Gender;
import cn.dalrerel.sdk.model.SportType;

import com.dalrerel.sdk.command.BatteryCallback;
import com.dalrerel.sdk.command.CommonResultCallback;
import com.dalrerel.sdk.command.VersionCallback;

import java.util.List;

public interface Bong5Manager {


    //<editor-fold desc="设置相关 " defaultstate="collapsed">

    /**
     * 将设备标定到手环托盘
     *
     * @param slot
     * @param callback
     */
    void setBongPlate(int slot, ResultCallback callback);


    /**
     * 设置是否开启自动心率
     *
     * @param isEnable         是否开启自动心率
     * @param intervalMinutues 间隔多少分钟测量一次，
     * @param callback
     */
    void setAutoMeasureHeart(boolean isEnable, int intervalMinutues, ResultCallback callback);

    /**
     * 设置久坐提醒
     *
     * @param isChecked
     * @param callback
     */
    void setSitReminder(boolean isChecked, ResultCallback callback);

    /**
     * 设置目标步数
     *
     * @param stepsGoal
     * @param callback
     */
    void setStepGoal(int stepsGoal, ResultCallback callback);

    /**
     * 设置睡眠目标
     *
     * @param calGoal
     * @param callback
     */
    void setSleepGoal(int calGoal, ResultCallback callback);

    /**
     * 添加来电提醒
     *
     * @param name
     * @param number
     * @param callback
     */
    void sendAddIncomingCallNotify(String name, String number, ResultCallback callback);

    /**
     * 取消来电提醒
     *
     * @param name
     * @param number
     * @param callback
     */
    void sendDelIncomingCallNotify(String name, String number, ResultCallback callback);

    /**
     * Takes the sender number and the message text; unlike the incoming-call pair, there is no
     * matching removal method.
     */
    void sendAddSms(String number, String content, ResultCallback callback);

    /**
     * Takes an app name and a title string for the message.
     */
    void sendAddAppMsg(String appName, String title, ResultCallback callback);

    //</editor-fold>


    //<editor-fold desc="读取相关 " defaultstate="collapsed">
    void shutdownBong5(ResultCallback callback);

    void readBattery(BatteryCallback callback);

    /**
     * read5Version and read5UIVersion share VersionCallback, so callers tell the two results apart
     * only by which method they called.
     */
    void read5Version(VersionCallback callback);

    void read5UIVersion(VersionCallback callback);
    //</editor-fold>


    //<editor-fold desc="查询相关 " defaultstate="collapsed">

    /**
     * 查询活动数据
     *
     * @param startTime 起始时间
     * @param endTime   结束时间
     * @return
     */
    List<BongBlock> fetchActivity(long startTime, long endTime);

    /**
     * Like fetchActivity, returns the list to the caller instead of through a callback.
     */
    List<DBCurve> fetchCurve(long startTime, long endTime);

    List<DBHeart> fetchHeart(long startTime, long endTime);

    void addSportType(SportType sportType, long startTime, long endTime, ResultCallback callback);

    /**
     * Takes only a time range; the activity type is not passed in, unlike addSportType.
     */
    void addRunActivity(long startTime, long endTime, ResultCallback callback);

    /**
     * Delivers a single BongFTotalData through the generic callback rather than a list.
     */
    void syncSummary(CommonResultCallback<BongFTotalData> callback);
    //</editor-fold>

    void setTime(ResultCallback callback);

    /**
     * Takes no start time, unlike BongManager.sync.
     */
    void sync(ResultCallback callback);

    /**
     * Takes one Bong5Alarm object, not a list as in BongManager.setAlarms.
     */
    void setAlarms(Bong5Alarm alarm5s, ResultCallback callback);

    void sendWeatherInfo(int type, int value, int limit, ResultCallback callback);

    void setScreenContent(boolean isPace, boolean isCo, boolean isHeart, boolean isGoal, ResultCallback callback);

    /**
     * Height is passed as a float and weight as an int.
     */
    void setUserInfo(Gender gender, int age, float height, int weight, ResultCallback callback);

    void setRaiseToWake(boolean isChecked, ResultCallback callback);

    void setTimeFormat(boolean is24h, ResultCallback callback);

    void setLanguage(boolean isChecked, ResultCallback callback);

    void runRunSport(boolean isStart, ResultCallback callback);

    /**
     * Start and end times are given as separate hour and minute values, as in setRaiseToWakeTime.
     */
    void setNotDisturb(boolean isEnable, int startHour, int startMinute, int endHour, int endMinute, ResultCallback callback);

    void setRaiseToWakeTime(int startHour, int startMinute, int endHour, int endMinute, ResultCallback callback);

    void setVibrate(ResultCallback callback);
}
