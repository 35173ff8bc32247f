/*
 * Sends a POST to the seller refund-ship method and reads back CommonData. The body carries the
 * refund id, a reason, an image string and return address, contacts and tel fields. It takes the
 * same fields as C2CRejectRefundRequest but calls a different API method. imgs is a single String,
 * so the caller builds any set of images into that one value before passing it.
 */
package com.valsaro.minebex.c2c.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class C2CProductHasProblemRequest extends BaseApiRequest<CommonData> {
    public C2CProductHasProblemRequest() {
        setApiMethod("minebex.ctc.seller.refund.ship");
        setRequestType(NetRequest.RequestType.POST);
    }

    public C2CProductHasProblemRequest setRefundId(String refundId) {
        mEntityParams.put("refund_id", refundId);
        return this;
    }

    public C2CProductHasProblemRequest setReason(String reason) {
        mEntityParams.put("reason", reason);
        return this;
    }

    public C2CProductHasProblemRequest setImgs(String imgs) {
        mEntityParams.put("imgs", imgs);
        return this;
    }

    public C2CProductHasProblemRequest setReturnAddress(String returnAddress) {
        mEntityParams.put("return_address", returnAddress);
        return this;
    }

    public C2CProductHasProblemRequest setContacts(String contacts) {
        mEntityParams.put("contacts", contacts);
        return this;
    }

    public C2CProductHasProblemRequest setTel(String tel) {
        mEntityParams.put("tel", tel);
        return this;
    }
}
