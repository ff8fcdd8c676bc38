// Stand-in for NetEase A/V call kit (com.netease.nim.avchatkit).
package com.netease.nim.avchatkit.util;

public class StringUtils {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
