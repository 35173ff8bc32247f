/*
 * Builds the minebex.module.product.rate.add.prepare call, whose response is parsed as
 * RatingDetail. setOrderId sends the order id as the oid URL parameter.
 */
package com.valsaro.minebex.order.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.order.model.RatingDetail;

public class GetRatingDetailRequest extends BaseApiRequest<RatingDetail> {
    public GetRatingDetailRequest() {
        setApiMethod("minebex.module.product.rate.add.prepare");
    }

    public final void setOrderId(String orderId) {
        this.mUrlParams.put("oid", orderId);
    }
}
