/*
 * Builds the GET request for the VIP home data, which is parsed into VipData. The page number goes
 * into the URL parameters, and the router path is returned when the base class asks for it.
 */
package com.valsaro.minebex.vip.home.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.vip.home.model.VipData;

public class GetVipHomeRequest extends BaseApiRequest<VipData> {

    public GetVipHomeRequest() {
        setApiMethod("minebex.vip.home.v3.get");
        setRequestType(NetRequest.RequestType.GET);
    }

    /**
     * Returns this, so it can be chained after the constructor.
     */
    public final GetVipHomeRequest setPage(int page) {
        mUrlParams.put("page", page);
        return this;
    }

    @Override
    public String getRouter() {
        // The header is added as a side effect of every getRouter call, so it is present whenever
        // the router is resolved.
        addHeader("X-API-Method", "minebex.vip.home.v2.get");
        return "bb/vip/home";
    }
}
