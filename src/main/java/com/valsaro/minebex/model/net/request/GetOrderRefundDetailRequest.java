/*
 * Builds the request for one order refund's detail, with the reply parsed as OrderRefundDetail;
 * the request type is left to BaseApiRequest.
 */
package com.valsaro.minebex.model.net.request;

import com.valsaro.minebex.model.OrderRefundDetail;
import com.valsaro.minebex.net.BaseApiRequest;

public class GetOrderRefundDetailRequest extends BaseApiRequest<OrderRefundDetail> {

    public GetOrderRefundDetailRequest() {
        setApiMethod("minebex.order.refund.get");
    }

    /**
     * Each setter writes into mUrlParams and returns this, so id and oiid can be set in one chain.
     */
    public GetOrderRefundDetailRequest setId(int id) {
        mUrlParams.put("id", id);
        return this;
    }

    public GetOrderRefundDetailRequest setOiid(int oiid) {
        mUrlParams.put("oiid", oiid);
        return this;
    }
}
