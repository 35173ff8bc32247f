/*
 * Builds a GET request for group share data, parsed as BBShareModel. setBeijiCode adds the
 * beiji_code URL parameter and returns the request so calls can be chained.
 */
package com.valsaro.minebex.order.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.share.BBShareModel;

public class GetOrderItemShareInfoRequest extends BaseApiRequest<BBShareModel> {
    public GetOrderItemShareInfoRequest() {
        setApiMethod("minebex.module.beiji.group.share");
        setRequestType(NetRequest.RequestType.GET);
    }

    public final GetOrderItemShareInfoRequest setBeijiCode(String code) {
        this.mUrlParams.put("beiji_code", code);
        return this;
    }
}
