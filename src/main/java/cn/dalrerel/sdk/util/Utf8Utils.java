/*
 * Cuts a UTF-8 byte array so that it ends on a character boundary within a byte limit, classifying
 * each lead byte to know how far to jump to the next character.
 */
package cn.dalrerel.sdk.util;

import android.util.Log;

import java.util.Arrays;

/**
 * <p>计数UTF8编码，解析字符串字节范围大小.
 */
public class Utf8Utils {

    public final static String TAG = "f";

    /**
     * Null throws IllegalArgumentException, and a limit of zero or less returns an empty array.
     */
    public static byte[] limitUtf8Bytes(byte[] bytes, int maxBytes) {
        if (bytes == null)
            throw new IllegalArgumentException("bytes == null");
        if (maxBytes <= 0)
            return new byte[0];

        int offset = 0;
        // step starts at 0 so the first pass examines byte 0; each later pass jumps past the
        // character just classified.
        int step = 0;
        //循环遍历bytes
        while ((offset += step) < bytes.length) {
            // The loop stops before any character whose end would reach maxBytes, so the copy
            // holds fewer than maxBytes bytes: "abc" with a limit of 3 returns "ab". It also stops
            // at a lead byte it cannot classify and returns everything before it.
            byte b = bytes[offset];

            /*
            根据首字节判断当前字符占 1~4 个字节，无法识别时为 -1.
             */
            if ((b & 0x80) == 0) step = 1; // ascii
            else if ((b << 2 & 0x80) == 0) step = 2;
            else if ((b << 3 & 0x80) == 0) step = 3;
            else if ((b << 4 & 0x80) == 0) step = 4;
            else step = -1; //无法识别的首字节

            Log.d(TAG, "getUtf8OfLimitBytesCount nextSize:" + step);

            /*
            无法识别，或下一个字符会达到限制时停止
             */
            if ((step == -1) || ((offset + step) >= maxBytes)) break;
        }

        Log.d(TAG, "getUtf8OfLimitBytesCount size:" + offset + " bl:" + bytes.length + " l:" +
                maxBytes);

        /*
        拷贝UTF8编码字节，不能超过限制
         */
        return Arrays.copyOfRange(bytes, 0, offset);

    }
}
