/*
 * POST request to the order detail API whose response parses into OrderDetailResult.
 */
package com.valsaro.minebex.idle.delivery.request;

import com.valsaro.minebex.idle.delivery.model.OrderDetailResult;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class IdleOrderDetailRequest extends BaseApiRequest<OrderDetailResult> {

    public IdleOrderDetailRequest() {
        setApiMethod("minebex.module.idle.order.detail.get");
        setRequestType(NetRequest.RequestType.POST);
    }

    public final IdleOrderDetailRequest setOrderId(String id) {
        // The id is sent under the oid key as the given string; returning this allows chaining.
        mEntityParams.put("oid", id);
        return this;
    }
}
