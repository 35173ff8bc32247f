/*
 * Builds a GET request for the bargain brand show list, with 30 items per page by default. The
 * chained setters keep page, page size and the URL template in mUrlParams.
 */
package com.valsaro.minebex.tuan.bargain.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.tuan.bargain.model.BargainList;

public class GetBargainBrandRequest extends BaseApiRequest<BargainList> {

    private String apiUrl;

    public GetBargainBrandRequest() {
        setApiType(1);
        setRequestType(NetRequest.RequestType.GET);
        setApiMethod("minebex.martgoods.bargain.showlist.get");
        setPageSize(30);
    }

    @Override
    protected String getRestUrl() {
        // Fills the setApiUrl template with page, then page_size, so the template must be set
        // first. String.format throws on a null template, and an unset page prints as "null" under
        // %s.
        return String.format(apiUrl, mUrlParams.get("page"), mUrlParams.get("page_size"));
    }

    public GetBargainBrandRequest setPage(int page) {
        mUrlParams.put("page", page);
        return this;
    }

    public GetBargainBrandRequest setPageSize(int size) {
        mUrlParams.put("page_size", size);
        return this;
    }

    public GetBargainBrandRequest setApiUrl(String apiUrl) {
        this.apiUrl = apiUrl;
        mUrlParams.put("api_url", apiUrl);
        return this;
    }
}
