/*
 * Action that registers seven ad handler classes with AdRouter and returns null. Each handler is
 * keyed by the type constant declared on that same handler class, so each key and its handler stay
 * paired.
 */
package com.valsaro.minebex.c2c.api;

import com.valsaro.minebex.c2c.adhandler.HotPersonHandler;
import com.valsaro.minebex.c2c.adhandler.MessageHandler;
import com.valsaro.minebex.c2c.adhandler.MineHandler;
import com.valsaro.minebex.c2c.adhandler.MomentAddHandler;
import com.valsaro.minebex.c2c.adhandler.ProductAddHandler;
import com.valsaro.minebex.c2c.adhandler.ShopHandler;
import com.valsaro.minebex.c2c.adhandler.TopicHandler;
import com.valsaro.minebex.core.AbstractAction;
import com.valsaro.minebex.utils.ads.AdRouter;

public class C2CRegisterAdsAction extends AbstractAction<Void> {

    @Override
    public Object action() {
        AdRouter.registerHandler(MessageHandler.messageType, MessageHandler.class);
        AdRouter.registerHandler(ProductAddHandler.wegoProductAddType, ProductAddHandler.class);
        AdRouter.registerHandler(MomentAddHandler.wegoMomentAddType, MomentAddHandler.class);
        AdRouter.registerHandler(MineHandler.wegoMineType, MineHandler.class);
        AdRouter.registerHandler(ShopHandler.wegoShopType, ShopHandler.class);
        AdRouter.registerHandler(TopicHandler.wegoTopicType, TopicHandler.class);
        AdRouter.registerHandler(HotPersonHandler.hotPersonType, HotPersonHandler.class);
        return null;
    }

}
