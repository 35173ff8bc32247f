/*
 * Pages through the shop.introduce.get API method with seller_uid as the only URL parameter set
 * here, reading the reply as ShopIntroductionResult.
 */
package com.valsaro.minebex.shop.request;

import com.valsaro.minebex.frame.model.PageRequest;
import com.valsaro.minebex.shop.model.ShopIntroductionResult;

/**
 * 店铺详情页面
 */
public class GetShopIntroductionRequest extends PageRequest<ShopIntroductionResult> {
    public GetShopIntroductionRequest(String sellerUid) {
        setApiMethod("minebex.shop.introduce.get");
        mUrlParams.put("seller_uid", sellerUid);
    }
}
