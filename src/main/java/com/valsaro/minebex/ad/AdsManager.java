/*
 * Serves ad lists for each ad position from three layers: in-memory lists, an encrypted
 * DiskLruCache entry keyed by position id, and a network request. fetchAds runs on a background
 * thread and calls getAds, which returns cached ads unless the position's last update is more than
 * two hours old. Otherwise it calls loadFromDisk, which in fact requests JSON from the server,
 * picks out the section that adsKeyMap maps to the position, parses it, and stores it in memory
 * and on disk with a new update time. Update times live both in lastFetchTimes and in
 * SharedPreferences, so expiry carries across restarts. requestingIds drops a second fetch for a
 * position while one is still running.
 */
package com.valsaro.minebex.ad;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import androidx.collection.ArrayMap;
import androidx.collection.SparseArrayCompat;
import android.text.TextUtils;

import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.account.MinebexUserInfo;
import com.jakewharton.disklrucache.DiskLruCache;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.core.ActionRouter;
import com.valsaro.minebex.net.StringRequest;
import com.valsaro.minebex.utils.DeviceInfo2;
import com.valsaro.minebex.utils.JsonUtils;
import com.valsaro.minebex.utils.LogUtils;
import com.valsaro.minebex.utils.PrefUtils;
import com.valsaro.minebex.utils.SecurityUtils;

import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用来管理运营广告位。
 */
public class AdsManager {
    private static final String TAG = "AdsManager";
    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * partly constructed manager.
     */
    private static volatile AdsManager instance;
    // 保存对应广告位下广告的上次更新时间
    private SparseArrayCompat<Long> lastFetchTimes = new SparseArrayCompat<>();

    // 广告位与jsonKey的映射关系
    private SparseArrayCompat<String> adsKeyMap = new SparseArrayCompat<>();

    // 内存缓存
    private SparseArrayCompat<List<Ads>> memoryAds = new SparseArrayCompat<>();
    /**
     * Memory cache for requests that carry a jsonKey, as position id to (jsonKey to ads);
     * memoryAds holds requests without a key.
     */
    private SparseArrayCompat<ArrayMap<String, List<Ads>>> memoryAdsByKey = new SparseArrayCompat<>();

    // 磁盘缓存
    private DiskLruCache diskCache;

    /**
     * 正在请求中的广告位
     */
    List<String> requestingIds = new ArrayList<>();

