/*
 * Plain holder pairing a count with a list of MartHotZonesModel; nothing ties count to the list
 * size.
 */
package com.valsaro.minebex.martshow.newbrand.model;

import java.util.List;

public final class HotZoneGroup {
    public int count;
    public List<MartHotZonesModel> hotZones;
}
