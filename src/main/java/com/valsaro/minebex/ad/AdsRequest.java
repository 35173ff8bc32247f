/*
 * Chainable request for one ad position, with an optional jsonKey selecting a nested array and
 * skipCache to bypass caching; load hands it to AdsManager.
 */
package com.valsaro.minebex.ad;

public class AdsRequest {
    public int positionId;
    public boolean skipCache = false;
    public String jsonKey;

    public AdsRequest setPositionId(int positionId) {
        this.positionId = positionId;
        return this;
    }

    public AdsRequest setJsonKey(String jsonKey) {
        this.jsonKey = jsonKey;
        return this;
    }

    /**
     * 发起广告请求，该请求是异步的。
     */
    public void load() {
        AdsManager.getInstance().fetchAds(this);
    }
}
