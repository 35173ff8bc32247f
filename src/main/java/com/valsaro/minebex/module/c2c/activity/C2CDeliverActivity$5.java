/*
 * Click handler for the company row: it asks the activity to fetch the shipment-company list, and
 * that list's arrival opens the selection dialog.
 */
package com.valsaro.minebex.module.c2c.activity;

import android.view.View;

class C2CDeliverActivity$5
implements android.view.View.OnClickListener
{

    final C2CDeliverActivity activity;

    C2CDeliverActivity$5(C2CDeliverActivity c2cdeliveractivity)
    {
        activity = c2cdeliveractivity;
    }

    @Override
    public void onClick(View view)
    {
        activity.requestShipmentCompanies();
    }
}
