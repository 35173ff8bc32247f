/*
 * Adjusts the status bar of an Activity's window according to API level: it sets the bar's color,
 * makes it transparent with content laid out beneath it, or darkens its icons. Darkening uses the
 * public light-status flag from API 23. When DeviceInfo.isMIUIOS() is true, it also sets a vendor
 * window flag through reflection. Two static fields record the result of the first
 * applyStatusBarStyle call, so later calls skip the device check.
 */
package com.valsaro.minebex.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 状态栏工具类
 */
public final class StatusBarUtils {
    /**
     * 此状态栏样式是否开启
     */
    private static boolean styleApplied;
    /**
     * Meaningful only once styleApplied is true. Below API 23 it stays false.
     */
    private static boolean lightStatusSupported;

    /**
     * Loads the vendor LayoutParams class by reflection and reads its static dark-mode flag. It
     * then calls the window's setExtraFlags(value, mask) with that flag as the mask, so only that
     * bit is set or cleared. Returns false for a null activity or when any reflective step throws.
     */
    private static boolean setMiuiDarkMode(Activity activity, boolean darkmode) {
        if (activity != null) {
            Class clazz = activity.getWindow().getClass();
            try {
                int darkModeFlag = 0;
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                darkModeFlag = field.getInt(layoutParams);
                Method extraFlagField = clazz.getMethod("setExtraFlags", Integer.TYPE, Integer.TYPE);
                extraFlagField.invoke(activity.getWindow(), darkmode ? darkModeFlag : 0, darkModeFlag);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }


    /**
     * 状态栏图标变为深色
     */
    private static boolean setLightStatusBarFlag(Activity activity) {
        if (activity == null) {
            return false;
        }
        boolean success = false;
        if (Build.VERSION.SDK_INT >= 23) {
            View decorView = activity.getWindow().getDecorView();
            // The current visibility is read first, so OR-ing in the flag keeps flags already set,
            // such as the layout flags set in setTransparentStatusBar.
            int vis = decorView.getSystemUiVisibility();
            vis |= 0x2000;//SYSTEM_UI_FLAG_LIGHT_STATUS_BAR = 0x2000
            decorView.setSystemUiVisibility(vis);
            success = true;
        }
        return success;
    }

    /**
     * 是否支持透明状态栏 (android5.0及以上可以给状态栏设置颜色)
     */
    public static boolean isTranslucentSupported() {
        return Build.VERSION.SDK_INT >= 21;
    }

    /**
     * 支持的机型开启深色状态栏样式，机型只检测一次
     */
    public static void applyStatusBarStyle(Activity ac) {
        // After the first call, a later call only reapplies the vendor flag to the new activity,
        // and only if that flag was found supported.
        if (styleApplied && lightStatusSupported) {
            setMiuiDarkMode(ac, true);
            return;
        }
        if (styleApplied) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 23) {
            if (DeviceInfo.isMIUIOS()) {
                lightStatusSupported = true;
                setMiuiDarkMode(ac, true);
            } else {
                lightStatusSupported = false;
            }
        }
        // The first call always marks the style applied, even below API 23, so the device is never
        // checked again.
        styleApplied = true;
    }

    /**
     * Paints the status bar in color (from Android 5.0; older systems keep theirs).
     */
    public static void setStatusBarColor(Activity activity, int color) {
        if (activity != null && Build.VERSION.SDK_INT >= 21) {
            // setStatusBarColor takes effect only with the translucent flag cleared and system bar
            // backgrounds drawn.
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().setStatusBarColor(color);
        }
    }

    public static void setTransparentStatusBar(Activity activity, boolean translucentTop, boolean lightStatusBar) {
        try {
            if (translucentTop) {
                if (Build.VERSION.SDK_INT >= 23) {//android6.0及以上的机型可以设置状态栏字体颜色
                    activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
                    // This call replaces all visibility flags, so it must run before
                    // setLightStatusBarFlag below, which adds to them.
                    activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

                } else if (Build.VERSION.SDK_INT >= 21) {//android5.0-android6.0状态栏变色
                    activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    if (lightStatusBar) {
                        // On API 21 and 22 with lightStatusBar set, a faint tint is used instead
                        // of full transparency.
                        activity.getWindow().setStatusBarColor(0x20111111);
                    } else {
                        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
                    }
                    activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

                } else if (Build.VERSION.SDK_INT >= 19) {
                    activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                }

                new SoftInputResizer(activity);
            }

            // On the vendor system both dark-icon paths run. Elsewhere only the public flag is
            // set, and setLightStatusBarFlag sets it only on API 23 and above.
            if (lightStatusBar && Build.VERSION.SDK_INT >= 19) {
                if (DeviceInfo.isMIUIOS()) {
                    setMiuiDarkMode(activity, true);
                    setLightStatusBarFlag(activity);
                    return;
                }
                setLightStatusBarFlag(activity);

            }
        } catch (Exception ex) {
            // Any exception, including the NullPointerException from a null activity, is printed
            // and the method returns normally.
            ex.printStackTrace();
        }
    }
}
