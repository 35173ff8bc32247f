/*
 * Fetches return-shipment tracking into ShipmentDetail, sending oid, oiid, company and out_sid as
 * URL parameters. The setters return void, so unlike most requests here they cannot be chained.
 */
package com.valsaro.minebex.aftersale.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.order.model.ShipmentDetail;

public class GetRefundShipmentRequest extends BaseApiRequest<ShipmentDetail>{
    public GetRefundShipmentRequest() {
        super();
        setApiMethod("minebex.shipment.refund.get");
    }

    public final void setOid(String oid) {
        mUrlParams.put("oid", oid);
    }

    public final void setOiid(String oiid) {
        mUrlParams.put("oiid", oiid);
    }

    public final void setCompany(String company) {
        mUrlParams.put("company", company);
    }

    public final void setOutSid(String out_sid) {
        mUrlParams.put("out_sid", out_sid);
    }
}
