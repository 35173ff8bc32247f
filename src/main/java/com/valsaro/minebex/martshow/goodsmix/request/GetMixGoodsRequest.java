/*
 * Builds the goods list request: each setter stores one value in mUrlParams and getRestUrl joins
 * the four values into the path, so the fragment sets all of them before queueing.
 */
package com.valsaro.minebex.martshow.goodsmix.request;

import com.valsaro.minebex.martshow.goodsmix.model.GoodsMixList;
import com.valsaro.minebex.net.BaseApiRequest;

public class GetMixGoodsRequest extends BaseApiRequest<GoodsMixList> {

    public GetMixGoodsRequest() {
        setApiMethod("minebex.martshow.nynj.get");
        setApiType(1);
    }

    @Override
    public String getRestUrl() {
        // Example: page 2, pagesize 30, cat_id "jujia" and tab_id 5 give the path ending
        // "/2-30-jujia---5.html".
        return String.format("%s/%d-%d-%s---%d.html", "http://sapi.shop.example/martshow/nynj",
                mUrlParams.get("page"), mUrlParams.get("pagesize"), mUrlParams.get("cat_id"), mUrlParams.get("tab_id"));
    }


    /**
     * Each setter returns this so calls can be chained.
     */
    public GetMixGoodsRequest setPage(int page) {
        mUrlParams.put("page", page);
        return this;
    }

    public GetMixGoodsRequest setPageSize(int pageSize) {
        mUrlParams.put("pagesize", pageSize);
        return this;
    }

    public GetMixGoodsRequest setCatId(String catId) {
        mUrlParams.put("cat_id", catId);
        return this;
    }

    public GetMixGoodsRequest setTabId(int tabId) {
        mUrlParams.put("tab_id", tabId);
        return this;
    }
}
