package com.valsaro.minebex.martshow.newbrand.model;

import com.valsaro.minebex.martshow.brand.model.MartHotZonesModel;

import java.util.List;

/**
 * Plain wrapper around a hot-zone list. The list starts as null.
 */
public class HotZonesHolder {
    public List<MartHotZonesModel> hotZones;
}
