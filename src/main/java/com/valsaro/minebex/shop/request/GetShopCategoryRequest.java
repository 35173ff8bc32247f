/*
 * Pages through the shop.classification.get API method with seller_uid as a URL parameter, reading
 * replies as GetShopCategoryList, the same type the brand category request uses.
 */
package com.valsaro.minebex.shop.request;

import com.valsaro.minebex.frame.model.PageRequest;
import com.valsaro.minebex.shop.model.GetShopCategoryList;

/**
 * 获取店铺的商品分类
 */
public class GetShopCategoryRequest extends PageRequest<GetShopCategoryList> {
    public GetShopCategoryRequest(String sellerUid) {
        setApiMethod("minebex.shop.classification.get");
        mUrlParams.put("seller_uid", sellerUid);
    }
}
