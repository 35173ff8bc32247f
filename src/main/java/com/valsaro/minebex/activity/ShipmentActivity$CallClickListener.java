/*
 * Handles a tap on the call icon. While a shipment request is still running it only shows a
 * fetching toast. When no company phones are known it shows a toast. With exactly one number it
 * dials straight away; with more it opens a dialog listing them, titled with the provider name.
 */
package com.valsaro.minebex.activity;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;

import com.valsaro.minebex.R;
import com.valsaro.minebex.utils.ToastUtils;

class ShipmentActivity$CallClickListener implements View.OnClickListener
{
  final ShipmentActivity activity;

  ShipmentActivity$CallClickListener(ShipmentActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View view)
  {
    // companyPhones is filled by the shipment response, so the handler acts only when no request
    // exists or the current one has finished.
    if ((this.activity.shipmentRequest == null) || (this.activity.shipmentRequest.isFinished))
    {
      if ((this.activity.companyPhones != null) && (!this.activity.companyPhones.isEmpty()))
      {
        // Example: one number dials at once; three numbers open a chooser whose rows map back by
        // index in PhoneClickListener.
        if (this.activity.companyPhones.size() == 1)
        {
          ShipmentActivity.callPhone(this.activity, this.activity.companyPhones.get(0));
        }
        else
        {
          AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
          // Takes the provider name from the top view for the dialog title; an empty name is
          // formatted in as an empty string.
          String companyName = this.activity.logisticsProviderView.getText().toString();
          builder.setTitle(this.activity.getString(R.string.dialog_title_select_call, TextUtils.isEmpty(companyName) ? "" : companyName))
              .setAdapter(new ArrayAdapter<String>(view.getContext(), android.R.layout.select_dialog_item, this.activity.companyPhones),
                  new ShipmentActivity$CallClickListener$PhoneClickListener(this))
              .setCancelable(true)
              .show();
        }
      }
      else
      {
        ToastUtils.showToastById(R.string.toast_shipment_lose);
      }
    }
    else
    {
      ToastUtils.showToastById(R.string.toast_shipment_fetching);
    }
  }
}
