/*
 * Holds shared constants: string keys grouped in Key, identifiers prefixed with the SDK package
 * name, a platform tag, a calorie-to-joule factor of 4.186 (500 kcal is about 2093 kJ), day
 * lengths and the storage key for the last sync time. The day lengths are computed once when the
 * class is initialised; everything else is a compile-time string or number.
 */
package cn.dalrerel.sdk.common;

import java.util.concurrent.TimeUnit;

public class Constant {

    /**
     * String keys for fit-related readings such as battery, heart rate, oxygen, pressure and
     * update offset, most paired with companion value keys.
     */
    public static class Key {
        public static final String BONGF_BATTERY = "bongf_battery";
        public static final String BONGF_BATTERY_VALUE = "bongf_battery_value";
        public static final String BONGF_CAPTURE = "bongf_capture";
        public static final String BONGF_TOTAL = "bongf_total";
        public static final String BONGF_TOTAL_VALUE = "bongf_total_value";
        public static final String BONGF_MUSIC = "bongf_music";
        public static final String BONGF_MUSIC_OPERATE = "bongf_music_operate";
        public static final String BONGF_HEART = "bongf_heart";
        public static final String BONGF_HEART_VALUE = "bongf_heart_value";
        public static final String BONGF_OXYGEN = "bongf_oxygen";
        public static final String BONGF_OXYGEN_VALUE = "bongf_oxygen_value";
        public static final String BONGF_PRESSURE = "bongf_pressure";
        public static final String BONGF_PRESSURE_SBP = "bongf_heart_value";
        public static final String BONGF_PRESSURE_DBP = "bongf_pressure_dbp";
        public static final String BONGF_UPDATE_OFFSET = "bongf_update_offset";
        public static final String BONGF_UPDATE_OFFSET_VALUE = "bongf_update_offset_value";
        public static final String BONGF_UPDATE_OFFSET_CRC = "bongf_update_offset_crc";
    }

    /**
     * 卡路里与焦耳的换算比例.
     */
    public static final float CALORIE_AND_JK_RATIO = 4.186f;

    /**
     * Both values start with the PACKAGE_NAME string followed by their own suffix.
     */
    public static final String BONG_FIT = "cn.dalrerel.sdk.bong_fit";
    public static final String BONG_FIT_VALUE = "cn.dalrerel.sdk.bong_fit_value";

    public static final String PLATFORM = "android";
    public static final String PACKAGE_NAME = "cn.dalrerel.sdk";

    /**
     * 一天的秒数与毫秒数.
     */
    public static final long ONE_DAY_SECONDS = TimeUnit.DAYS.toSeconds(1);
    /**
     * Derived through TimeUnit at class initialisation: 86400 seconds and 86,400,000 milliseconds.
     */
    public static final long ONE_DAY_TIME_MILLISECONDS = TimeUnit.DAYS.toMillis(1);

    /**
     * 上次同步数据时间戳.
     */
    public final static String HAWK_LAST_SYNC_TIME_STAMP = "hawk_last_sync_time_stamp";
}
