/*
 * Wraps the AdManager singleton in a lazily created app singleton and fills its cache from a JSON
 * document keyed by ad name. initialize runs AdManager.init and then builds the wrapper, whose
 * constructor captures AdManager.getInstance().
 */
package com.valsaro.minebex.ad;

import android.text.TextUtils;

import com.valsaro.android.ads.AdManager;
import com.valsaro.android.ads.AdsRequest;
import com.valsaro.android.ads.BaseCell;
import com.valsaro.android.ads.EmptyAds;

import java.util.Iterator;

import org.json.JSONObject;

/**
 * 广告缓存管理类
 */
public class AdsCacheManager {

    private AdManager cache;

    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance to other
     * threads.
     */
    private volatile static AdsCacheManager instance;

    private AdsCacheManager() {
        cache = AdManager.getInstance();
    }

    public static AdsCacheManager getInstance() {
        if (instance == null) {
            synchronized (AdsCacheManager.class) {
                if (instance == null) {
                    instance = new AdsCacheManager();
                }
            }
        }
        return instance;
    }

    public final void addListener(AdsRequest listener) {
        cache.loadAds(listener);
    }

    /**
     * 按广告名称从json中取出对应广告，解析后写入缓存并记录更新时间
     */
    public final void loadCacheFromJson(String json) {
        AdManager manager = cache;
        try {
            JSONObject rootJson = new JSONObject(json);
            Iterator<String> rootIterator = rootJson.keys();
            while (rootIterator.hasNext()) {
                String key = rootIterator.next();
                int index = -1;
                // Linear search of the id-to-name table by value; a key with no registered name
                // leaves index at -1 and is skipped.
                for (int i = 0; i < manager.adsNames.size(); i++) {
                    if (TextUtils.equals(manager.adsNames.valueAt(i), key)) {
                        index = i;
                        break;
                    }
                }
                if (index >= 0) {
                    int adsId = manager.adsNames.keyAt(index);
                    String value = rootJson.optString(key);
                    if (!TextUtils.isEmpty(value)) {
                        // The first argument is true only when the value text starts with "{", so
                        // a JSON object and any other text reach parseAds with different flags.
                        Object ads = manager.parseAds(value.startsWith("{"), value);
                        if (ads != null) {
                            manager.putAds(adsId, ads);
                            // The update time is recorded under a lock on updateTimes, and only
                            // for entries that parsed; a null parse stores an EmptyAds placeholder
                            // with no time.
                            synchronized (manager.updateTimes) {
                                manager.updateTimes.put(adsId, System.currentTimeMillis());
                            }
                            continue;
                        }
                        manager.putAds(adsId, new EmptyAds());
                    }
                }
            }
        } catch (Exception e) {
            // Any error stops the remaining keys; entries stored before it stay in the cache.
            e.printStackTrace();
        }
    }

    public static void initialize(BaseCell baseCell) {
        AdManager.init(baseCell);
        AdsCacheManager.getInstance();
    }

}
