/*
 * Reads a version string from a raw data packet by hex-encoding it and taking bytes 6 and 7 as the
 * major and minor numbers.
 */
package cn.dalrerel.sdk.util;

import android.text.TextUtils;

/**
 * 版本读取.
 */
public final class VersionParser {
    /**
     * 解析版本.
     *
     * @param data 原始数据.
     * @return 版本号.
     */
    public static String parseVersion(byte[] data) {
        String dataString = HexUtils.bytesToHex(data);

        // Requires at least 28 hex digits, that is 14 bytes; null data also ends here because
        // bytesToHex returns null.
        if (TextUtils.isEmpty(dataString) || dataString.length() < 28) {
            return null;
        }

        String versionStart = dataString.substring(12, 14);
        String versionEnd = dataString.substring(14, 16);

        String version;
        try {
            // Each byte is printed in decimal, so bytes 01 0A give "1.10".
            version = Integer.parseInt(versionStart, 16) + "." + Integer.parseInt(versionEnd, 16);
        } catch (Exception e) {
            e.printStackTrace();
            version = null;
        }

        return version;
    }
}
