/*
 * Wraps one mutable RegionName reference, which the constructor sets.
 */
package com.valsaro.minebex.tuan.pintuan.model;

public class RegionHolder {
    public RegionName region;

    public RegionHolder(RegionName name) {
        region = name;
    }
}
