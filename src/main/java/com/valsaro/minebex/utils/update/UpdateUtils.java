package com.valsaro.minebex.utils.update;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.utils.Consts;
import com.valsaro.minebex.utils.ServiceLauncher;
import com.valsaro.minebex.utils.ToastUtils;

import java.io.File;

public final class UpdateUtils {
    public static int getDownloadedVersionCode() {
        Context context = AppGlobals.getApplication();
        return getApkVersionCode(context, ConfigManager.getInstance().getDownLoadUrl());
    }

    public static void startDownload(Context context, String downloadUrl, boolean silent) {
        UpdateInfo updateInfo = new UpdateInfo();
        if (TextUtils.isEmpty(downloadUrl)) {
            if (!silent) {
                ToastUtils.showShortToast("下载育儿宝失败,无效的链接.");
            }
        } else if (!hasEnoughStorage()) {
            if (!silent) {
                ToastUtils.showShortToast("下载育儿宝失败,磁盘空间不足,请保证可用磁盘空间大于30M.");
            }
        } else {
            updateInfo.downloadUrl = downloadUrl;
            updateInfo.showToast = !silent;
            updateInfo.mSelfUse = true;
            updateInfo.updateTitle = "育儿宝app下载";
            Intent serviceIntent = new Intent(context, AutoUpdateService.class);
            serviceIntent.putExtra("needAutoInstall", !silent);
            serviceIntent.putExtra("info", updateInfo);
            ServiceLauncher.startService(context, serviceIntent);
        }
    }

    /**
     * 获取下载路径的文件名
     */
    static String getFileNameFromUrl(final String filePath) {
        int index = filePath.lastIndexOf("/") + 1;
        return index > filePath.length() ? "" : filePath.substring(index, filePath.length());
    }

    /**
     * 获取下载文件在本地的路径
     */
    public static String getDownloadFilePath(final String downloadUrl) {
        String filePath = "";
        if (TextUtils.isEmpty(downloadUrl)) {
            return filePath;
        }
        return Consts.DOWNLOAD_DIR + UpdateUtils.getFileNameFromUrl(downloadUrl);
    }

    public static int getApkVersionCode(Context context, String downloadUrl) {
        int versionCode = 0;
        if (TextUtils.isEmpty(downloadUrl)) {
            return versionCode;
        }
        String filePath = UpdateUtils.getDownloadFilePath(downloadUrl);
        if (TextUtils.isEmpty(filePath)) {
            return versionCode;
        }
        if (new File(filePath).exists()) {
            PackageManager pm = context.getPackageManager();
            try {
                PackageInfo info = pm.getPackageArchiveInfo(filePath, PackageManager.GET_ACTIVITIES);
                if (TextUtils.equals(info.packageName, "com.obterel.yuerbao")) {
                    versionCode = info.versionCode;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return versionCode;
    }

    private static boolean hasEnoughStorage() {
        String status = Environment.getExternalStorageState();
        boolean result = false;
        if (Environment.MEDIA_MOUNTED.equals(status)) {
            File externalFile = Environment.getExternalStorageDirectory();
            StatFs statFs = new StatFs(externalFile.getPath());
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                long availableSize = (long) statFs.getAvailableBlocks() * (long) statFs.getBlockSize();
                long sdcardSize = availableSize / 1024L / 1024L;
                if (sdcardSize > 30) {
                    result = true;
                }
            } else {
                long availableSize = statFs.getAvailableBlocksLong() * statFs.getBlockSizeLong();
                long sdcardSize = availableSize / 1024L / 1024L;
                if (sdcardSize > 30) {
                    result = true;
                }
            }
        }
        return result;
    }

    public static boolean isYuerbaoInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.obterel.yuerbao", PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }
}
