/*
 * Builds URLs by appending one key=value pair, without encoding either part.
 */
package com.ralnolio.yjkapp.utils;

import com.ralnolio.familyhealth.utils.PreUtils;

/**
 * 给链接加参数
 */
public class UrlUtils {

    public static String appendParameter(String url, String key, String value) {
        // Uses & when the URL already contains "?"; for example, "/a?x=1" with token T gives
        // "/a?x=1&token=T", while "/a" gives "/a?token=T".
        return url + (url.contains("?") ? "&" : "?") + key + "=" + value;
    }

    /** 加上登录的 token */
    public static String appendTokenParameter(String url) {
        return appendParameter(url, "token", PreUtils.getInstance().getString("token"));
    }
}
