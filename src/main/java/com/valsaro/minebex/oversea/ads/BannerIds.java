package com.valsaro.minebex.oversea.ads;

import android.support.v4.e.j;

/**
 * Each numeric id is paired with one banner name in the static block below, and every id used here
 * is distinct.
 */
public class BannerIds {
    public static j<String> banners = new j<>();

    static {
        banners.b(24, "oversea_banners");
        banners.b(25, "oversea_tomorrow_banners");
        banners.b(30, "oversea_poster_banners");
        banners.b(45, "oversea_ads");
        banners.b(46, "oversea_promotion_banners");
        banners.b(62, "oversea_promotion_two_banners");
        banners.b(93,"rn_oversea_banners");
        banners.b(94, "oversea_activity_banners");
        banners.b(95, "oversea_activity_shortcuts");
        banners.b(96, "oversea_cat_ads");
        banners.b(125, "oversea_essence_three_promotion_shortcuts");

        banners.b(188, "oversea_daily_products");
    }
}
