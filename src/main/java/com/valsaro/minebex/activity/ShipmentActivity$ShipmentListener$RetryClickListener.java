/*
 * Retry button shown after a failed shipment load; a tap requests the shipment again and returns
 * the empty view to its fetching state.
 */
package com.valsaro.minebex.activity;

import android.view.View;

class ShipmentActivity$ShipmentListener$RetryClickListener implements View.OnClickListener
{
  final ShipmentActivity$ShipmentListener listener;

  ShipmentActivity$ShipmentListener$RetryClickListener(ShipmentActivity$ShipmentListener listener)
  {
    this.listener = listener;
  }

  public void onClick(View view)
  {
    this.listener.activity.requestShipment();
    this.listener.activity.emptyView.resetAsFetching();
  }
}
