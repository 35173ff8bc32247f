/*
 * Builds a POST request that updates the shipment details of an order refund. Each setter stores
 * one entity param ("id", "company" or "out_sid") and returns this, so the values can be set in
 * one chained expression.
 */
package com.valsaro.minebex.model.net.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class UpdOrderRefundShipmentRequest extends BaseApiRequest<CommonData> {

    public UpdOrderRefundShipmentRequest() {
        setApiMethod("minebex.order.refund.shipment.update");
        setRequestType(NetRequest.RequestType.POST);
    }

    public UpdOrderRefundShipmentRequest setId(int id) {
        mEntityParams.put("id", id);
        mEntityParams.put("id", id);
        return this;
    }

    public UpdOrderRefundShipmentRequest setCompany(String company) {
        mEntityParams.put("company", company);
        return this;
    }

    /**
     * The value is stored under the key "out_sid" exactly as given, with no encoding or
     * encryption.
     */
    public UpdOrderRefundShipmentRequest setOutSid(String outSid) {
        mEntityParams.put("out_sid", outSid);
        return this;
    }
}
