package com.valsaro.minebex.utils.update;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.valsaro.minebex.AppHelper;
import com.valsaro.minebex.provider.CommonFileProvider;

import java.io.File;

/**
 * Download, version and install of the Zaojiaobao apk that an H5 page names by its url. The apk is
 * kept under Consts.DOWNLOAD_DIR with the url's file name (ApkUtils.getDownloadPath).
 */
public final class ZaojiaobaoApkUpdater {

    private ZaojiaobaoApkUpdater() {
    }

    /**
     * Downloads through AutoUpdateService, which installs the apk once it is complete.
     */
    public static void downloadApk(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        UpdateInfo info = new UpdateInfo();
        info.downloadUrl = url;
        info.showToast = true;
        info.mSelfUse = true;
        Intent intent = new Intent(context, AutoUpdateService.class);
        intent.putExtra("needAutoInstall", true);
        intent.putExtra("info", info);
        context.startService(intent);
    }

    /**
     * Version code of the downloaded apk, 0 when it is not there or cannot be read.
     */
    public static int getApkVersion(String url) {
        String path = ApkUtils.getDownloadPath(url);
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            return 0;
        }
        PackageManager pm = AppHelper.getApplication().getPackageManager();
        PackageInfo info = pm.getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES);
        return info != null ? info.versionCode : 0;
    }

    /**
     * Opens the system installer for the downloaded apk, if there is one.
     */
    public static void installApk(String url) {
        if (getApkVersion(url) > 0) {
            CommonFileProvider.installApk(AppHelper.getApplication(), new File(ApkUtils.getDownloadPath(url)));
        }
    }
}
