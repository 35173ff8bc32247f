/*
 * Wipes locally stored app data so a crash-looping install can start clean: a config preferences
 * file, the image loader cache, an okhttp folder in the external cache directory, the hybrid utils
 * preferences, the webcache directory and, last, the fusing_flag preferences that hold the crash
 * counters. FusingManager registers it as an interceptor and calls clearCaches on a worker thread.
 */
package com.valsaro.minebex.fusing;

import android.content.Context;
import android.os.Environment;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.cache.FileUtils;
import com.valsaro.minebex.imageloader.ImageLoader;

import java.io.File;

/**
 * 清除缓存
 */
public final class CacheCleaner implements FusingInterceptor {

    @Override
    public final void clearCaches() {
        // 安全策略的清理 SP文件
        FileUtils.deleteSharedPrefs(AppGlobals.getApplication(), "com.valsaro.minebex.config.HBConfigManager.config.xml");
        ImageLoader.clearCache(AppGlobals.getApplication());
        Context context = AppGlobals.getApplication();
        // 清理okhttp缓存
        String cachePath;
        // The okhttp folder is removed only when external storage is mounted; otherwise this step
        // is skipped and the remaining deletions still run.
        if (context != null && Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED)) {
            cachePath = context.getExternalCacheDir().getPath() + "/okhttp";
            File cacheDir = new File(cachePath);
            FileUtils.deleteDirectory(cacheDir);
        }
        //清理hybrid_utils sp
        FileUtils.deleteSharedPrefs(AppGlobals.getApplication(), "hyybird_utils.xml");
        //清理webview缓存
        String webcache = "/data/data/" + AppGlobals.getApplication().getPackageName() + "/webcache";
        FileUtils.clearDirectory(webcache);
        //删除fusing_flag文件
        FileUtils.deleteSharedPrefs(AppGlobals.getApplication(), "com.valsaro.minebex.fusing.fusing_flag.xml");
    }
}
