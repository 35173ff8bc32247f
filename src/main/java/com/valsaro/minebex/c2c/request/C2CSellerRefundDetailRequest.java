/*
 * Gets a seller's refund detail into C2CRefundDetail over GET. The refund is located by order id
 * and order item id, sent as the oid and oiid query parameters. This class adds neither parameter
 * unless its setter is called.
 */
package com.valsaro.minebex.c2c.request;

import com.valsaro.minebex.c2c.bean.C2CRefundDetail;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

//c站卖家退款详情
public class C2CSellerRefundDetailRequest extends BaseApiRequest<C2CRefundDetail> {
    public C2CSellerRefundDetailRequest() {
        setApiMethod("minebex.ctc.seller.refund.detail");
        setRequestType(NetRequest.RequestType.GET);
    }

    public C2CSellerRefundDetailRequest setOrderId(String orderId) {
        mUrlParams.put("oid", orderId);
        return this;
    }

    public C2CSellerRefundDetailRequest setOrderItemId(String orderItemId) {
        mUrlParams.put("oiid", orderItemId);
        return this;
    }
}
