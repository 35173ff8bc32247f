/*
 * Builds one ad-slot request through chained setters that each return this, then runs it in fetch.
 * fetch first registers a non-empty name for the slot with AdManager, then reads the slot's cached
 * value. In secondary mode a cached List goes straight to dispatch as an AdsResult; otherwise a
 * new AdsRequest carrying id, name and keyword as tag goes to loadAds. The mode starts as primary
 * because cacheFirst defaults to false.
 */
package com.valsaro.android.ads;

import android.text.TextUtils;

import java.util.List;

/**
 * 构建并发起一个广告位请求：index 是广告位 id，keyword 随结果回传（AdsResult 的 tag），name 是返回数据中
 * 该广告位的 key。primary() 总是请求网络，secondary() 在缓存中已有该广告位时直接使用缓存。
 */
public class AdsBuilder {

    private int index;
    private String keyword;
    private String name;
    private boolean cacheFirst;

    public AdsBuilder primary() {
        this.cacheFirst = false;
        return this;
    }

    public AdsBuilder secondary() {
        this.cacheFirst = true;
        return this;
    }

    public AdsBuilder keyword(String value) {
        this.keyword = value;
        return this;
    }

    public AdsBuilder name(String value) {
        this.name = value;
        return this;
    }

    public AdsBuilder index(int value) {
        this.index = value;
        return this;
    }

    public void fetch() {
        AdManager manager = AdManager.getInstance();
        // A null or empty name is not registered, so no name is put for this index here.
        if (!TextUtils.isEmpty(name)) {
            manager.putAdName(index, name);
        }
        Object cached = manager.getAds(index);
        // Only a List counts as a hit; null or any other cached object falls through to a network
        // load, even in secondary mode.
        if (cacheFirst && cached instanceof List) {
            manager.dispatch(new AdsResult(index, (List) cached, keyword));
            return;
        }
        manager.loadAds(new AdsRequest().setId(index).setName(name).setTag(keyword));
    }
}
