/*
 * Builds a GET for one page of product ratings. The address is assembled from path segments rather
 * than a query string. The constructor seeds product_id 0, iid "0", page 1 and page size 10, so
 * the untagged format always has a value for each placeholder. The setters overwrite these values
 * and return this for chaining.
 */
package com.valsaro.minebex.pdtdetail.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.pdtdetail.model.RatingList;

import java.util.Locale;

public class GetNextPageRatingRequest extends BaseApiRequest<RatingList> {
    public boolean useTag = false;

    public GetNextPageRatingRequest() {
        setApiMethod("minebex.item.rate.get");
        setRequestType(NetRequest.RequestType.GET);
        setApiType(1);
        mUrlParams.put("product_id", 0);
        setIid("0");
        setPage(1);
        setPageSize(10);
    }

    /**
     * The placeholder types must match what the setters store. %d takes the Integer product_id,
     * page, page_size and tag_id, and %s takes the String iid. With useTag set, call setTagId
     * first, because the constructor does not seed tag_id. For example, iid "55", page 2 and size
     * 10 without a tag give ".../rate/0-55-2-10-1-100000000.html".
     */
    @Override
    public String getRestUrl() {
        if (useTag) {
            return String.format(Locale.getDefault(), "%s/rate/%d-%s-%d-%d-1-%d-100000000.html", "http://sapi.shop.example/item", mUrlParams.get("product_id"),
                    mUrlParams.get("iid"), mUrlParams.get("page"), mUrlParams.get("page_size"), mUrlParams.get("tag_id"));
        } else {
            return String.format(Locale.getDefault(), "%s/rate/%d-%s-%d-%d-1-100000000.html", "http://sapi.shop.example/item", mUrlParams.get("product_id"),
                    mUrlParams.get("iid"), mUrlParams.get("page"), mUrlParams.get("page_size"));
        }
    }

    public final GetNextPageRatingRequest setIid(String iid) {
        mUrlParams.put("iid", iid);
        return this;
    }

    public final GetNextPageRatingRequest setPage(int page) {
        mUrlParams.put("page", page);
        return this;
    }

    public final GetNextPageRatingRequest setPageSize(int pageSize) {
        mUrlParams.put("page_size", pageSize);
        return this;
    }

    public final GetNextPageRatingRequest setTagId(int tagId) {
        mUrlParams.put("tag_id", tagId);
        return this;
    }
}
