/*
 * POST request to the trade order address update API, parsed as CommonData; it sets no parameters,
 * so callers add the order and address fields themselves.
 */
package com.valsaro.minebex.member.address.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 更新订单相关地址信息
 */
public class OrderAddressUpdate extends BaseApiRequest<CommonData> {

    public OrderAddressUpdate() {
        setRequestType(NetRequest.RequestType.POST);
        setApiMethod("minebex.module.trade.order.address.update");
    }
}
