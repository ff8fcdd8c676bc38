/*
 * Converts between hex text, bit strings and bytes for building and logging frames, and formats
 * epoch milliseconds in the default time zone.
 */
package com.dalrerel.ble.x;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class HexUtils {

    public static byte[] hexToBytes(String hex) {
        // Reads two characters per byte, so an odd trailing character is ignored, and a non-hex
        // pair throws NumberFormatException; e.g. "FF" parses to 255 and is stored as byte -1.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }

    public static String bytesToHex(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Output is lowercase with no separators, unlike the uppercase spaced form from
            // ParserUtils.
            sb.append(String.format("%02x", b & 0xFF));
        }
        return sb.toString();
    }

    /**
     * "01100000" 形式的位串转十六进制，每 4 位一个字符
     */
    public static String binaryToHex(String bits) {
        StringBuilder sb = new StringBuilder(bits.length() / 4);
        // e.g. "01100000" gives "60"; a trailing group shorter than four bits is dropped.
        for (int i = 0; i + 4 <= bits.length(); i += 4) {
            sb.append(Integer.toHexString(Integer.parseInt(bits.substring(i, i + 4), 2)));
        }
        return sb.toString();
    }

    public static byte[] concat(byte[] a, byte[] b) {
        byte[] all = new byte[a.length + b.length];
        System.arraycopy(a, 0, all, 0, a.length);
        System.arraycopy(b, 0, all, a.length, b.length);
        return all;
    }

    /**
     * Short month-day and hour-minute form, without year or seconds.
     */
    public static String format(long millis) {
        return new SimpleDateFormat("MM-dd HH:mm", Locale.ENGLISH).format(new Date(millis));
    }

    public static String formatTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date(millis));
    }
}
