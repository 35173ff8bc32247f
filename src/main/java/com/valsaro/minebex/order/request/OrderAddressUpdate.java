/*
 * Declares the POST call that updates an order's address, answered with CommonData. The class sets
 * no request parameters itself.
 */
package com.valsaro.minebex.order.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class OrderAddressUpdate extends BaseApiRequest<CommonData> {
    public OrderAddressUpdate() {
        setRequestType(NetRequest.RequestType.POST);
        setApiMethod("minebex.module.trade.order.address.update");
    }
}
