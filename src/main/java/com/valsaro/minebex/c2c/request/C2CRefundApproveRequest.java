/*
 * Approves a refund by POST and reads back CommonData. The target is an order item keyed as orid,
 * not a refund id as in the receive and reject requests. The return address, contacts and tel
 * fields are sent in the same body, and each setter returns this so the calls chain.
 */
package com.valsaro.minebex.c2c.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class C2CRefundApproveRequest extends BaseApiRequest<CommonData> {
    public C2CRefundApproveRequest() {
        setApiMethod("minebex.ctc.seller.refund.approve");
        setRequestType(NetRequest.RequestType.POST);
    }

    public C2CRefundApproveRequest setOrderItemId(String orderItemId) {
        mEntityParams.put("orid", orderItemId);
        return this;
    }

    public C2CRefundApproveRequest setReturnAddress(String returnAddress) {
        mEntityParams.put("return_address", returnAddress);
        return this;
    }

    public C2CRefundApproveRequest setContacts(String contacts) {
        mEntityParams.put("contacts", contacts);
        return this;
    }

    public C2CRefundApproveRequest setTel(String tel) {
        mEntityParams.put("tel", tel);
        return this;
    }
}
