/*
 * Pages through the shop.new.get API method with seller_uid set at construction, reading replies
 * as GetUserPostList, the same type the user post request uses.
 */
package com.valsaro.minebex.shop.request;

import com.valsaro.minebex.frame.model.PageRequest;
import com.valsaro.minebex.shop.model.GetUserPostList;

/**
 * 获取店铺最新商品
 */
public class GetShopLatestProductRequest extends PageRequest<GetUserPostList> {
    public GetShopLatestProductRequest(String sellerUid) {
        setApiMethod("minebex.shop.new.get");
        mUrlParams.put("seller_uid", sellerUid);
    }
}
