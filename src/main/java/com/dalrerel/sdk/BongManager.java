/*
 * Commands and queries shared by the older band models, plus the fit-user, notification and
 * ISLBHandler operations inherited from its parents. Query methods return results directly:
 * activity blocks for a range or a day, sums, and heart, curve and raw records. Every method that
 * talks to the device returns nothing and reports through ResultCallback or a typed callback.
 * Several commands are overloads that differ only in how much the caller specifies, such as auto
 * heart measurement with or without an interval.
 */
package com.dalrerel.sdk;

import cn.dalrerel.sdk.db.DBCurve;
import cn.dalrerel.sdk.db.DBHeart;
import cn.dalrerel.sdk.db.DBRawData;
import cn.dalrerel.sdk.model.BongBlock;
import cn.dalrerel.sdk.model.Gender;
import cn.dalrerel.sdk.model.IntervalSum;
import cn.dalrerel.sdk.model.SportType;
import cn.dalrerel.sdk.model.Sum;

import com.dalrerel.sdk.command.BatteryCallback;
import com.dalrerel.sdk.command.HeartCallback;
import com.dalrerel.sdk.command.VersionCallback;
import com.dalrerel.sdk.util.AlarmSettings;
import com.dalrerel.sdk.util.INotifyHandler;
import com.dalrerel.sdk.util.ISLBHandler;

import java.util.List;

public interface BongManager extends IFitHandler, INotifyHandler, ISLBHandler {
    /**
     * Returns BongBlock records between the two times; fetchSum(List) can then total such a list.
     */
    List<BongBlock> fetchActivity(long startTime, long endTime);

    /**
     * Takes one time value and returns the blocks for that day.
     */
    List<BongBlock> fetchActivityOneDay(long today_006);

    Sum fetchSum(List<BongBlock> bongBlocks);

    /**
     * Overload that takes a day start instead of a list of blocks already fetched.
     */
    Sum fetchSum(long dayStart);

    List<DBHeart> fetchHeart(long startTime, long endTime);

    List<DBCurve> fetchCurve(long startTime, long endTime);

    List<DBRawData> fetchRawData(long startTime, long endTime);

    /**
     * Takes a start time; syncUpdate adds the is6Hour flag on top of it.
     */
    void sync(long startTime, ResultCallback callback);

    void syncUpdate(long startTime, boolean is6Hour, ResultCallback callback);

    void addSportType(SportType sport, long startTime, long endTime, ResultCallback callback);

    /**
     * 帮设备设置个闹钟
     *
     * @param list
     */
    void setAlarms(List<AlarmSettings> list, ResultCallback resultCallback);

    /**
     * 设置手环盘面
     *
     * @param code 盘面code
     */
    void setBongPlate(int code, ResultCallback callback);


    /**
     * 读取历史数据
     *
     * @param startTime 起始时间
     * @param endTime   结束时间
     * @return
     */
    IntervalSum fetchIntervalSum(final long startTime, final long endTime);

    /**
     * 设置久坐提醒
     *
     * @param isSet     是否开启
     * @param hours
     * @param startHour 从几点开始
     * @param endHour   到几点结束
     */
    void setSitReminder(final boolean isSet, Iterable<? extends Boolean> hours, final int startHour, final int startMinute, final int endHour, final int endMinute, ResultCallback callback);

    /**
     * 读取手环版本号
     *
     * @param commonResultCallback
     */
    void readVersion(final VersionCallback commonResultCallback);

    /**
     * 读取电量
     */
    void readBattery(BatteryCallback commonResultCallback);


    /**
     * 心率一键测量
     *
     * @param i
     * @param callback
     */
    void readHeartValue(int i, HeartCallback callback);

    /**
     * Takes only a callback; the result is reported through finished or onError.
     */
    void restartBong(ResultCallback callback);

    void setUserInfo(Gender gender, int age, float height, int weight, ResultCallback callback);

    /**
     * 升级完数据恢复
     */
    void recovery(ResultCallback callback);

