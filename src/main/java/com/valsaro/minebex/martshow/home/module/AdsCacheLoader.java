/*
 * Reads three cached home-page ad lists from the JsonCache singleton and turns each into a
 * List<Ads> with Gson. Each loader reads a field of JsonCache first and falls back to a getter
 * only when that field is null or empty, then parses the result; malformed JSON gives null instead
 * of an exception.
 */
package com.valsaro.minebex.martshow.home.module;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.marshowlibs.cache.JsonCache;

import java.util.List;

/**
 * 读取首页运营位的本地缓存
 */
public final class AdsCacheLoader {

    public static List<Ads> loadSeckillCache() {
        List<Ads> seckillCache;
        String json = JsonCache.getInstance().cacheDir;

        if(TextUtils.isEmpty(json)) {
            json = JsonCache.getInstance().getSeckillBlock();
        }

        try {
            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds Ads
            // objects rather than maps; a null or empty json string makes fromJson return null.
            seckillCache = gson.fromJson(json, new TypeToken<List<Ads>>() {
            }.getType());
        } catch (JsonSyntaxException e) {
            // Only JsonSyntaxException is caught, so callers get null for malformed JSON while
            // other runtime failures still propagate.
            seckillCache = null;
            e.printStackTrace();
        }
        return seckillCache;
    }

    public static List<Ads> loadClearanceCache() {
        List<Ads> clearanceCache;
        String json = JsonCache.getInstance().name;
        if(TextUtils.isEmpty(json)){
            json = JsonCache.getInstance().getBrandClearance();
        }
        try {
            Gson gson = new Gson();
            clearanceCache = gson.fromJson(json, new TypeToken<List<Ads>>() {
            }.getType());
        } catch (JsonSyntaxException e) {
            clearanceCache = null;
            e.printStackTrace();
        }
        return clearanceCache;
    }

    public static List<Ads> loadIconCache() {
        List<Ads> cache;
        String json = JsonCache.getInstance().cacheKey;

        if (TextUtils.isEmpty(json)) {
            json = JsonCache.getInstance().getIconBlock();
        }

        try {
            Gson gson = new Gson();
            cache = gson.fromJson(json, new TypeToken<List<Ads>>() {
            }.getType());
        } catch (JsonSyntaxException e) {
            cache = null;
            e.printStackTrace();
        }
        return cache;
    }
}
