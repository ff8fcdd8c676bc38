/*
 * Converts dp to whole pixels by screen density. The two other dp methods delegate to dp2px.
 */
package com.ralnolio.familyhealth.utils;

import android.content.Context;
import android.util.TypedValue;

/**
 * dp与px换算
 */
public class DensityUtils {

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 10dp at
        // density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    /**
     * 像素值取整为尺寸（调用方已按屏幕密度选好像素数）
     */
    public static int toPixelSize(Context context, float px) {
        // COMPLEX_UNIT_PX returns px unchanged, so the result equals Math.round(px); for example
        // 12.5 gives 13.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, px, context.getResources().getDisplayMetrics()));
    }
}
