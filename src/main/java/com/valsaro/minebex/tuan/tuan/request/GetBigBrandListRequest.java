/*
 * Builds a paged request for BigExposeList. getRestUrl formats page and page_size into one of two
 * templates when it runs, so the setters and setUseDefaultUrl may be called in any order before
 * that.
 */
package com.valsaro.minebex.tuan.tuan.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.tuan.tuan.model.BigExposeList;

public class GetBigBrandListRequest extends BaseApiRequest<BigExposeList> {

    /**
     * True picks the first template; setUseDefaultUrl(false) switches to the second, which differs
     * only by an added suffix before .html.
     */
    private boolean useDefaultUrl = true;

    public GetBigBrandListRequest() {
        setApiMethod("minebex.goudapai.com");
        setApiType(1);
        // Only page gets a default, 1; page_size is whatever setPageSize last stored.
        setPage(1);
    }

    @Override
    protected String getRestUrl() {
        String url = "http://sapi.minebex.com/martgoods/bigbrand/%d-%d-.html";
        if (!useDefaultUrl)
            url = "http://sapi.minebex.com/martgoods/bigbrand/%d-%d-5_6.html";
        return String.format(url, mUrlParams.get("page"), mUrlParams.get("page_size"));
    }

    public void setUseDefaultUrl(boolean useDefaultUrl) {
        this.useDefaultUrl = useDefaultUrl;
    }

    public GetBigBrandListRequest setPage(int page) {
        mUrlParams.put("page", page);
        return this;
    }

    public GetBigBrandListRequest setPageSize(int pageSize) {
        mUrlParams.put("page_size", pageSize);
        return this;
    }
}
