/*
 * Converts between raw byte packets of body measurements and model objects. parseFit decodes a
 * 20-byte reading into a BongFit with all multi-byte fields big-endian, and buildUserPackets
 * encodes up to eight FitUser profiles into one command packet each. Both methods are static and
 * share only the sequence number written into every user packet.
 */
package cn.dalrerel.sdk.util;

import cn.dalrerel.sdk.SdkLog;
import cn.dalrerel.sdk.model.BongFit;
import cn.dalrerel.sdk.model.FitUser;

import java.util.Calendar;
import java.util.List;

/**
 * 运动手环.
 * 通用工具类 {@link FitUtils}.
 */
public final class FitUtils {
    /**
     * 根据字节数组获得BongFit对象.
     *
     * @param value 字节数组.
     * @return BongFit{@link BongFit}.
     */
    public static BongFit parseFit(byte[] value) {
        // Treats the packet as stored data rather than a write or notify reading, so the time and
        // status follow the non-notification rules of the two-argument overload.
        return parseFit(value, false);
    }

    /**
     * 解析原始数据返回BongFit{@link BongFit}.
     *
     * @param value     原始数据.
     * @param writeNoti 是否是写 or 通知的数据类型.
     * @return BongFit {@link BongFit}.
     */
    public static BongFit parseFit(byte[] value, boolean writeNoti) {
        // A null or short packet gives an empty BongFit instead of null; bytes past index 19 are
        // ignored.
        if (value == null || value.length < 20) return new BongFit();

        // After extraction the fields are scaled: weight is in hundredths (0x1B58 = 7000 becomes
        // 70.0), fat, water, muscle and bone take one decimal digit from a nibble, and visceral
        // fat is in tenths (85 becomes 8.5).
        BongFit bongFit = new BongFit();

        // 拿到值
        // 0、1、2、3字节为数据时间戳.
        long dataTime = ((value[0] & 0xFF) << 24) | ((value[1] & 0xFF) << 16) | ((value[2] &
                0xFF) << 8) | (value[3] & 0xFF);
        // 3字节为数据状态.
        int status = (value[3] & 0xFF);
        // 4、5、6字节为用户ID.
        int userId = ((value[4] & 0xFF) << 16) | ((value[5] & 0xFF) << 8) | (value[6] & 0xFF);
        // 7字节为账号ID.
        int accountId = (value[7] & 0xFF);
        // 8、9字节为体重.
        int weight = ((value[8] & 0xFF) << 8) | (value[9] & 0xFF);
        // 10字节脂肪的有效位.
        int bfpInt = value[10] & 0xFF;
        // 11字节为总水分的有效位.
        int tbwInt = value[11] & 0xFF;
        // 12字节为脂肪及总水分的小数位.
        int bfpNum = (value[12] & 0xF0) >> 4;
        // Byte 12 packs two decimal digits, high nibble for fat and low nibble for water: 0x35
        // gives 3 and 5, so a fat byte of 20 becomes 20.3.
        int tbwNum = (value[12] & 0x0F);
        // 13字节为肌肉的有效位.
        int mmpInt = value[13] & 0xFF;
        // 14字节为骨量的有效位.
        int bmInt = value[14] & 0xFF;
        // 15字节为肌肉及骨量的小数位.
        int mmpNum = (value[15] & 0xF0) >> 4;
        // Byte 15 splits the same way for muscle and bone mass.
        int bmNum = (value[15] & 0x0F);
        // 16 17字节为基础代谢.
        int bmr = ((value[16] & 0xFF) << 8) | (value[17] & 0xFF);
        // 18字节为内脏脂肪.
        int vf = (value[18] & 0xFF);
        // 19字节为身体年龄.
        int bodyAge = (value[19] & 0xFF);

        // 封装BongF对象.
        // 当为写通知数据时，采用的是系统时间而不是蓝牙采用的时间戳.
        bongFit.setDataTime(writeNoti ? System.currentTimeMillis() : dataTime * 1000);
        // 数据状态.
        bongFit.setStatus(writeNoti ? status : 2);
        // 用户ID.
        bongFit.setUserId(userId);
        // 账户ID.
        bongFit.setAccountId(accountId);
        // 体重.
        bongFit.setWeight(weight * 1.0f / 100);
        // 脂肪.
        bongFit.setBfp(bfpInt + bfpNum * 0.1f);
        // 水分.
        bongFit.setTbw(tbwInt + tbwNum * 0.1f);
        // 肌肉.
        bongFit.setMmp(mmpInt + mmpNum * 0.1f);
        // 骨量.
        bongFit.setBm(bmInt + bmNum * 0.1f);
        // 基础代谢.
        bongFit.setBmr(bmr);
        // 内脏脂肪.
        bongFit.setVf(vf * 0.1f);
        // 身体年龄.
        bongFit.setBodyAge(bodyAge);

        // Without writeNoti the status is fixed at 2 and the time is the packet's timestamp times
        // 1000; with writeNoti the current system time and byte 3 are used instead.
        return bongFit;
    }

    /**
     * 构建用户信息.
     */
    public static byte[][] buildUserPackets(List<FitUser> users) {
        // The year is read once, so every packet in the batch computes age the same way, as this
        // year minus getBirthday().
        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR);

        // Only the first eight users are encoded; subList gives a view of the caller's list rather
        // than a copy.
        if (users.size() > 8) {
            users = users.subList(0, 8);
        }

        // Sized after trimming, so an empty list gives an empty array.
        byte[][] packets = new byte[users.size()][];

        for (int i = 0; i < users.size(); i++) {
            FitUser user = users.get(i);
            SdkLog.info("FitUtils",user.toString());
            // Each packet is the prefix 40000004, seqNo as six hex digits (1000 gives 0003E8),
            // then index, gender, age and height as two hex digits each and weight times 100 as
            // four (65.5 gives 1996). A value wider than its field lengthens the string and shifts
            // every later field, so each must stay within 0-255, or 0-65535 for the weight. The 26
            // hex digits become 13 bytes.
            packets[i] = HexUtils.hexToBytes(String.format("40000004%06X%02X%02X%02X%02X%04X", seqNo, user.getIndex(), user.getGender(), year
                    - user.getBirthday(), user
                    .getHeight(), (int) (user.getWeight() * 100)));
        }

        return packets;
    }

    /**
     * Nothing in this class changes it, so every packet carries the same sequence number.
     */
    private static int seqNo = 1000;
}
