/*
 * Builds a paged GET request for the limited-sale list, whose URL pattern is supplied by the
 * caller. The constructor fills in defaults for page, size, tag and price. getRestUrl then formats
 * the stored api_url with page and page_size, in that order.
 */
package com.valsaro.minebex.tuan.tuan.request;

import android.text.TextUtils;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.tuan.tuan.model.TuanLimitedList;

public class LimitSearchByTagRaquest extends BaseApiRequest<TuanLimitedList> {

    public LimitSearchByTagRaquest() {
        setApiType(1);
        setRequestType(NetRequest. RequestType.GET);
        setPage(1);
        setPageSize(10);
        // Defaults to tag "quality" and zero min and max prices. These entries sit in mUrlParams,
        // but getRestUrl does not read them.
        setTag("quality");
        setMinPrice(0);
        setMaxPrice(0);
    }

    @Override
    protected String getRestUrl() {
        // api_url has no default, so setApiUrl must be called before the URL is built. Example: a
        // pattern ending in %d-%d.html with page 3 and size 10 becomes 3-10.html.
        return String.format(mUrlParams.get("api_url").toString(), mUrlParams.get("page"), mUrlParams.get("page_size"));
    }

    public LimitSearchByTagRaquest setPage(int page) {
        mUrlParams.put("page", page);
        return this;
    }

    public LimitSearchByTagRaquest setPageSize(int pageSize) {
        mUrlParams.put("page_size", pageSize);
        return this;
    }

    /**
     *
     * @param apiUrl url格式，依次填入page和page_size
     */
    public LimitSearchByTagRaquest setApiUrl(String apiUrl) {
        mUrlParams.put("api_url", apiUrl);
        return this;
    }

    @Deprecated
    public LimitSearchByTagRaquest setTag(String tag) {
        // Null and empty tags are both stored as "", so the "tag" entry is never null.
        mUrlParams.put("tag", TextUtils.isEmpty(tag) ? "" : tag);
        return this;
    }

    @Deprecated
    public LimitSearchByTagRaquest setMinPrice(int minPrice) {
        mUrlParams.put("min_price", minPrice);
        return this;
    }

    @Deprecated
    public LimitSearchByTagRaquest setMaxPrice(int maxPrice) {
        mUrlParams.put("max_price", maxPrice);
        return this;
    }

}
