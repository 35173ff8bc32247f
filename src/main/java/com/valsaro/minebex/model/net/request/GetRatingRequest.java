/*
 * Pages through item ratings using a path URL that getRestUrl builds from URL parameters. The
 * constructor seeds product_id, iid, page and page_size, so every slot of the default URL has a
 * number; setters called afterwards put the same keys again. The isTag flag chooses between a
 * four-slot URL and a longer one that adds tag_id.
 */
package com.valsaro.minebex.model.net.request;

import com.valsaro.minebex.model.RatingList;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class GetRatingRequest extends BaseApiRequest<RatingList> {

    public GetRatingRequest() {
        setApiMethod("minebex.item.rate.get");
        setRequestType(NetRequest.RequestType.GET);
        setApiType(1);
        setProductId(0);
        setIId(0);
        setPage(1);
        setPageSize(10);
    }

    @Override
    public String getRestUrl() {
        // The tagged form inserts a fixed 0 before tag_id. For example, product 3, iid 4, page 1,
        // size 10 and tag 9 give /rate/3-4-1-10-0-9.html. tag_id has no default, so setTagId is
        // needed whenever setIsTag(true) is used.
        if (isTag) {
            return String.format("http://sapi.mall.example/item" + "/rate/%d-%d-%d-%d-0-%d.html",
                    mUrlParams.get("product_id"),
                    mUrlParams.get("iid"),
                    mUrlParams.get("page"),
                    mUrlParams.get("page_size"),
                    mUrlParams.get("tag_id"));
        } else {
            return String.format("http://sapi.mall.example/item" + "/rate/%d-%d-%d-%d.html",
                    mUrlParams.get("product_id"),
                    mUrlParams.get("iid"),
                    mUrlParams.get("page"),
                    mUrlParams.get("page_size"));
        }

    }


    /**
     * Stays false unless setIsTag changes it, and only getRestUrl reads it.
     */
    private boolean isTag = false;

    public GetRatingRequest setIsTag(boolean isTag) {
        this.isTag = isTag;
        return this;
    }

    public GetRatingRequest setProductId(int mProductId) {
        mUrlParams.put("product_id", mProductId);
        return this;
    }

    public GetRatingRequest setIId(int mIId) {
        mUrlParams.put("iid", mIId);
        return this;
    }

    public GetRatingRequest setPage(int mPage) {
        mUrlParams.put("page", mPage);
        return this;
    }

    public GetRatingRequest setPageSize(int mPageSize) {
        mUrlParams.put("page_size", mPageSize);
        return this;
    }

    public GetRatingRequest setTagId(int tagId) {
        mUrlParams.put("tag_id", tagId);
        return this;
    }


}
