/*
 * Builds the request for one shipment's detail, keyed by shipment_id, with the reply parsed as
 * ShipmentDetail.
 */
package com.valsaro.minebex.model.net.request;

import com.valsaro.minebex.model.ShipmentDetail;
import com.valsaro.minebex.net.BaseApiRequest;

public class GetShipmentRequest extends BaseApiRequest<ShipmentDetail> {

    public GetShipmentRequest() {
        setApiMethod("minebex.shipment.get");
    }

    /**
     * Returns void, so unlike the other setters it cannot be chained.
     */
    public void setShipmentId(int id) {
        mUrlParams.put("shipment_id", id);
    }

}
