/*
 * Builds a PageRequest for a seller's shop categories, typed to GetShopCategoryList.
 */
package com.valsaro.minebex.c2c.request;

import com.valsaro.minebex.c2c.bean.GetShopCategoryList;
import com.valsaro.minebex.frame.model.PageRequest;

/**
 * 卖家店铺分类
 */
public class GetShopCategoryRequest extends PageRequest<GetShopCategoryList> {

    public GetShopCategoryRequest(String seller_uid) {
        setApiMethod("minebex.shop.classification.get");
        // The constructor argument is sent as the seller_uid URL parameter.
        mUrlParams.put("seller_uid", seller_uid);
    }
}
