/*
 * Builds the request for a seller's hot-items list. Page, sort and seller id go into the REST path
 * rather than a query string. The constructor starts at page 1 and setPage switches to a later
 * page.
 */
package com.valsaro.minebex.store.home.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.store.home.model.HotItemsModel;

/**
 * 好货
 */
public class GetHotItemsRequest extends BaseApiRequest<HotItemsModel> {

    public GetHotItemsRequest(String sellerUid, String sort) {
        setApiType(1);
        // Page is stored as an Integer because getRestUrl formats it with %d, so putting a String
        // here would make String.format throw IllegalFormatConversionException.
        mUrlParams.put("page", 1);
        mUrlParams.put("seller_uid", sellerUid);
        mUrlParams.put("sort", sort);
    }

    @Override
    protected String getRestUrl() {
        // The path order is page-sort-seller, so page 2, sort "new" and seller "9" end in
        // /hot/item/2-new-9.html.
        String url = String.format("%s/wpshop/hot/item/%d-%s-%s.html", "http://sapi.store.example",
                mUrlParams.get("page"), mUrlParams.get("sort"), mUrlParams.get("seller_uid"));
        return url;
    }

    /**
     * Replaces the page used by getRestUrl and returns this so calls can be chained.
     */
    public GetHotItemsRequest setPage(int page) {
        mUrlParams.put("page", page);
        return this;
    }
}
