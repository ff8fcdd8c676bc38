/*
 * Switches status-bar icons between dark and light by trying a MIUI reflection call, then a Meizu
 * reflection field, then the Android light-status-bar flag, and falls back to a solid bar color
 * when none of these applies. applyStatusBarDarkMode probes these ways by applying dark icons and
 * returns a code for the first one that worked. setDarkStatusBar and setLightStatusBar call it
 * first, then set their own mode through the way it reported.
 */
package com.ralnolio.familyhealth.widget.toolbar;

import android.graphics.Color;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Util to change statusBar color.
 */

public class StatusBarUtil {

    /**
     * Change status bar color
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static void setDarkStatusBar(Window activity) {
        // The probe has already turned the icons dark, and the branch below repeats that through
        // the reported way. Code 0 covers both API levels below 19 and the no-vendor API 19–22
        // case; either way the translucent flag is cleared and the bar is filled with #333333.
        int type = applyStatusBarDarkMode(activity);
        if (type == 1) {
            setMiuiDarkIcon(activity, true);
        } else if (type == 2) {
            setMeizuDarkIcon(activity, true);
        } else if (type == 3) {
            activity.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            activity.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                activity.setStatusBarColor(Color.parseColor("#333333"));
            }
        }
    }

    /**
     * Change status bar color
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static void setLightStatusBar(Window activity) {
        // The probe first forces dark icons, so each branch has to undo that through the same way.
        // For code 3, setting visibility to 0 also clears every other system UI flag on the decor
        // view. For code 0 the bar gets a white fill.
        int type = applyStatusBarDarkMode(activity);
        if (type == 1) {
            setMiuiDarkIcon(activity, false);
        } else if (type == 2) {
            setMeizuDarkIcon(activity, false);
        } else if (type == 3) {
            activity.getDecorView().setSystemUiVisibility(0);
        } else {
            activity.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                activity.setStatusBarColor(Color.parseColor("#FFFFFF"));
            }
        }
    }

    /**
     * Make the status bar translucent
     */
    public static void setTranslucentStatus(Window activity) {
        activity.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    /**
     * Applies dark status bar icons and returns the way that worked:
     * 1 for MIUI, 2 for Meizu, 3 for the system flag, 0 otherwise.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static int applyStatusBarDarkMode(Window activity) {
        // The code stays 0 below API 19, with nothing changed. It is also 0 on API 19–22 when
        // neither vendor call works; there the bar is recolored instead. MIUI is tried before
        // Meizu, and the Meizu attempt changes the decor view even when it then returns false.
        int type = 0;
        if (android.os.Build.VERSION.SDK_INT >= 19) {
            if (setMiuiDarkIcon(activity, true)) {
                type = 1;
            } else if (setMeizuDarkIcon(activity, true)) {
                type = 2;
            } else if (android.os.Build.VERSION.SDK_INT >= 23) {
                activity.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                type = 3;
            } else {
                activity.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    activity.setStatusBarColor(Color.parseColor("#333333"));
                }
            }
        }
        return type;
    }

    /**
     * Enable MEIZU dark mode, returns true on success
     */
    public static boolean setMeizuDarkIcon(Window window, boolean darkmode) {
        if (window != null) {
            try {
                // This is set before any reflection. It therefore stays on when the vendor fields
                // are missing and false is returned, and also when darkmode is false.
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                WindowManager.LayoutParams lp = window.getAttributes();
                // Looks up the vendor bit, a static field read with getInt(null), and the
                // per-window flags field, read from the window's current attributes.
                Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField
                        ("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class.
                        getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                // Only that one bit changes and the other vendor flags are kept. For example, with
                // bit 4 and flags 1, dark gives 5 and light gives 1.
                if (darkmode) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                // The changed field takes effect on the window only once the attributes are passed
                // back through setAttributes.
                window.setAttributes(lp);
                return true;
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }

    /**
     * Enable MIUI dark mode, returns true on success
     */
    public static boolean setMiuiDarkIcon(Window window, boolean darkmode) {
        if (window != null) {
            Class clazz = window.getClass();
            try {
                // Off MIUI this lookup throws, and the catch turns that into false. The static
                // flag is then read with getInt, which ignores its argument for static fields.
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                int darkModeFlag = field.getInt(layoutParams);
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                // Both calls pass the flag as the second argument. The first argument is the flag
                // to turn dark icons on, or 0 to turn them off.
                if (darkmode) {
                    extraFlagField.invoke(window, darkModeFlag, darkModeFlag);//状态栏透明且黑色字体
                } else {
                    extraFlagField.invoke(window, 0, darkModeFlag);//清除黑色字体
                }
                // On API 23 and up, the standard flag is also set to match the vendor flag; light
                // mode resets visibility to SYSTEM_UI_FLAG_VISIBLE.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (darkmode) {
                        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    } else {
                        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                    }
                }
                return true;
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }
}
