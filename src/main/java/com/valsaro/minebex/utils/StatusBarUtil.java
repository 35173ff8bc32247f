/*
 * Switches the status bar to dark mode on MIUI through reflection and caches, in static fields,
 * whether that should be done. applyStatusBarStyle checks the device on its first call, then
 * reapplies the cached choice on later calls.
 */
package com.valsaro.minebex.utils;

import android.app.Activity;
import android.os.Build;
import android.view.Window;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class StatusBarUtil {

    public static boolean miuiChecked = false;
    public static boolean miuiDarkMode = false;

    public static boolean setMiuiDarkMode(Activity activity, boolean isDarkMode) {
        boolean result = false;
        if (activity != null) {
            Window window = activity.getWindow();
            Class clazz = window.getClass();
            try {
                Class layoutParams = Class
                        .forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams
                        .getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                // The field is static, so the argument passed to getInt is ignored.
                int darkModeFlag = field.getInt(layoutParams);
                Method extraFlagField = clazz.getMethod(
                        "setExtraFlags", int.class, int.class);

                int modeFlag = isDarkMode ? darkModeFlag : 0;
                // The flag is also passed as the mask, so only that bit is set or cleared. Any
                // failure, such as the class being absent outside MIUI, is caught, and the method
                // returns false.
                extraFlagField.invoke(activity.getWindow(), modeFlag, darkModeFlag);
                result = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static void applyStatusBarStyle(final Activity activity) {
        if (miuiChecked && miuiDarkMode) {
            StatusBarUtil.setMiuiDarkMode(activity, true);
        } else if (!miuiChecked) {
            // Below API 23 the device is marked as checked with dark mode off, so later calls do
            // not apply it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (DeviceInfo.isMIUIOS()) {
                    miuiDarkMode = true;
                    StatusBarUtil.setMiuiDarkMode(activity, true);
                } else {
                    miuiDarkMode = false;
                }
            }
            miuiChecked = true;
        }
    }
}
