/*
 * Builds the seller's approve-refund call. The constructor fixes the API method name, POST as
 * request type and CommonData as result type. Each chained setter then adds one field to
 * mEntityParams under a snake_case key.
 */
package com.valsaro.minebex.module.c2c.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.net.request.BaseApiRequest;

/**
 * 同意退货申请
 */
public class C2CRefundApproveRequest extends BaseApiRequest<CommonData> {
    public C2CRefundApproveRequest() {
        this.setApiMethod("minebex.ctc.seller.refund.approve");
        this.setRequestType(BaseApiRequest.RequestType.POST);
        this.setTarget(CommonData.class);
    }

    /**
     * Returns this, so the four setters can be chained in any order before the request is sent.
     */
    public C2CRefundApproveRequest setOrid(String orid) {
        mEntityParams.put("orid", orid);
        return this;
    }

    public C2CRefundApproveRequest setReturnAddress(String returnAddress){
        mEntityParams.put("return_address", returnAddress);
        return this;
    }

    public C2CRefundApproveRequest setContacts(String contacts){
        mEntityParams.put("contacts", contacts);
        return this;
    }

    public C2CRefundApproveRequest setTel(String tel){
        mEntityParams.put("tel", tel);
        return this;
    }
}
