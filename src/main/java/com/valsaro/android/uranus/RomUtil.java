/*
 * Identifies the phone ROM family and returns the matching push channel number. It checks
 * ROM-specific system properties, read through reflection, before it falls back to the
 * manufacturer string.
 */
package com.valsaro.android.uranus;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * 判断手机 ROM，返回值与 {@link PushRouter} 的通道编号一致：1 小米, 2 OPPO, 7 华为, 5 vivo, -1 其他
 */
public final class RomUtil {

    private RomUtil() {
    }

    public static int getRomType() {
        // The properties are tried in order, so a device exposing the MIUI property counts as
        // Xiaomi whatever its manufacturer says.
        if (!TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.name"))) {
            return 1;
        }
        if (!TextUtils.isEmpty(getSystemProperty("ro.build.version.emui"))) {
            return 7;
        }
        if (!TextUtils.isEmpty(getSystemProperty("ro.build.version.opporom"))) {
            return 2;
        }
        if (!TextUtils.isEmpty(getSystemProperty("ro.vivo.os.version"))) {
            return 5;
        }
        // Upper-casing makes the match case-insensitive, so "Xiaomi" contains "XIAOMI" and "Honor"
        // maps to 7. A null manufacturer becomes "" and ends at -1.
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toUpperCase();
        if (manufacturer.contains("XIAOMI")) {
            return 1;
        } else if (manufacturer.contains("HUAWEI") || manufacturer.contains("HONOR")) {
            return 7;
        } else if (manufacturer.contains("OPPO")) {
            return 2;
        } else if (manufacturer.contains("VIVO")) {
            return 5;
        }
        return -1;
    }

    /** 读取系统属性，读不到返回 null **/
    private static String getSystemProperty(String key) {
        try {
            // SystemProperties is a hidden platform class and is reached by reflection. Any
            // failure is logged and returns null, which TextUtils.isEmpty treats as an absent
            // property.
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class);
            return (String) get.invoke(null, key);
        } catch (Throwable e) {
            UranusLog.e(e);
            return null;
        }
    }
}
