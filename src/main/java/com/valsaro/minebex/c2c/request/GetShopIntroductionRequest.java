/*
 * Builds a PageRequest for a seller's shop introduction, typed to ShopIntroductionResult.
 */
package com.valsaro.minebex.c2c.request;

import com.valsaro.minebex.c2c.bean.ShopIntroductionResult;
import com.valsaro.minebex.frame.model.PageRequest;

/**
 * 获取卖家店铺介绍
 */
public class GetShopIntroductionRequest extends PageRequest<ShopIntroductionResult> {

    public GetShopIntroductionRequest(String seller_uid) {
        // The API method name picks the endpoint, and seller_uid picks the shop.
        setApiMethod("minebex.shop.introduce.get");
        mUrlParams.put("seller_uid", seller_uid);
    }
}
