/*
 * Immutable holder for one slot's load result: the slot id, its ads list and the tag passed back
 * to subscribers.
 */
package com.valsaro.android.ads;

import java.util.List;

/**
 * 一个广告位的加载结果，由加载器交给 postEvent 抛出。
 */
public class AdsEventData {
    public final int id;
    public final List ads;
    public final String tag;

    public AdsEventData(int id, List ads, String tag) {
        this.id = id;
        this.ads = ads;
        this.tag = tag;
    }
}
