/*
 * Colours the status bar and, on API 23 and above, switches its icons to dark when the colour is
 * light; below API 21 it does nothing.
 */
package com.ralnolio.familyhealth.widget.toolbar;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏着色：设置状态栏颜色，浅色底时状态栏图标改为深色
 */
public class Eyes {

    public static void setStatusBarColor(Activity activity, int statusColor) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        // Translucent status must be cleared and system bar background drawing enabled, or
        // setStatusBarColor has no visible effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(statusColor);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = window.getDecorView();
            // A colour counts as light when it is mostly opaque and its weighted brightness is
            // above 186. White scores 255 and gets dark icons, while grey 150,150,150 scores 150
            // and keeps light icons.
            boolean light = Color.alpha(statusColor) > 0x7F
                    && (0.299 * Color.red(statusColor) + 0.587 * Color.green(statusColor) + 0.114 * Color.blue(statusColor)) > 186;
            // Keeps the other system UI flags and only sets or clears the light status bar bit.
            int flags = decor.getSystemUiVisibility();
            decor.setSystemUiVisibility(light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
