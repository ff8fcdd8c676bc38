/*
 * Click throttle shared by all callers through one static timestamp.
 */
package com.ralnolio.yjkapp.utils;

/**
 * 防止快速重复点击: true 表示这次点击可以处理 (与上次点击相隔至少 1 秒)
 */
public class PreventQuickClicksUtil {

    private static final int MIN_CLICK_DELAY_TIME = 1000;
    private static long lastClickTime;

    public static boolean isFastClick() {
        boolean flag = false;
        long curClickTime = System.currentTimeMillis();
        if ((curClickTime - lastClickTime) >= MIN_CLICK_DELAY_TIME) {
            flag = true;
        }
        // Updated even when a click is rejected. After an accepted tap, taps at 600 ms and then
        // 1300 ms are both refused, since each is measured from the tap before it.
        lastClickTime = curClickTime;
        return flag;
    }
}
