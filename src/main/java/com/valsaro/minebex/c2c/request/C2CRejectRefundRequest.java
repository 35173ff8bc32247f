/*
 * Rejects a refund with a POST whose body carries the refund id, a reason, an imgs string and
 * return address, contacts and tel fields, and reads back CommonData. The field names match those
 * of C2CProductHasProblemRequest, so code that fills either request can use the same values; only
 * the API method differs. Each setter returns this so the calls chain.
 */
package com.valsaro.minebex.c2c.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class C2CRejectRefundRequest  extends BaseApiRequest<CommonData>{
    public C2CRejectRefundRequest() {
        setApiMethod("minebex.ctc.seller.refund.reject");
        setRequestType(NetRequest.RequestType.POST);
    }

    public C2CRejectRefundRequest setRefundId(String refundId) {
        mEntityParams.put("refund_id", refundId);
        return this;
    }

    public C2CRejectRefundRequest setReason(String reason) {
        mEntityParams.put("reason", reason);
        return this;
    }

    public C2CRejectRefundRequest setImgs(String imgs) {
        mEntityParams.put("imgs", imgs);
        return this;
    }

    public C2CRejectRefundRequest setReturnAddress(String returnAddress) {
        mEntityParams.put("return_address", returnAddress);
        return this;
    }

    public C2CRejectRefundRequest setContacts(String contacts) {
        mEntityParams.put("contacts", contacts);
        return this;
    }

    public C2CRejectRefundRequest setTel(String tel) {
        mEntityParams.put("tel", tel);
        return this;
    }
}
