/*
 * Builds the request for one seller's item list under a chosen sort. The constructor sets the
 * method name, page 1, seller and sort. getRestUrl turns those into a path-style URL, and setPage
 * moves to another page.
 */
package com.valsaro.minebex.store.home.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.store.home.model.StoreItemListModel;

/**
 * 店内宝贝排序
 */
public class GetStoreItemListRequest extends BaseApiRequest<StoreItemListModel> {

    public GetStoreItemListRequest(String sellerUid, String sort) {
        setApiMethod("minebex.wpshop.item.get");
        setApiType(1);
        mUrlParams.put("page", 1);
        mUrlParams.put("seller_uid", sellerUid);
        mUrlParams.put("sort", sort);
    }

    @Override
    protected String getRestUrl() {
        // The segment order differs from the hot-items request: seller-page-sort, so seller "9",
        // page 3 and sort "price" end in /item/9-3-price.html.
        String url = String.format("%s/wpshop/item/%s-%d-%s.html", "http://sapi.store.example",
                mUrlParams.get("seller_uid"), mUrlParams.get("page"), mUrlParams.get("sort"));
        return url;
    }

    /**
     * Keeps page an int so the %d format in getRestUrl still matches.
     */
    public GetStoreItemListRequest setPage(int page) {
        mUrlParams.put("page", page);
        return this;
    }
}
