// Stand-in for NetEase A/V call kit (com.netease.nim.avchatkit): the kit's key-value settings, kept in memory.
package com.netease.nim.avchatkit.util;

import java.util.HashMap;
import java.util.Map;

public class NiMPreUtils {

    private static final NiMPreUtils INSTANCE = new NiMPreUtils();

    private final Map<String, String> values = new HashMap<>();

    public static NiMPreUtils getInstance() {
        return INSTANCE;
    }

    public void putString(String key, String value) {
        values.put(key, value);
    }
}
