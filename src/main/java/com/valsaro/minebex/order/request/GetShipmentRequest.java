/*
 * Builds the shipment lookup, parsed as ShipmentDetail. setShipmentId sends the id as a boxed
 * Integer under shipment_id, and setOrderId sends oid; both are URL parameters.
 */
package com.valsaro.minebex.order.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.order.model.ShipmentDetail;

public class GetShipmentRequest extends BaseApiRequest<ShipmentDetail> {
    public GetShipmentRequest() {
        setApiMethod("minebex.shipment.get");
    }

    public final void setShipmentId(int shipmentId) {
        this.mUrlParams.put("shipment_id", Integer.valueOf(shipmentId));
    }

    public final void setOrderId(String orderId) {
        this.mUrlParams.put("oid", orderId);
    }
}
