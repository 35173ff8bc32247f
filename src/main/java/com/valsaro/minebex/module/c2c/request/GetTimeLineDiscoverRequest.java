/*
 * Builds a GET call for the discovery home method with a reply type of C2CDiscoveryResult. setPage
 * and setPageSize add the two paging URL parameters and return this, so they can be chained.
 */
package com.valsaro.minebex.module.c2c.request;

import com.valsaro.minebex.model.net.request.BaseApiRequest;
import com.valsaro.minebex.model.net.request.BaseApiRequest.RequestType;
import com.valsaro.minebex.c2c.bean.C2CDiscoveryResult;

public class GetTimeLineDiscoverRequest extends BaseApiRequest<C2CDiscoveryResult> {

    public GetTimeLineDiscoverRequest() {
        setApiMethod("minebex.ctc.discovery.home.get");
        setRequestType(RequestType.GET);
    }

    public GetTimeLineDiscoverRequest setPage(int page) {
        mUrlParams.put("page", page);
        return this;
    }

    public GetTimeLineDiscoverRequest setPageSize(int pageSize) {
        mUrlParams.put("page_size", pageSize);
        return this;
    }

}
