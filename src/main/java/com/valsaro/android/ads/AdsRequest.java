/*
 * Mutable, chainable parameters for one ad request: slot id, name, tag and a map flag. Every
 * setter returns this, so a request can be built in one expression.
 */
package com.valsaro.android.ads;

/**
 * 广告请求参数：广告位 id、广告名称（返回数据中的 key）和回传给订阅者的 tag。
 */
public class AdsRequest {

    private int id;
    private String name;
    private String tag;
    private boolean map;

    public AdsRequest setId(int id) {
        this.id = id;
        return this;
    }

    public AdsRequest setName(String name) {
        this.name = name;
        return this;
    }

    public AdsRequest setTag(String tag) {
        this.tag = tag;
        return this;
    }

    /**
     * 按 key 取广告：返回数据是 key 到广告数组的对象，结果放在 {@link AdsResult#getAdsMap()}
     */
    public AdsRequest enableMap() {
        this.map = true;
        return this;
    }

    public boolean isMap() {
        return map;
    }

    /**
     * Resets id to 0 and drops name and tag, but leaves the map flag as it was, so a reused
     * request stays in map mode.
     */
    public AdsRequest clear() {
        this.id = 0;
        this.name = null;
        this.tag = null;
        return this;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTag() {
        return tag;
    }
}
