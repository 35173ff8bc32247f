package com.valsaro.minebex.pintuan.model;

/**
 * Posted when the user picks a delivery region on the region page.
 */
public final class RegionChangeEvent {

    public RegionName region;

    public RegionChangeEvent(RegionName region) {
        this.region = region;
    }
}
