/*
 * Picks a writable app directory. When external storage is mounted, the base is
 * Android/data/<package> on it, created if needed; otherwise, or if creation fails, the base is
 * the internal files directory. getDir adds a named subdirectory under that base.
 */
package com.valsaro.minebex.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class StorageUtils {
    /**
     * Built once when the class loads, from the external storage root at that moment.
     */
    public final static String externalDataDir = Environment.getExternalStorageDirectory() + "/Android/data/";

    private static File getBaseDir(Context context) {
        File appCacheDir = null;
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            appCacheDir = getExternalPackageDir(context);
        }
        if (appCacheDir == null) {
            appCacheDir = context.getFilesDir();
        }
        return appCacheDir;
    }

    public static File getDir(Context context, String dir) {
        File base = getBaseDir(context);
        File file = new File(base, dir);
        boolean notExisted = !file.exists();
        // If the subdirectory is missing and cannot be created, the base directory itself is
        // returned, so callers always get a directory.
        if (notExisted && !file.mkdirs()) {
            file = base;
        }
        return file;
    }

    private static File getExternalPackageDir(final Context context) {
        File dir = new File(externalDataDir, context.getPackageName());
        boolean notExisted = !dir.exists();
        if (notExisted && !dir.mkdirs()) {
            dir = null;
        }
        return dir;
    }
}
