/*
 * Keeps ad placement names and the latest parsed ads for each placement id. It relies on a
 * statically installed BaseCell that supplies the request and parse service, the name mappings and
 * an optional executor. loadAds registers the name, runs fetchAds or fetchAdsMap on a worker
 * thread, and posts an AdsResult back to the main looper for dispatch. Fetching is synchronous:
 * the response is read under the placement's name, parsed, and cached with an update time. The
 * cache is what gets returned, so a failed request falls back to the previous result. init must
 * run before the first getInstance for the mappings to be loaded.
 */
package com.valsaro.android.ads;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.collection.SparseArrayCompat;

import com.valsaro.android.ads.provider.AdsService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 广告位管理：按广告位 id 请求广告（通过 {@link BaseCell} 提供的服务），解析、缓存，并把结果经
 * {@link AdsService#onAdsLoaded} 在主线程抛出。
 */
public final class AdManager {

    /**
     * Set by init. While it is null, every service call does nothing or returns null or an empty
     * result.
     */
    private static BaseCell sBaseCell;
    private static volatile AdManager sInstance;

    /**
     * 广告位 id 到广告名称（返回数据中的 key）的映射
     */
    public final SparseArray<String> adsNames = new SparseArray<>();

    /**
     * 广告位 id 到上次更新时间
     */
    public final SparseArray<Long> updateTimes = new SparseArray<>();

    /**
     * For each placement id this holds a List, a single ad, a Map of groups or an EmptyAds marker.
     * Access is guarded by locking on the array itself.
     */
    private final SparseArray<Object> adsCache = new SparseArray<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The name mappings are read only once, when the singleton is first built.
     */
    private AdManager() {
        if (sBaseCell != null && sBaseCell.mappingProvider() != null) {
            List<Object> mappings = sBaseCell.mappingProvider().getMappings();
            if (mappings != null) {
                for (Object item : mappings) {
                    // Only SparseArrayCompat entries are read. Each key becomes a placement id and
                    // the string form of its value becomes the name; a later entry overwrites an
                    // earlier one with the same id.
                    if (item instanceof SparseArrayCompat) {
                        SparseArrayCompat mapping = (SparseArrayCompat) item;
                        for (int i = 0; i < mapping.size(); i++) {
                            adsNames.put(mapping.keyAt(i), String.valueOf(mapping.valueAt(i)));
                        }
                    }
                }
            }
        }
    }

    public static void init(BaseCell baseCell) {
        sBaseCell = baseCell;
    }

    public static AdManager getInstance() {
        // Double-checked locking; sInstance is volatile, so a thread that skips the lock sees a
        // fully built instance.
        if (sInstance == null) {
            synchronized (AdManager.class) {
                if (sInstance == null) {
                    sInstance = new AdManager();
                }
            }
        }
        return sInstance;
    }

    public void putAdName(int adId, String adName) {
        synchronized (adsNames) {
            adsNames.put(adId, adName);
        }
    }

    public void putAds(int adId, Object ads) {
        synchronized (adsCache) {
            adsCache.put(adId, ads);
        }
    }

    public Object getAds(int adId) {
        synchronized (adsCache) {
            return adsCache.get(adId);
        }
    }

    public String getAdName(int adId) {
        synchronized (adsNames) {
            return adsNames.get(adId);
        }
    }

    /**
     * 经 {@link AdsService#requestAds} 同步请求这些广告位，返回原始数据
     */
    public String requestAds(int[] ids) {
        return sBaseCell != null ? sBaseCell.adsService().requestAds(ids) : null;
    }

    /**
     * isObject 为 true 时 json 是单个广告，否则是广告数组；每个广告由 {@link AdsService#parseAds} 解析，
     * 解析不出的跳过。出错时返回 null。
     */
    public Object parseAds(boolean isObject, String json) {
        if (sBaseCell == null || TextUtils.isEmpty(json)) {
            return null;
        }
        AdsService service = sBaseCell.adsService();
        try {
            if (isObject) {
                return service.parseAds(json);
            }
            JSONArray array = new JSONArray(json);
            List<Object> ads = new ArrayList<>();
            // An element that parses to null is dropped, so the list may be shorter than the
            // array. Any exception, including one thrown by the service, discards the whole
            // result.
            for (int i = 0; i < array.length(); i++) {
                Object ad = service.parseAds(array.getString(i));
                if (ad != null) {
                    ads.add(ad);
                }
            }
            return ads;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 同步请求一个广告位：请求成功时解析并写入缓存，返回广告列表；请求失败时返回缓存中的广告，
     * 都没有时返回空列表。
     */
    public List fetchAds(int adId) {
        if (sBaseCell != null) {
            String name = getAdName(adId);
            String json = requestAds(new int[]{adId});
            // Without both a response and a known name nothing is cached, and the method falls
            // through to whatever the cache already holds.
            if (!TextUtils.isEmpty(json) && !TextUtils.isEmpty(name)) {
                try {
                    String value = new JSONObject(json).optString(name);
                    if (!TextUtils.isEmpty(value)) {
                        // Example: for name "banner" and response {"banner":[{...},{...}]},
                        // optString yields the array text, which starts with "[" and is parsed as
                        // a list. An object value is parsed as a single ad.
                        Object ads = parseAds(value.startsWith("{"), value);
                        // A failed parse stores EmptyAds and replaces any earlier ads for this id,
                        // so the result becomes an empty list rather than stale data.
                        putAds(adId, ads != null ? ads : new EmptyAds());
                        synchronized (updateTimes) {
                            updateTimes.put(adId, System.currentTimeMillis());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Returns the cached list itself, not a copy.
        return toList(getAds(adId));
    }

    /**
     * 同步请求一个按 key 分组的广告位：返回数据是 key 到广告数组的对象，每组解析成列表。请求失败时返回
     * 缓存中的结果，都没有时返回空 map。
     */
    public Map<String, List> fetchAdsMap(int adId) {
        if (sBaseCell != null) {
            String name = getAdName(adId);
            String json = requestAds(new int[]{adId});
            if (!TextUtils.isEmpty(json) && !TextUtils.isEmpty(name)) {
                try {
                    JSONObject value = new JSONObject(json).optJSONObject(name);
                    if (value != null) {
                        Map<String, List> adsMap = new HashMap<>();
                        Iterator<String> keys = value.keys();
                        while (keys.hasNext()) {
                            String key = keys.next();
                            String group = value.optString(key);
                            // Each group is parsed as in fetchAds; a group that is empty or fails
                            // to parse maps to an empty list.
                            adsMap.put(key, toList(parseAds(group.startsWith("{"), group)));
                        }
                        putAds(adId, adsMap);
                        synchronized (updateTimes) {
                            updateTimes.put(adId, System.currentTimeMillis());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        Object cached = getAds(adId);
        // A cached value for this id that is not a Map, such as one stored by fetchAds, yields an
        // empty map.
        return cached instanceof Map ? (Map<String, List>) cached : new HashMap<String, List>();
    }

    private static List toList(Object ads) {
        if (ads instanceof List) {
            return (List) ads;
        }
        if (ads == null || ads instanceof EmptyAds) {
            return new ArrayList();
        }
        return Collections.singletonList(ads);
    }

    /**
     * 在线程池中异步执行任务
     */
    public void execute(Runnable task) {
        if (sBaseCell != null && sBaseCell.executorProvider() != null
                && sBaseCell.executorProvider().getExecutor() != null) {
            sBaseCell.executorProvider().getExecutor().execute(task);
        } else {
            // Without an executor each task gets its own new thread.
            new Thread(task).start();
        }
    }

    public void postToMain(Runnable task) {
        mainHandler.post(task);
    }

    /**
     * 把一个结果交给 {@link AdsService#onAdsLoaded}
     */
    public void dispatch(AdsResult result) {
        if (sBaseCell != null) {
            sBaseCell.adsService().onAdsLoaded(result);
        }
    }

    /**
     * 异步加载一个广告位，结果在主线程交给 {@link AdsService#onAdsLoaded}。
     */
    public void loadAds(final AdsRequest request) {
        if (request == null || sBaseCell == null) {
            return;
        }
        // The name is stored before fetching so that the fetch on the worker thread can find it.
        if (!TextUtils.isEmpty(request.getName())) {
            putAdName(request.getId(), request.getName());
        }
        final int adId = request.getId();
        final String tag = request.getTag();
        if (request.isMap()) {
            execute(new Runnable() {
                @Override
                public void run() {
                    final Map<String, List> adsMap = fetchAdsMap(adId);
                    // The fetch runs on the worker thread, and only the dispatch is posted to the
                    // main thread, carrying the request's tag unchanged.
                    postToMain(new Runnable() {
                        @Override
                        public void run() {
                            dispatch(new AdsResult(adId, adsMap, tag));
                        }
                    });
                }
            });
            return;
        }
        execute(new Runnable() {
            @Override
            public void run() {
                final List ads = fetchAds(adId);
                postToMain(new Runnable() {
                    @Override
                    public void run() {
                        dispatch(new AdsResult(adId, ads, tag));
                    }
                });
            }
        });
    }
}
