package com.valsaro.minebex.pintuan.model;

/**
 * Posted when the pintuan region changes; regionId is the region now selected.
 */
public final class RegionEvent {

    public int regionId;

    public RegionEvent(int regionId) {
        this.regionId = regionId;
    }
}
