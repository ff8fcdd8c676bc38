/*
 * Decodes a 9-byte totals packet into BongFTotalData: three unsigned 24-bit little-endian counters
 * for steps, distance and calories, with the type always set to 0.
 */
package cn.dalrerel.sdk.util;

import cn.dalrerel.sdk.model.BongFTotalData;

/**
 * 总数据.
 */
public final class TotalDataParser {
    /**
     * 解析总数据.
     *
     * @param value 原始字节数组.
     * @return 总数据，长度不为 9 时返回 null.
     */
    public static BongFTotalData parse(byte[] value) {
        // Any other length, and null, returns null instead of a partial result.
        if (value == null || value.length != 9) return null;

        BongFTotalData totalData = new BongFTotalData();

        // 总步数.
        int totalSteps = ((value[2] & 0xff) << 16) | ((value[1] & 0xff) << 8) | (value[0] & 0xff);
        // 总距离.
        int totalDistance = ((value[5] & 0xff) << 16) | ((value[4] & 0xff) << 8) | (value[3] & 0xff);
        // 总消耗卡路里.
        int totalKcal = ((value[8] & 0xff) << 16) | ((value[7] & 0xff) << 8) | (value[6] & 0xff);

        // Byte 0 of each group is the least significant: bytes 10 27 00 give 0x002710 = 10000
        // steps.
        totalData.setType(0);
        totalData.setStep(totalSteps);
        totalData.setDistance(totalDistance);
        totalData.setKcal(totalKcal);

        return totalData;
    }
}
