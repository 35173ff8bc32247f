/*
 * Builds a GET for a page of product ratings whose address is formatted from path segments. The
 * constructor seeds product_id 0, iid "0", page 1 and page size 10, and the chaining setters
 * overwrite them.
 */
package com.valsaro.minebex.pdtdetail.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.pdtdetail.model.RatingList;

public class GetRatingRequest extends BaseApiRequest<RatingList> {
    public boolean useTag = false;

    public GetRatingRequest() {
        setApiMethod("minebex.item.rate.get");
        setRequestType(NetRequest.RequestType.GET);
        setApiType(1);
        mUrlParams.put("product_id", 0);
        setIid("0");
        setPage(1);
        setPageSize(10);
    }

    /**
     * The %d placeholders need the Integer values stored by the setters, and %s takes the String
     * iid. useTag adds a tag segment from tag_id, which only setTagId supplies. For example, iid
     * "55", page 3, size 10 and tag 4 give ".../rate/0-55-3-10-1-4.html".
     */
    @Override
    public String getRestUrl() {
        if (useTag) {
            return String.format("%s/rate/%d-%s-%d-%d-1-%d.html", "http://sapi.shop.example/item", mUrlParams.get("product_id"),
                    mUrlParams.get("iid"), mUrlParams.get("page"), mUrlParams.get("page_size"), mUrlParams.get("tag_id"));
        } else {
            return String.format("%s/rate/%d-%s-%d-%d-1.html", "http://sapi.shop.example/item", mUrlParams.get("product_id"),
                    mUrlParams.get("iid"), mUrlParams.get("page"), mUrlParams.get("page_size"));
        }
    }

    public final GetRatingRequest setIid(String iid) {
        mUrlParams.put("iid", iid);
        return this;
    }

    public final GetRatingRequest setPage(int page) {
        mUrlParams.put("page", page);
        return this;
    }

    public final GetRatingRequest setPageSize(int pageSize) {
        mUrlParams.put("page_size", pageSize);
        return this;
    }

    public final GetRatingRequest setTagId(int tagId) {
        mUrlParams.put("tag_id", tagId);
        return this;
    }
}
