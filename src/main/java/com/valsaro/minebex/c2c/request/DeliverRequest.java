/*
 * Sends the order.delivery POST for one order and reads the reply as CommonData. The body holds
 * oid, an int type value, and ship_name and ship_code text. The type value is passed through
 * unchecked, and each setter returns this so the calls chain.
 */
package com.valsaro.minebex.c2c.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class DeliverRequest extends BaseApiRequest<CommonData> {
    public DeliverRequest() {
        setApiMethod("minebex.ctc.order.delivery");
        setRequestType(NetRequest.RequestType.POST);
    }

    public DeliverRequest setOrderId(String orderId) {
        mEntityParams.put("oid", orderId);
        return this;
    }

    public DeliverRequest setType(int type) {
        mEntityParams.put("type", type);
        return this;
    }

    public DeliverRequest setShipName(String shipName) {
        mEntityParams.put("ship_name", shipName);
        return this;
    }

    public DeliverRequest setShipCode(String shipCode) {
        mEntityParams.put("ship_code", shipCode);
        return this;
    }
}
