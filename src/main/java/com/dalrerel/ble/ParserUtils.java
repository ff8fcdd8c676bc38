/*
 * Formats a frame for logs as space-separated uppercase hex pairs, e.g. {0x1F, 0xA0} gives "1F
 * A0"; a null frame gives "null".
 */
package com.dalrerel.ble;

/**
 * 帧的日志形式
 */
public final class ParserUtils {

    public static String parse(byte[] bytes) {
        if (bytes == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder(bytes.length * 3);
        for (byte b : bytes) {
            sb.append(String.format("%02X ", b & 0xFF));
        }
        return sb.toString().trim();
    }
}
