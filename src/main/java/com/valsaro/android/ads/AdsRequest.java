package com.valsaro.android.ads;

/**
 * 广告请求参数：广告位 id、广告名称（返回数据中的 key）和回传给订阅者的 tag。
 */
public class AdsRequest {

    private int id;
    private String name;
    private String tag;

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
