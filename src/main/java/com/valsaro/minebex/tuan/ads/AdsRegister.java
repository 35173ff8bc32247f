/*
 * Binds each tuan ad key to its JumpHandler subclass in the shared AdsDispatcher registry, so a
 * dispatched ad whose key matches can be routed to that handler class. registerAll passes ten key
 * and class pairs in a fixed order.
 */
package com.valsaro.minebex.tuan.ads;

import com.valsaro.minebex.utils.ads.AdsDispatcher;

public class AdsRegister {
    /**
     * Registers Class objects rather than handler instances, so creating each handler is left to
     * AdsDispatcher.
     */
    public static void registerAll() {
        AdsDispatcher.registerHandler(FlashSaleAds.key, FlashSaleAds.class);
        AdsDispatcher.registerHandler(GroupDetailAds.key, GroupDetailAds.class);
        AdsDispatcher.registerHandler(TuanCatAds.key, TuanCatAds.class);
        AdsDispatcher.registerHandler(MartGroupListAds.key, MartGroupListAds.class);
        AdsDispatcher.registerHandler(MartGroupAds.key, MartGroupAds.class);
        AdsDispatcher.registerHandler(MartshowTuanAds.key, MartshowTuanAds.class);
        AdsDispatcher.registerHandler(TuanGroupAds.key, TuanGroupAds.class);
        AdsDispatcher.registerHandler(TuanListAds.key, TuanListAds.class);
        AdsDispatcher.registerHandler(PintuanDetailAds.key, PintuanDetailAds.class);
        AdsDispatcher.registerHandler(PintuanAds.key, PintuanAds.class);
    }
}
