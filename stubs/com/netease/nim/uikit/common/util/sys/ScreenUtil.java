// Stand-in for NetEase IM UI kit (com.netease.nim.uikit).
package com.netease.nim.uikit.common.util.sys;

import android.content.res.Resources;

public class ScreenUtil {

    public static int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
}
