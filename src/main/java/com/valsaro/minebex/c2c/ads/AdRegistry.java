/*
 * Connects the ad handlers of this package to the shared ad router: each call hands a handler's
 * public static type string, together with its class, to AdRouter.registerHandler, sixteen pairs
 * in all. Each type field is read at the moment registerAll runs, so the keys registered are
 * whatever those non-final fields hold then. No handler instance is created here; only the class
 * object is passed over.
 */
package com.valsaro.minebex.c2c.ads;

import com.valsaro.minebex.c2c.ads.handler.DarenCategoryAdHandler;
import com.valsaro.minebex.c2c.ads.handler.DesignerAdHandler;
import com.valsaro.minebex.c2c.ads.handler.FindFriendsAdHandler;
import com.valsaro.minebex.c2c.ads.handler.HotAdHandler;
import com.valsaro.minebex.c2c.ads.handler.HotPersonAdHandler;
import com.valsaro.minebex.c2c.ads.handler.MessageAdHandler;
import com.valsaro.minebex.c2c.ads.handler.MineAdHandler;
import com.valsaro.minebex.c2c.ads.handler.MomentDetailAdHandler;
import com.valsaro.minebex.c2c.ads.handler.MomentEditAdHandler;
import com.valsaro.minebex.c2c.ads.handler.OrderDetailAdHandler;
import com.valsaro.minebex.c2c.ads.handler.ProductAddAdHandler;
import com.valsaro.minebex.c2c.ads.handler.RankListAdHandler;
import com.valsaro.minebex.c2c.ads.handler.ShopAdHandler;
import com.valsaro.minebex.c2c.ads.handler.SuperiorAdHandler;
import com.valsaro.minebex.c2c.ads.handler.TagAdHandler;
import com.valsaro.minebex.c2c.ads.handler.TopicAdHandler;
import com.valsaro.minebex.utils.ads.AdRouter;

/**
 * Ad handlers mapping.
 */
public class AdRegistry {

    /**
     * Call this before routing depends on these keys. All sixteen type strings passed below are
     * distinct, so no key is handed over twice within one run of this method.
     */
    public static void registerAll() {
        AdRouter.registerHandler(MessageAdHandler.type, MessageAdHandler.class);
        AdRouter.registerHandler(ProductAddAdHandler.type, ProductAddAdHandler.class);
        AdRouter.registerHandler(MomentDetailAdHandler.type, MomentDetailAdHandler.class);
        AdRouter.registerHandler(MomentEditAdHandler.type, MomentEditAdHandler.class);
        AdRouter.registerHandler(MineAdHandler.type, MineAdHandler.class);
        AdRouter.registerHandler(ShopAdHandler.type, ShopAdHandler.class);
        AdRouter.registerHandler(FindFriendsAdHandler.type, FindFriendsAdHandler.class);
        AdRouter.registerHandler(OrderDetailAdHandler.type, OrderDetailAdHandler.class);
        AdRouter.registerHandler(SuperiorAdHandler.type, SuperiorAdHandler.class);
        AdRouter.registerHandler(TopicAdHandler.type, TopicAdHandler.class);
        AdRouter.registerHandler(DarenCategoryAdHandler.type, DarenCategoryAdHandler.class);
        AdRouter.registerHandler(HotPersonAdHandler.type, HotPersonAdHandler.class);
        AdRouter.registerHandler(DesignerAdHandler.type, DesignerAdHandler.class);
        AdRouter.registerHandler(TagAdHandler.type, TagAdHandler.class);
        AdRouter.registerHandler(RankListAdHandler.type, RankListAdHandler.class);
        AdRouter.registerHandler(HotAdHandler.type, HotAdHandler.class);

    }

}
