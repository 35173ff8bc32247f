/*
 * Maps numeric banner ids to string keys in a static SparseArrayCompat, which is filled once when
 * the class loads.
 */
package com.valsaro.minebex.oversea.ads;

import androidx.collection.SparseArrayCompat;

public class BannerIds {
    /**
     * Public and mutable, and lookups use get(int), which returns null for an id not listed, such
     * as 26.
     */
    public static SparseArrayCompat<String> banners = new SparseArrayCompat<>();

    static {
        banners.put(24, "oversea_banners");
        banners.put(25, "oversea_tomorrow_banners");
        banners.put(30, "oversea_poster_banners");
        banners.put(45, "oversea_ads");
        banners.put(46, "oversea_promotion_banners");
        banners.put(62, "oversea_promotion_two_banners");
        banners.put(93,"rn_oversea_banners");
        banners.put(94, "oversea_activity_banners");
        banners.put(95, "oversea_activity_shortcuts");
        banners.put(96, "oversea_cat_ads");
        banners.put(125, "oversea_essence_three_promotion_shortcuts");

        banners.put(188, "oversea_daily_products");
    }
}
