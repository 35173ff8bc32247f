/*
 * Builds the request for the big-brand limited list, whose URL carries the page number and page
 * size in its path instead of a query. The page and page size are kept in mUrlParams and read
 * again each time getRestUrl formats one of two URL patterns.
 */
package com.valsaro.minebex.tuan.tuan.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.tuan.tuan.model.BigExposeList;

/**
 * 大牌限量列表
 */
public class GetBigExposeListRequest extends BaseApiRequest<BigExposeList> {

    private String urlPattern = "http://sapi.shop.example/martgoods/bigbrand/%d-%d-.html";
    /**
     * Same path as urlPattern but with an extra "5_6" segment. It is chosen when
     * setUseDefaultUrl(false) is called.
     */
    private String altUrlPattern = "http://sapi.shop.example/martgoods/bigbrand/%d-%d-5_6.html";
    private boolean useDefaultUrl = true;

    public GetBigExposeListRequest() {
        this.setApiMethod("minebex.goudapai.com");
        setApiType(1);

        setPage(1);
    }

    @Override
    protected String getRestUrl() {
        // Example: with page 2 and page size 20, the default pattern gives a path ending in
        // 2-20-.html and the alternative pattern gives one ending in 2-20-5_6.html. The
        // constructor stores only page, so page_size comes from setPageSize.
        return String.format(useDefaultUrl ? urlPattern : altUrlPattern, mUrlParams.get("page"),
                mUrlParams.get("page_size"));
    }

    public void setUseDefaultUrl(boolean useDefaultUrl) {
        this.useDefaultUrl = useDefaultUrl;
    }

    public GetBigExposeListRequest setPage(int page) {
        mUrlParams.put("page", page);
        return this;
    }

    public GetBigExposeListRequest setPageSize(int pageSize) {
        mUrlParams.put("page_size", pageSize);
        return this;
    }

}
