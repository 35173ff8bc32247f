/*
 * Builds a paged GET request for an item's ratings, with the REST URL built from the stored URL
 * parameters. The constructor seeds defaults, and the chained setters overwrite them in the shared
 * parameter map. The tag flag then picks which of two URL shapes getRestUrl formats.
 */
package com.valsaro.minebex.martshow.request;

import com.valsaro.minebex.martshow.model.product.RatingList;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class GetRatingRequest extends BaseApiRequest<RatingList> {

    private boolean useTag = false;

    public GetRatingRequest() {
        setApiMethod("minebex.item.rate.get");
        setRequestType(NetRequest.RequestType.GET);
        setApiType(1);

        // Defaults are product 0, item 0, page 1 and ten per page; no tag_id default is set here,
        // so the tagged URL needs setTagId.
        setProductId(0);
        setIid(0);
        setPage(1);
        setPageSize(10);
    }

    @Override
    protected String getRestUrl() {
        String url;
        if (useTag) {
            // With product 5, iid 7, page 2, size 10 and tag 3, this yields
            // .../item/rate/5-7-2-10-0-3.html.
            url = String.format("%s/rate/%d-%d-%d-%d-0-%d.html", "http://sapi.shop.example/item",
                    mUrlParams.get("product_id"), mUrlParams.get("iid"),
                    mUrlParams.get("page"), mUrlParams.get("page_size"),
                    mUrlParams.get("tag_id"));
        } else {
            url = String.format("%s/rate/%d-%d-%d-%d.html", "http://sapi.shop.example/item",
                    mUrlParams.get("product_id"), mUrlParams.get("iid"),
                    mUrlParams.get("page"), mUrlParams.get("page_size"));
        }

        return url;
    }

    public GetRatingRequest setUseTag(boolean useTag) {
        this.useTag = useTag;
        return this;
    }

    public GetRatingRequest setProductId(int productId) {
        mUrlParams.put("product_id", productId);
        return this;
    }

    public GetRatingRequest setIid(int iid) {
        mUrlParams.put("iid", iid);
        return this;
    }

    public GetRatingRequest setPage(int page) {
        mUrlParams.put("page", page);
        return this;
    }

    public GetRatingRequest setPageSize(int pageSize) {
        mUrlParams.put("page_size", pageSize);
        return this;
    }

    public GetRatingRequest setTagId(int tagId) {
        mUrlParams.put("tag_id", tagId);
        return this;
    }


}
