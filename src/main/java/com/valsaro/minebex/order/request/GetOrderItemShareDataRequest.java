/*
 * GET call for one order item's share data, parsed into OrderItemShareData.
 */
package com.valsaro.minebex.order.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.order.model.OrderItemShareData;

/**
 * 获取订单商品的分享数据
 */
public class GetOrderItemShareDataRequest extends BaseApiRequest<OrderItemShareData> {

    public GetOrderItemShareDataRequest() {
        setApiMethod("minebex.trade.order.item.share.get");
        setRequestType(NetRequest.RequestType.GET);
    }

    /**
     * The id is sent as the URL param oiid; this class sets no other item id.
     */
    public GetOrderItemShareDataRequest setOrderItemId(String orderItemId) {
        mUrlParams.put("oiid", orderItemId);
        return this;
    }
}
