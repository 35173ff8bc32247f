/*
 * Keeps update settings in two places. Static flags steer the current check and reset when the
 * process restarts. The private "update" SharedPreferences file survives restarts and stores, per
 * version code, when a prompt was shown, plus the md5 of an ignored update.
 */
package com.valsaro.android.update;

import android.content.Context;
import android.text.TextUtils;

public class HBUpdateConfig {
    /**
     * 更新配置文件
     */
    private static final String PREFS_UMENG_UPDATE = "update";

    /* 更新时弹出提示框时间 */
    private static final String KEY_SHOW_TIME = "show_time_";
    /* 忽略版本md5 */
    private static final String KEY_IGNORE_MD5S = "ignore";

    // 是否强制更新
    private static boolean mUpdateForce = false;
    private static boolean mUpdateSilent = false;
    private static boolean mUpdateIgnoreNotShown = false;
    private static boolean mDisableMarketDownload = false;
    // 应用宝更新
    private static String mYybVia;
    private static boolean mIsOpenYybUpdate = false;
    private static String mTmastUri;

    /**
     * commit writes synchronously and replaces any md5 stored before.
     */
    public static void saveIgnoreMd5(Context context, String md5) {
        context.getApplicationContext().getSharedPreferences(PREFS_UMENG_UPDATE, 0).edit().putString(KEY_IGNORE_MD5S,
            md5).commit();
    }

    public static String getIgnoreMd5(Context context) {
        String md5 = context.getApplicationContext().getSharedPreferences(PREFS_UMENG_UPDATE, 0).getString(
            KEY_IGNORE_MD5S, null);
        // An empty stored string is reported as null, so callers only have to handle one "none"
        // value.
        return !TextUtils.isEmpty(md5) ? md5 : null;

    }

    public static void saveShowTime(Context context, int versionCode, long timeshowed) {
        context.getApplicationContext().getSharedPreferences(PREFS_UMENG_UPDATE, 0).edit().putLong(KEY_SHOW_TIME +
            versionCode, timeshowed).commit();
    }

    /**
     * Returns 0 when nothing was saved, which handleSuccess treats as never shown. Long.MAX_VALUE
     * means the user chose not to be reminded.
     */
    public static long getShowTime(Context context, int versionCode) {
        return context.getApplicationContext().getSharedPreferences(PREFS_UMENG_UPDATE, 0).getLong(KEY_SHOW_TIME +
            versionCode, 0);
    }

    public static boolean isUpdateForce() {
        return mUpdateForce;
    }

    public static void setUpdateForce(boolean updateForce) {
        HBUpdateConfig.mUpdateForce = updateForce;
    }

    public static void setUpdateSilent(boolean mUpdateSilent) {
        HBUpdateConfig.mUpdateSilent = mUpdateSilent;
    }

    public static boolean isUpdateSilent() {
        return mUpdateSilent;
    }

    public static void setUpdateIgnoreNotShown(boolean mUpdateIgnoreNotShown) {
        HBUpdateConfig.mUpdateIgnoreNotShown = mUpdateIgnoreNotShown;
    }

    public static boolean isUpdateIgnoreNotShown() {
        return mUpdateIgnoreNotShown;
    }

    public static void setDisableMarketDownload(boolean disableMarketDownload) {
        HBUpdateConfig.mDisableMarketDownload = disableMarketDownload;
    }

    public static boolean isDisableMarketDownload() {
        return mDisableMarketDownload;
    }

    public static void setmYybVia(String yybVia) {
        HBUpdateConfig.mYybVia = yybVia;
    }

    public static void setIsOpenYybUpdate(boolean isOpenYybUpdate) {
        HBUpdateConfig.mIsOpenYybUpdate = isOpenYybUpdate;
    }

    public static void setmTmastUri(String tmastUri) {
        HBUpdateConfig.mTmastUri = tmastUri;
    }

}
