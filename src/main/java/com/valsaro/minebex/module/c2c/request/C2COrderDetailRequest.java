/*
 * Builds the minebex.ctc.seller.order.detail.get request, parsed as OrderDetail.
 */
package com.valsaro.minebex.module.c2c.request;

import com.valsaro.minebex.model.OrderDetail;
import com.valsaro.minebex.model.net.request.BaseApiRequest;

public class C2COrderDetailRequest extends BaseApiRequest<OrderDetail>{

    public C2COrderDetailRequest(){
        setApiMethod("minebex.ctc.seller.order.detail.get");
        setTarget(OrderDetail.class);
    }

    /**
     * Returns void, so this call cannot be chained. oid goes into the URL parameters.
     */
    public void setOid(String oid){
        mUrlParams.put("oid",oid);
    }

}
