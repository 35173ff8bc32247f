/*
 * Builds a PageRequest for a keyword search within one seller's items, typed to
 * SearchProductResult.
 */
package com.valsaro.minebex.c2c.request;

import com.valsaro.minebex.c2c.bean.SearchProductResult;
import com.valsaro.minebex.frame.model.PageRequest;

/**
 * 卖家店内搜索
 */
public class ShopMomentSearchRequest extends PageRequest<SearchProductResult> {

    public ShopMomentSearchRequest(int type, int sellerId, String keyword, int page) {
        setApiMethod("minebex.ctc.search.moment.search");
        mUrlParams.put("type", type);
        // The numeric seller id is sent under seller_id, not the seller_uid key that the other
        // shop requests use.
        mUrlParams.put("seller_id", sellerId);
        mUrlParams.put("keyword", keyword);
        // The page number is set here by the caller.
        mUrlParams.put("page", page);
    }
}
