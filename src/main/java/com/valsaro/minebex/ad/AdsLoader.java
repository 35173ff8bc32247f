/*
 * Work runs on AdManager's executor and its result comes back through AdManager.postToMain, so
 * fetch and parse run off the main thread while postEvent runs on it. Configure a loader with
 * create, then setTag and withCache, then call load. The background task reads id, tag and
 * withCache when it runs, not when load is called. request always returns a List, never null, so
 * every load ends in exactly one posted event, even when the request fails.
 */
package com.valsaro.minebex.ad;

import android.text.TextUtils;

import com.valsaro.android.ads.AdManager;
import com.valsaro.android.ads.AdsEventData;
import com.valsaro.android.ads.AdsProvider;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import de.greenrobot.event.EventBus;

/**
 * 加载一个广告位：create(id) 得到加载器（设置了 {@link AdsProvider} 时由它创建），load() 在线程池里请求并解析，
 * 结果在主线程经 postEvent 抛出（默认以 {@link AdEvent} 发到 EventBus）。请求（fetch）、单条广告的解析（parse）
 * 和抛出（postEvent）可由子类替换，默认都交给 {@link AdManager}。
 */
public class AdsLoader {

    protected int id;
    protected String tag;
    protected boolean withCache;

    /**
     * id is assigned only after the loader is built, so a loader made by the provider must not
     * read id in its constructor.
     */
    public static AdsLoader create(int id) {
        AdsProvider provider = AdsCache.getProvider();
        AdsLoader loader = provider != null ? provider.createLoader() : new AdsLoader();
        loader.id = id;
        return loader;
    }

    public AdsLoader setTag(String tag) {
        this.tag = tag;
        return this;
    }

    /**
     * 缓存中已有该广告位的广告时直接使用，不再请求
     */
    public AdsLoader withCache() {
        this.withCache = true;
        return this;
    }

    public void load() {
        final AdManager manager = AdManager.getInstance();
        manager.execute(new Runnable() {
            @Override
            public void run() {
                // The cache is used only when it holds a List; null or any other cached type falls
                // through to request().
                final List ads = withCache && manager.getAds(id) instanceof List
                        ? (List) manager.getAds(id) : request();
                manager.postToMain(new Runnable() {
                    @Override
                    public void run() {
                        // The event is built on the main thread, and tag travels with it so
                        // subscribers can filter by it.
                        postEvent(new AdsEventData(id, ads, tag));
                    }
                });
            }
        });
    }

    /**
     * 请求该广告位，按广告名称取出数据逐条解析并写入缓存；请求不到时返回缓存中的广告（没有则为空列表）
     */
    private List request() {
        AdManager manager = AdManager.getInstance();
        // The request is sent for a one-element id array holding this slot.
        String json = fetch(new int[]{id});
        String name = manager.getAdName(id);
        if (!TextUtils.isEmpty(json) && !TextUtils.isEmpty(name)) {
            try {
                String value = new JSONObject(json).optString(name);
                if (!TextUtils.isEmpty(value)) {
                    List<Object> ads = new ArrayList<>();
                    // A value starting with "{" is one ad. Anything else must be a JSON array:
                    // each element is passed to parse as its own string, and entries that parse to
                    // null are dropped.
                    if (value.startsWith("{")) {
                        Object ad = parse(value);
                        if (ad != null) {
                            ads.add(ad);
                        }
                    } else {
                        JSONArray array = new JSONArray(value);
                        for (int i = 0; i < array.length(); i++) {
                            Object ad = parse(array.getString(i));
                            if (ad != null) {
                                ads.add(ad);
                            }
                        }
                    }
                    // Whatever parses is written to the cache, an empty list included. For
                    // example, an array of 3 where 1 parses to null caches 2 ads.
                    manager.putAds(id, ads);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Reading back from the cache means that a missing JSON body, a missing ad name or a
        // JSONException still returns the earlier cached ads, or an empty list when none were
        // cached.
        Object cached = manager.getAds(id);
        return cached instanceof List ? (List) cached : new ArrayList();
    }

    public String fetch(int[] ids) {
        return AdManager.getInstance().requestAds(ids);
    }

    public Object parse(String adsJson) {
        return AdManager.getInstance().parseAds(true, adsJson);
    }

    public void postEvent(AdsEventData eventModel) {
        EventBus.getDefault().post(new AdEvent(eventModel));
    }
}