    void setAutoMeasureHeart(boolean isOpen, int interval, ResultCallback commonResultCallback);

    /**
     * Overload without an interval, so the interval is chosen by the implementation.
     */
    void setAutoMeasureHeart(boolean b, ResultCallback resultCallback);

    /**
     * 发送天气数据
     *
     * @param time
     * @param type
     * @param dayC
     * @param nightC
     */

    void sendWeatherInfo(long time, int type, int dayC, int nightC, ResultCallback resultCallback);

    /**
     * 3-4合版本，目标计划
     *
     * @param max  卡路里消耗
     * @param step 运动时长
     * @param sit  久坐
     * @param plan 目标计划
     */
    void syncSummeryToDevice(int max, int step, int sit, int plan, ResultCallback resultCallback);

    /**
     * bong3计权显示，渐变色盘
     *
     * @param newPlate
     * @param cal
     */
    void setBong3CalPlateGoal(int newPlate, int cal, ResultCallback resultCallback);

    /**
     * 选择开启设备显示的关键内容
     *
     * @param isOpen
     * @param isSetCo
     * @param isSetHeart
     */
    void setBong4ScreenContent(boolean isOpen, boolean isSetCo, boolean isSetHeart, ResultCallback resultCallback);

    /**
     * 设置Bong4消息推送
     *
     * @param call     电话提醒
     * @param msg      信息Sms
     * @param qqMicro  QQ 和微信
     * @param facebook facebook
     */
    void setMessageNotifyEnable(boolean call, boolean msg, boolean qqMicro, boolean facebook, ResultCallback resultCallback);

    /**
     * 开始运动
     */
    void setStartSportModel(SportType sportType, int min, ResultCallback resultCallback);

    /**
     * 停止运动
     */
    void setStopSportModel(SportType sportType, int pace, ResultCallback resultCallback);

    /**
     * 和设备进行同步
     */
    void syncAuto(ResultCallback resultCallback);

    /**
     * Only a callback is given, so the time sent is chosen by the implementation.
     */
    void syncBongTime(ResultCallback resultCallback);

    /**
     * 更新数据
     */
    void syncAutoUpdate(boolean is12, ResultCallback resultCallback);

    /**
     * 立即喚醒設備
     */
    void setStartSportModel(ResultCallback resultCallback);

    /**
     * Overload without a sport type or pace.
     */
    void setStopSportModel(ResultCallback resultCallback);

    /**
     * 设置久坐提醒
     *
     * @param isEnble
     * @param resultCallback
     */
    void setSitReminder(boolean isEnble, ResultCallback resultCallback);

    /**
     * Takes four flags. isSetHeart and isSetCo come third and fourth here, which is the reverse of
     * their order in setBong4ScreenContent.
     */
    void setScreenStyle(boolean b, boolean b1, boolean isSetHeart, boolean isSetCo, ResultCallback resultCallback);

    void showBindStart(ResultCallback resultCallback);

    void showBindSuccess(ResultCallback resultCallback);

    void vibrateBong(ResultCallback resultCallback);

    void setLanguage(boolean isEnglish, ResultCallback resultCallback);

    void sendSportModelStatus(SportType type, int status, int lengthUnit, int rice, ResultCallback resultCallback);

    /**
     * Overload without the lengthUnit argument.
     */
    void sendSportModelStatus(SportType type, int status, int rice, ResultCallback resultCallback);

    /**
     * Start and end times are given as separate hour and minute values.
     */
    void setNotDisturb(boolean isEnble, int startHour, int startMinute, int endHour, int endMinute, ResultCallback resultCallback);

    void setRaiseToWake(boolean isChecked, ResultCallback resultCallback);

    /**
     * Adds an isMedal flag to the four flags taken by the Bong5Manager version.
     */
    void setScreenContent(boolean isPace, boolean isCo, boolean isHeart, boolean isGoal, boolean isMedal, ResultCallback resultCallback);
}
