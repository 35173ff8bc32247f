/*
 * Receives the order detail response, which is requested when the activity starts without
 * products. On success it copies the products into the activity and takes the id of the first
 * recent shipment when that list is present. It then requests the shipment and builds the product
 * rows. On error it passes the exception to handleException and sets the empty view to offer a
 * retry.
 */
package com.valsaro.minebex.activity;

import com.valsaro.minebex.model.OrderDetail;
import com.valsaro.minebex.model.Shipment;
import com.valsaro.minebex.model.net.request.ApiRequestListener;

class ShipmentActivity$OrderDetailListener implements ApiRequestListener<OrderDetail>
{
  final ShipmentActivity activity;

  ShipmentActivity$OrderDetailListener(ShipmentActivity activity)
  {
    this.activity = activity;
  }

  public void onComplete()
  {
  }

  public void onError(Exception exception)
  {
    this.activity.handleException(exception);
    this.activity.emptyView.resetAsFailed(new ShipmentActivity$OrderDetailListener$RetryClickListener(this));
  }

  public void onSuccess(OrderDetail detail)
  {
    showOrderDetail(detail);
  }

  public void showOrderDetail(OrderDetail detail)
  {
    this.activity.products = detail.mProducts;
    // Without recent shipments, shipmentId keeps the value read from the intent.
    if (detail.mRecentShipments != null)
    {
      Shipment shipment = detail.mRecentShipments.get(0);
      this.activity.shipmentId = shipment.mId;
    }
    // This runs before addProductViews, so the shipment request is queued before the rows are
    // inflated.
    this.activity.requestShipment();
    this.activity.addProductViews();
  }
}
