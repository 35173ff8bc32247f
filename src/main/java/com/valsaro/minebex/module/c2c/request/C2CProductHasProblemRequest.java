/*
 * Collects the fields for a seller's refund shipping submission, replying with CommonData. Each
 * setter puts one body key and returns this, so the calls chain in any order. No value is
 * validated, trimmed or converted before it is stored.
 */
package com.valsaro.minebex.module.c2c.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.net.request.BaseApiRequest;

/**
 * Posts to minebex.ctc.seller.refund.ship. refund_id, reason, imgs, return_address, contacts and
 * tel are all Strings in the request body.
 */
public class C2CProductHasProblemRequest extends BaseApiRequest<CommonData> {
    public C2CProductHasProblemRequest() {
        setApiMethod("minebex.ctc.seller.refund.ship");
        setRequestType(RequestType.POST);
        setTarget(CommonData.class);
    }

    public C2CProductHasProblemRequest setRefundId(String id) {
        mEntityParams.put("refund_id",id);
        return this;
    }
    public C2CProductHasProblemRequest setReason(String reason) {
        mEntityParams.put("reason",reason);
        return this;
    }
    /**
     * imgs takes one String and stores it unchanged. Unlike the contacts request, this class does
     * no joining of several values.
     */
    public C2CProductHasProblemRequest setImgs(String imgs) {
        mEntityParams.put("imgs",imgs);
        return this;
    }
    public C2CProductHasProblemRequest setReturnAddress(String address) {
        mEntityParams.put("return_address",address);
        return this;
    }
    public C2CProductHasProblemRequest setContacts(String contacts) {
        mEntityParams.put("contacts",contacts);
        return this;
    }
    public C2CProductHasProblemRequest setTel(String tel) {
        mEntityParams.put("tel",tel);
        return this;
    }
}
