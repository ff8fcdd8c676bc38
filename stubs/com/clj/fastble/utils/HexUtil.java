// Stand-in for FastBle (com.clj.fastble.utils): bytes as lower-case hex text.
package com.clj.fastble.utils;

public class HexUtil {

    public static String encodeHexStr(byte[] data) {
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte b : data) {
            sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }

    public static String formatHexString(byte[] data) {
        return data == null || data.length == 0 ? null : encodeHexStr(data);
    }
}
