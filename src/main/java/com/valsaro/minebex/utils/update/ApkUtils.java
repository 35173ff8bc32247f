/*
 * Maps an update's download URL to a local APK path under the download directory and reads the
 * version code of an APK already saved there. getApkVersionCode reuses getDownloadPath, so both
 * agree on where a download lives.
 */
package com.valsaro.minebex.utils.update;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.valsaro.minebex.utils.Consts;

import java.io.File;

public final class ApkUtils {
    private static String getFileName(String fileUrl) {
        // For "a/b/app.apk", lastIndexOf gives 3, so index is 4 and the name is "app.apk"; with no
        // slash, index 0 keeps the whole string.
        int index = fileUrl.lastIndexOf("/") + 1;
        if (index > fileUrl.length()) {
            return "";
        } else {
            return fileUrl.substring(index, fileUrl.length());
        }
    }

    public static String getDownloadPath(String fileUrl) {
        return (!TextUtils.isEmpty(fileUrl)) ? (Consts.DOWNLOAD_DIR + getFileName(fileUrl)) : "";
    }

    public static int getApkVersionCode(Context ctx, String fileUrl) {

        int versionCode = 0;
        if (TextUtils.isEmpty(fileUrl)) {
            return versionCode;
        }

        String filePath = getDownloadPath(fileUrl);

        File file = new File(filePath);
        if (TextUtils.isEmpty(filePath) || !file.exists()) {
            return versionCode;
        }

        PackageManager pm = ctx.getPackageManager();
        try {
            // The result stays 0 when the URL is empty, the file is missing, parsing throws, or
            // the package name differs from the fixed one below; a null info throws into the
            // catch.
            PackageInfo info = pm.getPackageArchiveInfo(filePath, PackageManager.GET_ACTIVITIES);
            if (TextUtils.equals(info.packageName, "com.calnerex.beidai")) {
                versionCode = info.versionCode;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }
}
