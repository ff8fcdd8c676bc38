// Stand-in for NetEase IM UI kit (com.netease.nim.uikit).
package com.netease.nim.uikit.common.util.string;

public class StringUtil {

    public static boolean isEmpty(String input) {
        return input == null || input.length() == 0;
    }
}
