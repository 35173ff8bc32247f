/*
 * Builds the request for one page of data, parsed into NewFashionData. The page number and page
 * size live in mUrlParams, defaulting to 1 and 10, and getRestUrl writes them into the URL path.
 * The setters return the request so calls can be chained before it is sent.
 */
package com.valsaro.minebex.module.newfashion;

import com.valsaro.minebex.model.net.request.BaseApiRequest;

public class GetNewFashionDataRequest extends BaseApiRequest<NewFashionData> {
    public GetNewFashionDataRequest() {
        mApiType = 1;
        setApiMethod("zgy");

        setTarget(NewFashionData.class);

        mUrlParams.put("page", 1);
        mUrlParams.put("page_size", 10);

        setUseCacheIfNetError(false);
    }

    @Override
    public String getRestUrl() {
        // Page 2 with page size 20 gives "<REST_HOST_NEWFASHION>/2-20.html".
        return String.format("%s/%d-%d.html", REST_HOST_NEWFASHION, mUrlParams.get("page"), mUrlParams.get("page_size"));
    }

    public GetNewFashionDataRequest setPage(int page){
        mUrlParams.put("page", page);
        return this;
    }

    public GetNewFashionDataRequest setPageSize(int pageSize){
        mUrlParams.put("page_size", pageSize);
        return this;
    }

}
