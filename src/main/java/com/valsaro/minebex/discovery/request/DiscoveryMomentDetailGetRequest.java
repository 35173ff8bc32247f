/*
 * Builds a GET request for moment detail data that starts at page 1; setPage moves it to another
 * page.
 */
package com.valsaro.minebex.discovery.request;

import com.valsaro.minebex.discovery.model.DiscoveryMomentDetailModel;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 更多请求
 */

public class DiscoveryMomentDetailGetRequest extends BaseApiRequest<DiscoveryMomentDetailModel> {

    {
        // This instance initializer runs after the superclass constructor, so every instance
        // begins with these settings and page 1.
        setApiMethod("minebex.discovery.moment.detail.get");
        setApiType(0);
        setRequestType(NetRequest.RequestType.GET);
        setPage(1);
    }

    public final DiscoveryMomentDetailGetRequest setPage(int page) {
        mUrlParams.put("page", page);
        return this;
    }
}
