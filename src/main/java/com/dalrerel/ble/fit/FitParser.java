/*
 * Joins scale notification frames into one byte stream and cuts it into 40-byte weight records.
 */
package com.dalrerel.ble.fit;

import com.dalrerel.ble.x.HexUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 体脂秤历史：通知帧首尾相接，每 40 字节一条称重记录
 */
public final class FitParser {
    private static final int LINE_LENGTH = 40;

    /**
     * Big-endian unsigned 16-bit value, e.g. 0x01 and 0x2C give 300.
     */
    public static int combineBytes(byte high, byte low) {
        return (high & 0xFF) << 8 | low & 0xFF;
    }

    public static List<byte[]> parseWeightFrames(List<byte[]> frames) {
        byte[] all = new byte[0];
        for (byte[] frame : frames) {
            all = HexUtils.concat(all, frame);
        }
        List<byte[]> lines = new ArrayList<>();
        // Trailing bytes short of a full record are dropped, e.g. 100 bytes give two records with
        // 20 left over.
        for (int offset = 0; offset + LINE_LENGTH <= all.length; offset += LINE_LENGTH) {
            lines.add(Arrays.copyOfRange(all, offset, offset + LINE_LENGTH));
        }
        return lines;
    }
}