    /**
     * The constructor opens the disk cache and loads the position-to-JSON-key mapping. If opening
     * fails, diskCache stays null, and the later read and write calls fail inside their own catch
     * blocks.
     */
    private AdsManager() {
        File cacheDir = new File(MineBexApplication.getInstance().getCacheDir().getAbsolutePath() + File.separator + "ads_disk_lru_cache");
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        try {
            // Arguments are app version 2, one value per entry and a 2 MiB size cap; DiskLruCache
            // discards existing entries when the app version number changes.
            diskCache = DiskLruCache.open(cacheDir, 2, 1, 2 * 1024 * 1024);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Each position id maps to a key in the server response. A later mapping object overwrites
        // an earlier one for the same id.
        List<Object> positionKeyMappings = ActionRouter.performAction("beibeiaction://minebex/ads_mapping");
        if (positionKeyMappings != null) {
            for (Object item : positionKeyMappings) {
                // Only SparseArrayCompat mapping objects are merged; other items in the list are ignored.
                if (item instanceof SparseArrayCompat) {
                    SparseArrayCompat mappings = (SparseArrayCompat) item;
                    for (int i = 0; i < mappings.size(); i++) {
                        adsKeyMap.put(mappings.keyAt(i), (String) mappings.valueAt(i));
                    }
                }
            }
        }
    }

    public static AdsManager getInstance() {
        if (instance == null) {
            synchronized (AdsManager.class) {
                if (instance == null) {
                    instance = new AdsManager();
                }
            }
        }
        return instance;
    }

    /**
     * The position id, as a string, marks the request in flight, so a second request for the same
     * position is dropped even when its jsonKey differs. The marker is cleared in onPostExecute.
     */
    public void fetchAds(final AdsRequest adsRequest) {
        if (requestingIds.contains(String.valueOf(adsRequest.positionId))) {
            return;
        }
        requestingIds.add(String.valueOf(adsRequest.positionId));
        new AsyncTask<Void, Void, List<Ads>>() {
            @Override
            protected List<Ads> doInBackground(Void... params) {
                // Null means the cache is expired or empty, and only then is the network
                // consulted.
                List<Ads> ads = getAds(adsRequest);
                if (ads == null) {
                    ads = loadFromDisk(adsRequest);
                }
                return ads;
            }

            @Override
            protected void onPostExecute(List<Ads> ads) {
                super.onPostExecute(ads);
                // Removing the marker only after the background work finishes lets the position be
                // fetched again.
                requestingIds.remove(String.valueOf(adsRequest.positionId));
            }
        }.executeOnExecutor(Executors.newCachedThreadPool());
    }


    /**
     * Returns null when the response is empty or the position has no section. For an unmapped
     * position, adsKeyMap.get gives null, optString yields an empty string, and the method returns
     * null.
     */
    final List<Ads> loadFromDisk(AdsRequest adsRequest) {
        String json = requestAdsJson(adsRequest);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        String adsJson = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            adsJson = jsonObject.optString(adsKeyMap.get(adsRequest.positionId));
            // checkConfigTime only logs when the server's config time is newer than the local one.
            checkConfigTime(jsonObject.optLong("latest_config_time"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(adsJson)) {
            // 这里的广告可能为空
            return null;
        } else {
            List<Ads> ads = parseAds(adsRequest, adsJson);
            // With skipCache, the parsed ads are returned without touching the memory cache, the
            // disk or the update time, so the next getAds still sees the old state.
            if (!adsRequest.skipCache) {
                cacheAds(adsRequest, ads);
                // The raw section text is stored, not the parsed list, and saveToDisk stamps the
                // update time.
                saveToDisk(adsRequest, adsJson);
            }
            return ads;
        }
    }

    /**
     * The section is either a JSON array (no jsonKey) or an object whose jsonKey field holds the
     * array. A JSONException stops the loop and returns the items parsed so far, which may be
     * none.
     */
    private List<Ads> parseAds(AdsRequest adsRequest, String adsResponse) {
        List<Ads> ads = new ArrayList<>();
        try {
            JSONArray adsJson;
            if (TextUtils.isEmpty(adsRequest.jsonKey)) {
                adsJson = new JSONArray(adsResponse);
            } else {
                JSONObject jsonObject = new JSONObject(adsResponse);
                // A missing jsonKey field gives an empty string, and new JSONArray then throws,
                // which yields an empty list.
                adsJson = new JSONArray(jsonObject.optString(adsRequest.jsonKey));
            }
            for (int i = 0; i < adsJson.length(); i++) {
                String adsItem = adsJson.getString(i);
                Ads ad = JsonUtils.fromJsonClass(adsItem, Ads.class);
                Map<String, String> adsKeyAndValue = new HashMap<>();
                JSONObject object = new JSONObject(adsItem);
                if (object != null) {
                    Iterator<String> iterator = object.keys();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        // optString turns numbers and nested values into text, and empty values
                        // are skipped, so {"id":5,"title":""} becomes {"id":"5"}.
                        String value = object.optString(key);
                        if (!TextUtils.isEmpty(value)) {
                            adsKeyAndValue.put(key, value);
                        }
                    }
                }
                ad.mAdsKeyAndValue = adsKeyAndValue;
                ads.add(ad);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ads;
    }

    /**
     * The expiry check comes first so that stale cached ads are never returned. A disk hit
     * repopulates the memory cache.
     */
    final List<Ads> getAds(AdsRequest adsRequest) {
        if (isExpired(adsRequest)) {
            return null;
        }
        List<Ads> ads = getMemoryAds(adsRequest);
        if (ads == null) {
            // The disk entry is keyed by position only, so each jsonKey request parses the same
            // stored section with its own key.
            ads = getDiskAds(adsRequest);
            if (ads != null) {
                cacheAds(adsRequest, ads);
            }
        }
        return ads;
    }

    private void saveToDisk(AdsRequest adsRequest, String adsResponse) {
        if (!TextUtils.isEmpty(adsResponse)) {
            markUpdated(adsRequest);
            writeDiskCache(adsRequest, adsResponse);
        }
    }

    private void cacheAds(AdsRequest adsRequest, List<Ads> ads) {
        // Empty lists are not cached, so the next lookup falls through to the disk copy.
        if (ads == null || ads.size() == 0) {
            return;
        }
        if (TextUtils.isEmpty(adsRequest.jsonKey)) {
            memoryAds.put(adsRequest.positionId, ads);
        } else {
            ArrayMap<String, List<Ads>> adsMapForKey = memoryAdsByKey.get(adsRequest.positionId);
            if (adsMapForKey == null) {
                adsMapForKey = new ArrayMap<>();
                memoryAdsByKey.put(adsRequest.positionId, adsMapForKey);
            }
            adsMapForKey.put(adsRequest.jsonKey, ads);
        }
    }

    private List<Ads> getMemoryAds(AdsRequest adsRequest) {
        if (TextUtils.isEmpty(adsRequest.jsonKey)) {
            return memoryAds.get(adsRequest.positionId);
        } else {
            ArrayMap<String, List<Ads>> map = memoryAdsByKey.get(adsRequest.positionId);
            if (map != null) {
                return map.get(adsRequest.jsonKey);
            }
        }
        return null;
    }

    private List<Ads> getDiskAds(AdsRequest adsRequest) {
        String diskAdsJson = readDiskCache(adsRequest.positionId);
        if (TextUtils.isEmpty(diskAdsJson)) {
            return null;
        }
        return parseAds(adsRequest, diskAdsJson);
    }

    /**
     * On the first call for a position, the stored time is copied from SharedPreferences into
     * lastFetchTimes, and later calls use memory only. The limit is 7,200,000 ms; an update three
     * hours ago gives 10,800,000, so it is expired.
     */
    private boolean isExpired(AdsRequest adsRequest) {
        boolean isExpired;
        if (lastFetchTimes.get(adsRequest.positionId) != null) {
            // 如果距离上次更新超过2个小时，就标记当前的缓存为过期的缓存，不再使用
            isExpired = (System.currentTimeMillis() - lastFetchTimes.get(adsRequest.positionId)) > 2 * 60 * 60 * 1000;
        } else {
            // With nothing stored, the default of now minus four hours makes a never-fetched
            // position count as expired.
            long lastUpdateTime = getLastUpdateTime(adsRequest);
            lastFetchTimes.put(adsRequest.positionId, lastUpdateTime);
            isExpired = (System.currentTimeMillis() - lastUpdateTime) > 2 * 60 * 60 * 1000;
        }
        return isExpired;
    }

    /**
     * The time is written to both memory and preferences so that expiry survives restarts.
     */
    private void markUpdated(AdsRequest adsRequest) {
        long currentTimeInMills = System.currentTimeMillis();
        lastFetchTimes.put(adsRequest.positionId, currentTimeInMills);
        saveLastUpdateTime(adsRequest, currentTimeInMills);
    }

    /**
     * 返回上次的数据
     *
     * @return data
     */
    public String readDiskCache(int positionId) {
        // The entry holds a Java-serialized String of DES-encrypted text, which is decrypted
        // before return. Null is returned for no entry, empty text or any exception.
        try {
            DiskLruCache.Snapshot value = diskCache.get(String.valueOf(positionId));
            if (value == null) {
                return null;
            }
            ObjectInputStream in = new ObjectInputStream(value.getInputStream(0));
            String result = (String) in.readObject();
            LogUtils.debug(TAG, result);
            in.close();
            if (!TextUtils.isEmpty(result)) {
                return SecurityUtils.desDecrypt(result);
            }
            value.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Encrypts the text, serializes it into value index 0, then commits and flushes so the entry
     * reaches the journal. Any exception, including a null editor when the entry is already being
     * edited, is caught and dropped.
     */
    public void writeDiskCache(AdsRequest adsRequest, String result) {
        try {
            result = SecurityUtils.desEncrypt(result);
            LogUtils.debug(TAG, result);
            DiskLruCache.Editor editor = diskCache.edit(String.valueOf(adsRequest.positionId));
            ObjectOutputStream out = new ObjectOutputStream(editor.newOutputStream(0));
            out.writeObject(result);
            out.close();
            editor.commit();
            diskCache.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public long getLastUpdateTime(AdsRequest adsRequest) {
        SharedPreferences preferences = MineBexApplication.getInstance().getSharedPreferences("com.valsaro.minebex.data.expired", Context.MODE_PRIVATE);
        // The default of now minus 14,400,000 ms (four hours) feeds the expiry rule in isExpired.
        return preferences.getLong(String.valueOf(adsRequest.positionId), System.currentTimeMillis() - 60 * 60 * 1000 * 4);
    }

    public void saveLastUpdateTime(AdsRequest adsRequest, long time) {
        SharedPreferences preferences = MineBexApplication.getInstance().getSharedPreferences("com.valsaro.minebex.data.expired", Context.MODE_PRIVATE);
        preferences.edit().putLong(String.valueOf(adsRequest.positionId), time).apply();
    }

    private String requestAdsJson(AdsRequest adsRequest) {
        // The URL segments are user tag, market, position id, version name and gender-age key.
        // Logged-in users send their own tag and key. Logged-out users who never logged in send
        // Integer.MAX_VALUE - 1, and the others send Integer.MAX_VALUE, both with key 0.
        int historicLoginCount = PrefUtils.getInt(MineBexApplication.getInstance(), "history_login", 0);
        int userTag = Integer.MAX_VALUE;
        int genderAgeKey = 0;
        MinebexUserInfo info = AccountManager.getUserInfo();
        if (AccountManager.isLoggedIn()) {
            userTag = info.mUserTag;
            genderAgeKey = info.mGenderAgeKey;
        } else if (historicLoginCount == 0) {
            userTag = Integer.MAX_VALUE - 1;
        }
        try {
            String url = String.format("https://api.mall.example/resource/ads-android-%d-%s-%d-%s-%d.html", userTag, MineBexAdsManager.getAdsMarket(), adsRequest.positionId, DeviceInfo2.getSafeVersionName(MineBexApplication.getInstance()), genderAgeKey);
            // A positive ads_preview_time is appended as a preview query parameter, and the host
            // is switched to the preview host.
            if (PrefUtils.getLong(MineBexApplication.getInstance(), "ads_preview_time", 0L) > 0) {
                url += (url.contains("?") ? "&preview=" + PrefUtils.getLong(MineBexApplication.getInstance(), "ads_preview_time", 0L) : "?preview=" + PrefUtils.getLong(MineBexApplication.getInstance(), "ads_preview_time", 0L));
                if (url.startsWith("https://api.mall.example")) {
                    url = url.replace("https://api.mall.example", "https://preview-api.mall.example");
                }
            }
            // Returns the response body, or null on any exception.
            StringRequest request = new StringRequest(url);
            return request.execute();
        } catch (Exception e) {
            return null;
        }
    }

    private void checkConfigTime(long latestConfigTime) {
        if (latestConfigTime > ConfigManager.getInstance().getTime()) {
            LogUtils.debug(TAG, "need update config");
        }
    }

    /**
     * lastFetchTimes is kept, so expiry is not reset, and the next getAds reloads from the disk
     * entry.
     */
    public void clearMemory() {
        memoryAds.clear();
        memoryAdsByKey.clear();
    }

    public void clearDiskCache() {
        try {
            // DiskLruCache.delete closes the cache and removes every file in its directory, so
            // later reads and writes throw inside their catch blocks.
            this.diskCache.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
