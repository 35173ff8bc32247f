/*
 * Builds a PageRequest for a seller's newest shop listings, typed to GetUserPostList.
 */
package com.valsaro.minebex.c2c.request;

import com.valsaro.minebex.c2c.bean.GetUserPostList;
import com.valsaro.minebex.frame.model.PageRequest;

/**
 * 卖家店内最新上架
 */
public class GetShopLatestProductRequest extends PageRequest<GetUserPostList> {

    public GetShopLatestProductRequest(String seller_uid) {
        // The API method name picks the endpoint, and seller_uid picks the shop.
        setApiMethod("minebex.shop.new.get");
        mUrlParams.put("seller_uid", seller_uid);
    }
}
