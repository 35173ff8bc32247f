package com.valsaro.minebex.module.hybird;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valsaro.minebex.AppGlobals;

/**
 * 离线包缓存的入口，数据由 LoadCacheServcie 下载、WebCacheUtils 保存
 */
public class HybridCache {

    /**
     * The cache preferences once opened; cleared together with the cache.
     */
    public static SharedPreferences cachedPreferences;

    /**
     * A WebView kept by offline pages; cleared together with the cache.
     */
    public static WebView cachedWebView;

    public static SharedPreferences getPreferences(Context context) {
        if (cachedPreferences == null) {
            cachedPreferences = WebCacheUtils.getPreferences(context, true);
        }
        return cachedPreferences;
    }

    /**
     * The descriptions of the cached files, keyed by file name, plus "version", the version of
     * the cached packages.
     */
    public static JSONObject getManifest() {
        String desc = WebCacheUtils.getPreferences(AppGlobals.getApplication(), false).getString("web_cache_desc", null);
        JSONObject manifest = TextUtils.isEmpty(desc) ? new JSONObject() : JSON.parseObject(desc);
        manifest.put("version", WebCacheUtils.getCacheVersion());
        return manifest;
    }
}
