/*
 * Builds the paged GET request for a travel product's reviews, parsed into TravelCommentResult.
 * The setters store the product id and page in mUrlParams, and getRestUrl formats both into the
 * URL path, so both should be set before the request runs.
 */
package com.valsaro.minebex.family.productdetail.request;

import com.valsaro.minebex.family.productdetail.modle.TravelCommentResult;
import com.valsaro.minebex.frame.model.PageRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class ProductDetailCommentRequest extends PageRequest<TravelCommentResult> {
    /**
     * Returns this so calls can be chained, e.g. setProductId(12).setPage(1).
     */
    public ProductDetailCommentRequest setProductId(int pid) {
        mUrlParams.put("product_id", pid);
        return this;
    }

    public ProductDetailCommentRequest setPage(int page) {
        mUrlParams.put("page", page);
        return this;
    }

    public ProductDetailCommentRequest() {
        setApiMethod("minebex.family.item.rate.get");
        setApiType(1);
        setRequestType(NetRequest.RequestType.GET);
    }

    @Override
    protected String getRestUrl() {
        // Both values go into the path, not a query string. Product 12 and page 3 give
        // ".../item_rate/v1/12-3.html"; a key never set formats as "null".
        return String.format("http://sapi.shop.example/family/travel/item_rate/v1/%d-%d.html", mUrlParams.get("product_id"), mUrlParams.get("page"));
    }

    /**
     * Delegates to setPage, so paging through the PageRequest type writes the same "page" key the
     * URL reads.
     */
    public PageRequest setPageNumber(int i) {
        return setPage(i);
    }
}
