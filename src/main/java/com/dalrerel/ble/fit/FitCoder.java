/*
 * Builds scale command frames from hex text: builders format values as two-digit hex, and
 * buildCommand joins the fields and converts them, so the joined text must have an even length.
 */
package com.dalrerel.ble.fit;

import cn.dalrerel.sdk.model.FitUser;

import com.dalrerel.ble.x.HexUtils;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 体脂秤命令：每帧由十六进制字段拼成，首字节为命令（FF 读历史，FE 用户列表，FD 当前用户，FC 临时用户，FB 时间）
 */
public final class FitCoder {

    public static byte[] buildCommand(String... fields) {
        StringBuilder sb = new StringBuilder();
        for (String field : fields) {
            sb.append(field);
        }
        return HexUtils.hexToBytes(sb.toString());
    }

    public static byte[][] buildUserFrames(List<FitUser> users) {
        byte[][] frames = new byte[users.size()][];
        for (int i = 0; i < frames.length; i++) {
            // One FE frame per user, in list order; an empty list gives no frames.
            frames[i] = userFrame("FE", users.get(i));
        }
        return frames;
    }

    public static byte[][] buildUserInfoFrames(FitUser user) {
        return new byte[][]{userFrame("FD", user)};
    }

    public static byte[][] buildDefaultUserFrames(FitUser user) {
        return new byte[][]{userFrame("FC", user)};
    }

    public static byte[][] buildTimeFrames() {
        Calendar c = Calendar.getInstance();
        // The year is sent as an offset from 2000, and the month is shifted from the 0-based
        // Calendar value to 1-12, one byte each.
        return new byte[][]{buildCommand("FB", String.format(Locale.ENGLISH, "%02X%02X%02X%02X%02X%02X",
                c.get(Calendar.YEAR) - 2000, c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH),
                c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND)))};
    }

    /** 序号、性别（秤上 2 女 1 男）、年龄、身高 cm */
    private static byte[] userFrame(String command, FitUser user) {
        // Gender 1 maps to the scale's 2 and any other value to 1. Age is the current year minus
        // the birth year. Each value must fit in 0 to 255 to stay two hex digits.
        return buildCommand(command, String.format(Locale.ENGLISH, "%02X%02X%02X%02X", user.getIndex(),
                user.getGender() == 1 ? 2 : 1, Calendar.getInstance().get(Calendar.YEAR) - user.getBirthday(),
                user.getHeight()));
    }
}
