/*
 * Stores Gson-serialized models as files in an "fpCache" folder inside the app's external cache
 * directory. It reads three fixed JSON blocks back, falling back to bundled asset files when the
 * cached text is empty or unavailable. All of the reading and writing is done by static methods.
 * The singleton instance and its name, cacheKey and cacheDir fields are not touched by them.
 */
package com.valsaro.minebex.marshowlibs.cache;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.cache.FileUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public final class JsonCache {

    public static JsonCache getInstance() {
        if (instance == null) {
            instance = new JsonCache();
        }
        return instance;
    }

    private JsonCache() {}

    private static JsonCache instance;

    /**
     * Each block getter tries its cache file first, then the asset. It returns null only if both
     * reads give nothing.
     */
    public static String getIconBlock() {
        String json = readCache("v750_icon_block_cache");
        if (TextUtils.isEmpty(json)) {
            json = readAsset("icon_block.json");
        }
        return json;
    }

    public static String getSeckillBlock() {
        String json = readCache("v750_seckill_cache");
        if (TextUtils.isEmpty(json)) {
            json = readAsset("seckill_big_block.json");
        }
        return json;
    }

    public static String getBrandClearance() {
        String json = readCache("brand_clearance_cache");
        if (TextUtils.isEmpty(json)) {
            json = readAsset("brand_clearance.json");
        }
        return json;
    }

    /**
     * Nothing is written when the external cache folder is unavailable. An existing file under
     * cacheKey is deleted first. If that deletion throws, the method returns without writing.
     */
    public static void saveJson(Object model, String cacheKey) {
        String cacheDir = getCacheDir();
        if (TextUtils.isEmpty(cacheDir)) {
            return;
        }
        try {
            File file = new File(cacheDir + File.separator + cacheKey);
            if (file.exists()) {
                file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        String json = new Gson().toJson(model);
        FileUtils.writeFileText(json, cacheDir, cacheKey);
    }

    /**
     * This returns null when there is no cache folder. Otherwise it returns whatever
     * FileUtils.readFileText yields for the file, read as UTF-8.
     */
    private static String readCache(String cacheKey) {
        String cache = null;
        String cacheDir = getCacheDir();
        if (TextUtils.isEmpty(cacheDir)) {
            return cache;
        }
        cache = FileUtils.readFileText(cacheDir, cacheKey, "UTF-8");
        if (cache == null) {
            cache = null;
        }
        return cache;
    }

    private static String readAsset(String fileName) {
        String json = null;
        try {
            InputStream is = AppGlobals.getApplication().getAssets().open(fileName);
            // The asset is read with a single read into a buffer sized by available(), then
            // decoded as UTF-8. An IOException yields null.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return json;
    }

    /**
     * This returns null when external storage gives no cache folder or that folder does not exist.
     * Otherwise it makes sure "fpCache" exists and returns its absolute path.
     */
    private static String getCacheDir() {
        File sdCash = AppGlobals.getApplication().getExternalCacheDir();
        if (sdCash == null || !sdCash.exists()) {
            return null;
        }
        File cacheDir = new File(sdCash, "fpCache");
        cacheDir.mkdirs();
        return cacheDir.getAbsolutePath();
    }

    public String name;

    /**
     * A null or empty name is ignored and the previous name is kept.
     */
    public final void setName(String name) {
        if (!TextUtils.isEmpty(name)) {
            this.name = name;
        }
    }

    public String cacheKey;

    public String cacheDir;
}
