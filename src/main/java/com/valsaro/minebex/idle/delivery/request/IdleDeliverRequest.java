package com.valsaro.minebex.idle.delivery.request;

import com.valsaro.minebex.idle.delivery.model.DeliverReslut;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class IdleDeliverRequest extends BaseApiRequest<DeliverReslut> {

    /**
     * Sent as POST to minebex.module.idle.order.delivery. The response parses into DeliverReslut.
     */
    public IdleDeliverRequest() {
        setApiMethod("minebex.module.idle.order.delivery");
        setRequestType(NetRequest.RequestType.POST);
    }
}
