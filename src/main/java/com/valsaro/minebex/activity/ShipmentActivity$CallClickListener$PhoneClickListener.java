/*
 * Handles a tap on a row of the phone chooser dialog by dialing the number at that row's index in
 * the activity's companyPhones, through ShipmentActivity.callPhone.
 */
package com.valsaro.minebex.activity;

import android.content.DialogInterface;

class ShipmentActivity$CallClickListener$PhoneClickListener implements DialogInterface.OnClickListener
{
  final ShipmentActivity$CallClickListener listener;

  ShipmentActivity$CallClickListener$PhoneClickListener(ShipmentActivity$CallClickListener listener)
  {
    this.listener = listener;
  }

  public void onClick(DialogInterface dialog, int which)
  {
    // which is the tapped row's position in the ArrayAdapter built over companyPhones, so it
    // indexes that list directly.
    ShipmentActivity.callPhone(this.listener.activity, this.listener.activity.companyPhones.get(which));
  }
}
