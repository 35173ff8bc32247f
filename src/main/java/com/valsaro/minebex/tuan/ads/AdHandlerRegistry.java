/*
 * Binds eight ad type keys to their handler classes in the shared AdRouter, so registerHandlers
 * should run before ads of these types are routed. Keys and class names do not line up one to one:
 * for example "tuan_cat" goes to LimitAdsAdHandler and "tuan_list" goes to LimitAdHandler.
 */
package com.valsaro.minebex.tuan.ads;

import com.valsaro.minebex.utils.ads.AdRouter;

public class AdHandlerRegistry {
    public static void registerHandlers() {
        AdRouter.registerHandler("flash_sale", FlashSaleAdHandler.class);
        AdRouter.registerHandler("group_detail", GroupDetailAdHandler.class);
        AdRouter.registerHandler("tuan_cat", LimitAdsAdHandler.class);
        AdRouter.registerHandler("martgroup_list", MartGroupCatAdHandler.class);
        AdRouter.registerHandler("mart_group", NewMartGroupAdHandler.class);
        AdRouter.registerHandler("martshow_tuan", LimitChannelAdHandler.class);
        AdRouter.registerHandler("tuan_group", TuanJoinAdHandler.class);
        AdRouter.registerHandler("tuan_list", LimitAdHandler.class);
    }
}
