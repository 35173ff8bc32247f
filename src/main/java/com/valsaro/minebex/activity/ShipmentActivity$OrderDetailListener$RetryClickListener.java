/*
 * Retry button shown after the order detail load fails; a tap requests the shipment and puts the
 * empty view back into its fetching state.
 */
package com.valsaro.minebex.activity;

import android.view.View;

class ShipmentActivity$OrderDetailListener$RetryClickListener implements View.OnClickListener
{
  final ShipmentActivity$OrderDetailListener listener;

  ShipmentActivity$OrderDetailListener$RetryClickListener(ShipmentActivity$OrderDetailListener listener)
  {
    this.listener = listener;
  }

  public void onClick(View view)
  {
    this.listener.activity.requestShipment();
    this.listener.activity.emptyView.resetAsFetching();
  }
}
