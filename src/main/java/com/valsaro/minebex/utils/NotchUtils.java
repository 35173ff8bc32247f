/*
 * Checks for a screen notch through vendor-specific routes. These are a Xiaomi system property
 * read by reflection, Huawei and Vivo helper classes called by reflection, an Oppo system feature
 * flag, and the API 28 DisplayCutout insets. Each check stands alone, and callers pick which ones
 * to use. Reflective failures are caught and reported as false, or as null for the insets.
 */
package com.valsaro.minebex.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;

import java.lang.reflect.Method;

public final class NotchUtils {

    /**
     * 小米系统下读取系统属性，判断其值是否为1
     *
     * @param key 系统属性名
     * @param activity Activity
     * @return 非小米系统时为false
     */
    public static boolean isSystemPropertyEnabled(String key, Activity activity) {
        // Starts at 0, so a non-Xiaomi device or a failed lookup yields false.
        int value = 0;
        if ("Xiaomi".equals(Build.MANUFACTURER)) {
            try {
                ClassLoader classLoader = activity.getClassLoader();
                // SystemProperties is not public API, so it is loaded by name and getInt is called
                // reflectively.
                Class<?> SystemProperties = classLoader.loadClass("android.os.SystemProperties");
                Method getInt = SystemProperties.getMethod("getInt", String.class, int.class);
                // getInt is static, so the receiver passed to invoke is ignored; 0 is the fallback
                // when the key is unset.
                value = (int) getInt.invoke(SystemProperties, key, new Integer(0));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return value == 1;
    }

    /**
     * 华为
     */
    public static boolean hasHuaweiNotch(Context context) {
        // The helper class exists only on some builds; a missing class or method is caught and
        // returns false.
        try {
            ClassLoader classLoader = context.getClassLoader();
            Class<?> HwNotchSizeUtil = classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method getNotchSize = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            return (boolean) getNotchSize.invoke(HwNotchSizeUtil);
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * Vivo
     */
    public static boolean hasVivoNotch(Context context) {
        try {
            ClassLoader classLoader = context.getClassLoader();
            Class<?> FtFeature = classLoader.loadClass("android.util.FtFeature");
            Method getFeassure = FtFeature.getMethod("isFeatureSupport", int.class);
            // Passes the fixed feature id shown; any reflective failure returns false.
            return (boolean) getFeassure.invoke(FtFeature, 0x00000020);
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * Oppo
     */
    public static boolean hasOppoNotch(Context context) {
        // Needs no reflection; it asks PackageManager for a system feature name.
        PackageManager packageManager = context.getPackageManager();
        return packageManager.hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    public static Rect getSafeInsets(Activity activity) {
        try {
            // DisplayCutout arrived in API 28, so older versions return null.
            if (Build.VERSION.SDK_INT >= 28) {
                View decorView = activity.getWindow().getDecorView();
                if (decorView != null) {
                    // Any exception here ends in the catch and a null result, including when the
                    // view has no window insets yet or no cutout.
                    DisplayCutout cutout = decorView.getRootWindowInsets().getDisplayCutout();
                    Rect rect = new Rect();
                    rect.left = cutout.getSafeInsetLeft();
                    rect.right = cutout.getSafeInsetRight();
                    rect.top = cutout.getSafeInsetTop();
                    rect.bottom = cutout.getSafeInsetBottom();
                    return rect;
                } else {
                    return null;
                }

            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
