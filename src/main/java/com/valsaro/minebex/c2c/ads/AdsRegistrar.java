/*
 * Fills the ad dispatcher's table, which maps a string key to a handler class, so that an ad
 * carrying one of these keys can be routed to its handler. Only classes are passed, never
 * instances. Each key is read from the handler's own public static field at the moment registerAll
 * runs. Those fields are not final, so a change made to one before this call changes the key that
 * gets registered.
 */
package com.valsaro.minebex.c2c.ads;

import com.valsaro.minebex.c2c.ads.actions.DarenCategoryAdAction;
import com.valsaro.minebex.c2c.ads.actions.DarenSuperiorAdsHandler;
import com.valsaro.minebex.c2c.ads.actions.DesignerAdsHandler;
import com.valsaro.minebex.c2c.ads.actions.FindFriendsAdsHandler;
import com.valsaro.minebex.c2c.ads.actions.HotAdsHandler;
import com.valsaro.minebex.c2c.ads.actions.HotPersonAdsHandler;
import com.valsaro.minebex.c2c.ads.actions.MessageAdsHandler;
import com.valsaro.minebex.c2c.ads.actions.MineAdsHandler;
import com.valsaro.minebex.c2c.ads.actions.MomentAddAdsHandler;
import com.valsaro.minebex.c2c.ads.actions.MomentDetailAdsHandler;
import com.valsaro.minebex.c2c.ads.actions.OrderDetailAdsHandler;
import com.valsaro.minebex.c2c.ads.actions.ProductAddAdsHandler;
import com.valsaro.minebex.c2c.ads.actions.RankListAdAction;
import com.valsaro.minebex.c2c.ads.actions.ShopAdsHandler;
import com.valsaro.minebex.c2c.ads.actions.TagActivityAdAction;
import com.valsaro.minebex.c2c.ads.actions.WegoTopicAdAction;
import com.valsaro.minebex.utils.ads.AdsDispatcher;

public class AdsRegistrar {
    /**
     * Call this before the dispatcher resolves any of these keys. Each call makes sixteen
     * registerHandler calls, so calling it twice registers every key again, and the outcome of a
     * repeated key depends on registerHandler.
     */
    public static void registerAll() {
        AdsDispatcher.registerHandler(MessageAdsHandler.adKey, MessageAdsHandler.class);
        AdsDispatcher.registerHandler(ProductAddAdsHandler.adKey, ProductAddAdsHandler.class);
        AdsDispatcher.registerHandler(MomentDetailAdsHandler.adKey, MomentDetailAdsHandler.class);
        AdsDispatcher.registerHandler(MomentAddAdsHandler.adKey, MomentAddAdsHandler.class);
        AdsDispatcher.registerHandler(MineAdsHandler.adKey, MineAdsHandler.class);
        AdsDispatcher.registerHandler(ShopAdsHandler.adKey, ShopAdsHandler.class);
        AdsDispatcher.registerHandler(FindFriendsAdsHandler.adKey, FindFriendsAdsHandler.class);
        AdsDispatcher.registerHandler(OrderDetailAdsHandler.adKey, OrderDetailAdsHandler.class);
        AdsDispatcher.registerHandler(DarenSuperiorAdsHandler.adKey, DarenSuperiorAdsHandler.class);
        // Four entries, here and below, take their key from an actionName field instead of adKey.
        // Whichever field is used, the string it holds at this moment is the one registered.
        AdsDispatcher.registerHandler(WegoTopicAdAction.actionName, WegoTopicAdAction.class);
        AdsDispatcher.registerHandler(DarenCategoryAdAction.actionName, DarenCategoryAdAction.class);
        AdsDispatcher.registerHandler(HotPersonAdsHandler.adKey, HotPersonAdsHandler.class);
        AdsDispatcher.registerHandler(DesignerAdsHandler.adKey, DesignerAdsHandler.class);
        AdsDispatcher.registerHandler(TagActivityAdAction.actionName, TagActivityAdAction.class);
        AdsDispatcher.registerHandler(RankListAdAction.actionName, RankListAdAction.class);
        AdsDispatcher.registerHandler(HotAdsHandler.adKey, HotAdsHandler.class);
    }
}
