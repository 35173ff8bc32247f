/*
 * Sets up a POST to "minebex.order.refund.shipment.update" whose response is parsed into
 * CommonData. This class adds no parameters itself.
 */
package com.valsaro.minebex.aftersale.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 更新物流退货信息
 */
public class UpdOrderRefundShipmentRequest extends BaseApiRequest<CommonData> {
    public UpdOrderRefundShipmentRequest() {
        super();
        setApiMethod("minebex.order.refund.shipment.update");
        setRequestType(NetRequest.RequestType.POST);
    }
}
