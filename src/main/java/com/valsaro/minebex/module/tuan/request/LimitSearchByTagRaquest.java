/*
 * Builds a GET request that searches group-buy items by tag and price range and returns a
 * TuanList. Each setter stores its value in mUrlParams and returns this. getRestUrl formats all
 * five values into a path under REST_HOST_TUAN_SEARCH_BY_TAG, and the constructor seeds every one
 * of them, so a URL can be built with no further calls.
 */
package com.valsaro.minebex.module.tuan.request;

import android.text.TextUtils;

import com.valsaro.minebex.model.net.request.BaseApiRequest;
import com.valsaro.minebex.module.tuan.model.TuanList;

public class LimitSearchByTagRaquest extends BaseApiRequest<TuanList> {

    public LimitSearchByTagRaquest(){
        setApiType(1);
        setRequestType(RequestType.GET);
        setPage(1);
        setPageSize(10);
        setTag("quality");
        setMinPrice(0);
        setMaxPrice(0);
    }


    @Override
    protected String getRestUrl() {

        // Example: page 2, page size 10, tag "quality" and prices 0 and 0 give
        // "/2-10-quality-0-0.html" after the host.
        String url = String.format("%s/%d-%d-%s-%d-%d.html", REST_HOST_TUAN_SEARCH_BY_TAG, mUrlParams.get("page"), mUrlParams.get("page_size"), mUrlParams.get("tag"), mUrlParams.get("min_price"), mUrlParams.get("max_price"));
        return url;
    }

    public LimitSearchByTagRaquest setPage(int page) {
        mUrlParams.put("page", page);
        return this;
    }

    public LimitSearchByTagRaquest setPageSize(int pageSize) {
        mUrlParams.put("page_size", pageSize);
        return this;
    }
    // 标签，为空时传空字符串
    public LimitSearchByTagRaquest setTag(String tag){
        // A null tag also becomes an empty string, so the tag segment never reads null.
        mUrlParams.put("tag", TextUtils.isEmpty(tag) ? "" : tag);
        return this;
    }
    // 价格区间左边界，默认为0
    public LimitSearchByTagRaquest setMinPrice(int minPrice){
        mUrlParams.put("min_price", minPrice);
        return this;
    }
    // 价格区间右边界，默认为0
    public LimitSearchByTagRaquest setMaxPrice(int maxPrice){
        mUrlParams.put("max_price", maxPrice);
        return this;
    }

}
