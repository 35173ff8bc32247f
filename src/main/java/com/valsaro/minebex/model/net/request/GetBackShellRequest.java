/*
 * GET to minebex.order.back.shell keyed by an order id, which is sent in string form as the oid
 * URL parameter and answered with a BackShellModle.
 */
package com.valsaro.minebex.model.net.request;

import com.valsaro.minebex.model.BackShellModle;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 我的贝壳
 */
public class GetBackShellRequest extends BaseApiRequest<BackShellModle> {
    public GetBackShellRequest() {
        setRequestType(NetRequest.RequestType.GET);
        setApiMethod("minebex.order.back.shell");
    }

    public GetBackShellRequest setOid(String oid) {
        mUrlParams.put("oid", oid);
        return this;
    }
}
