/*
 * Carries one loaded ad slot. The slot id, ad list and tag are fixed at construction, either given
 * directly or copied from an AdsEventData. mMessage stays mutable and is not set by either
 * constructor.
 */
package com.valsaro.minebex.ad;

import com.valsaro.android.ads.AdsEventData;

import java.util.List;

/**
 * 一个广告位加载完成（见 AdsLoader）：type 是广告位 id，ads 是广告列表，tag 是请求时带的标记。
 */
public class AdEvent {
    public final int type;
    public final List<Ads> ads;
    public final String tag;
    public String mMessage;

    public AdEvent(int type, List<Ads> ads, String tag) {
        this.type = type;
        this.ads = ads;
        this.tag = tag;
    }

    public AdEvent(AdsEventData data) {
        this(data.id, data.ads, data.tag);
    }
}
