/*
 * Records which patch version is installed for the running app version. It keeps the value in
 * shared preferences and caches it in loadedVersion, where -1 means no patch. loadVersion must run
 * before hasLoadedVersion or loadedVersion mean anything.
 */
package com.valsaro.base.hotfix.b;

import android.content.Context;

import com.valsaro.base.hotfix.d.PreferenceUtils;

public class PatchVersion {
    public static int loadedVersion = -1;

    public static void loadVersion(Context context) {
        loadedVersion = PreferenceUtils.getInt2(context, getPatchPath(context), Integer.valueOf(-1));
    }

    public static void saveVersion(Context context, int version) {
        PreferenceUtils.putInt(context, getPatchPath(context), version);
    }

    /**
     * The key is per app version, for example "1.2.0/hot_fix", so after an app update getInt2
     * finds no entry and the version reads as -1.
     */
    public static String getPatchPath(Context context) {
        return getAppVersionName(context) + "/hot_fix";
    }

    public static String getAppVersionName(Context context) {
        String versionName = "unknown";
        try {
            // If the package lookup throws, the name stays "unknown" and the key becomes
            // "unknown/hot_fix".
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
        }
        return versionName;
    }

    public static boolean hasLoadedVersion(Context context) {
        return loadedVersion != -1;
    }
}
