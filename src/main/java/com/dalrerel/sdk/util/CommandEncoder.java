package com.dalrerel.sdk.util;

import android.util.Log;

import com.dalrerel.ble.x.HexUtils;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public final class CommandEncoder {

    /**
     * 29 flags
     * 00 00 00 13 flagEnable flagVibrate9Axis flagCall flagSMS flagEmail
     *
     * @param flagEnable       主开关
     * @param flagVibrate9Axis 震动和9轴数据开关
     * @param flagCall         来电提醒
     * @param flagSMS          短信提醒
     * @param flagEmail        邮件提醒
     * @return 指令
     */
    public static byte[] buildFlagsCommand(boolean flagEnable, boolean flagVibrate9Axis, boolean flagCall, boolean flagSMS, boolean flagEmail) {
        String cmdStr = String.format(Locale.ENGLISH, "2900000013%02X%02X%02X%02X%02X",
                flagEnable ? 0x01 : 0x00,
                flagVibrate9Axis ? 0x01 : 0x00,
                flagCall ? 0x01 : 0x00,
                flagSMS ? 0x01 : 0x00,
                flagEmail ? 0x01 : 0x00);

        return HexUtils.hexToBytes(cmdStr);
    }

    /**
     * 29 params
     * 00 00 00 15 hr(1byte) strong(1byte) sampleRate(4byte) uploadRate(4byte) batchUploadRate(4byte)
     *
     * @param hr              心率开关
     * @param strong          强度
     * @param sampleRate      采样率
     * @param uploadRate      上传率
     * @param batchUploadRate 批量上传率
     * @return 指令
     */
    public static byte[] buildParamsCommand(int hr, int strong, int sampleRate, int uploadRate, int batchUploadRate) {
        String cmdStr = String.format(Locale.ENGLISH, "2900000015%02X%02X%08X%08X%08X",
                hr, strong, sampleRate, uploadRate, batchUploadRate);

        return HexUtils.hexToBytes(cmdStr);
    }

    /**
     * 10
     * time sync command:
     * 10 00 00 YY YY MM DD HH MM SS ZoneH ZoneM
     *
     * @return 指令
     */
    public static byte[] buildTimeSyncCommand() {
        final Calendar tmp = Calendar.getInstance();
        final TimeZone timeZone = TimeZone.getDefault();
        final int offsetInMillS = timeZone.getOffset(System.currentTimeMillis());
        final int zoneHour = offsetInMillS / (60 * 60 * 1000);
        final int zoneMint = (offsetInMillS / (60 * 1000)) % 60;

        Log.d("BongCoder", "zoneH:" + zoneHour + " zoneM:" + zoneMint);
        String cmdStr = String.format("100000%04X%02X%02X%02X%02X%02X%02X%02X",
                tmp.get(Calendar.YEAR), tmp.get(Calendar.MONTH) + 1, tmp.get(Calendar.DAY_OF_MONTH),
                tmp.get(Calendar.HOUR_OF_DAY), tmp.get(Calendar.MINUTE), tmp.get(Calendar.SECOND),
                (byte) zoneHour, (byte) zoneMint);

        return HexUtils.hexToBytes(cmdStr);
    }

    /**
     * 29 screen style
     * 00 00 00 11 largeIcon whiteText inCallAlert singleScreen raiseToWake
     *
     * @return 指令
     */
    public static byte[] encodeScreenStyle(boolean largeIcon, boolean whiteText, boolean inCallAlert, boolean singleScreen, boolean raiseToWake) {
        return HexUtils.hexToBytes(String.format(Locale.ENGLISH, "2900000011%02X%02X%02X%02X%02X",
                largeIcon ? 0x01 : 0x00,
                whiteText ? 0x01 : 0x00,
                inCallAlert ? 0x01 : 0x00,
                singleScreen ? 0x01 : 0x00,
                raiseToWake ? 0x01 : 0x00));
    }

    /**
     * 29 sport model
     * 00 00 00 19 mode(1byte 0 停 1 开始 2 状态) type(1byte) value(4byte) distance(4byte) hr(1byte)
     *
     * @return 指令
     */
    public static byte[] encodeSportModel(int mode, int type, int value, int distance, int hr) {
        return HexUtils.hexToBytes(String.format(Locale.ENGLISH, "2900000019%02X%02X%08X%08X%02X",
                mode, type, value, distance, hr));
    }

    /**
     * 26 00 00 00 54 flag：自动测量心率开关
     */
    public static String encodeAutoMeasureHeart(boolean enable) {
        return buildFlag54Hex(enable);
    }

    /**
     * 26 00 00 00 55 flag：久坐提醒开关
     */
    public static String encodeSitReminder(boolean enable) {
        return buildFlag55Hex(enable);
    }

    public static String buildFlag54Hex(boolean flagEnable) {
        final String val = (flagEnable ? "01" : "00");
        return "2600000054" + val;
    }


    public static String buildFlag55Hex(boolean flagEnable) {
        final String val = (flagEnable ? "01" : "00");
        return "2600000055" + val;
    }

}
