/*
 * Reads the saved JSON of the "mine" page from a fixed file name in a mineCache folder under the
 * app's external cache directory. MineHomeDataLoader writes the same file after a successful
 * parse.
 */
package com.valsaro.minebex.member.mine.data;

import com.google.gson.JsonObject;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.utils.GsonUtils;

import java.io.File;

import okio.Okio;

public final class MineDiskCache {

    public static JsonObject readCache() {
        try {
            File file = new File(getCacheDir() + File.separator + "mine_cache_750");
            String cache = Okio.buffer(okhttp3.internal.io.FileSystem.SYSTEM.source(file)).readUtf8();
            return GsonUtils.fromJsonSafely(cache, JsonObject.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Null means there is no usable cache, whether the file is absent, unreadable or not valid
        // JSON.
        return null;
    }

    /**
     * Creates the mineCache folder on demand and returns its absolute path, or returns null when
     * the external cache directory is missing.
     */
    static String getCacheDir() {
        File root = AppGlobals.getApplication().getExternalCacheDir();
        if (root != null && root.exists()) {
            File dir = new File(root, "mineCache");
            dir.mkdirs();
            return dir.getAbsolutePath();
        }
        return null;
    }
}
