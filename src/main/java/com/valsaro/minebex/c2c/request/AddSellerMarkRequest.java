/*
 * Builds a POST call that saves a seller's remark on an order. The caller chains setOrderId and
 * setSellerRemark, the two values go into the body as oid and seller_remark, and the reply is read
 * as CommonData.
 */
package com.valsaro.minebex.c2c.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class AddSellerMarkRequest extends BaseApiRequest<CommonData> {
    public AddSellerMarkRequest() {
        setApiMethod("minebex.ctc.order.seller.remark.save");
        setRequestType(NetRequest.RequestType.POST);
    }

    public AddSellerMarkRequest setOrderId(String oid) {
        mEntityParams.put("oid", oid);
        return this;
    }

    public AddSellerMarkRequest setSellerRemark(String sellerRemark) {
        mEntityParams.put("seller_remark", sellerRemark);
        return this;
    }
}
