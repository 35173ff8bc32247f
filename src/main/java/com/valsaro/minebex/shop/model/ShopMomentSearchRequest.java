/*
 * Builds a paged request for the in-shop moment search, putting the type, seller id, keyword and
 * page number into the URL parameters. The reply is typed as SearchProductResult.
 */
package com.valsaro.minebex.shop.model;

import com.valsaro.minebex.frame.model.PageRequest;

/**
 * 店铺内搜索动态
 */

public class ShopMomentSearchRequest extends PageRequest<SearchProductResult> {

    public ShopMomentSearchRequest(int type, int sellerId, String keyword, int page) {
        setApiMethod("minebex.ctc.search.moment.search");
        mUrlParams.put("type", type);
        mUrlParams.put("seller_id", sellerId);
        mUrlParams.put("keyword", keyword);
        mUrlParams.put("page", page);
    }
}
