/*
 * Handles a tap in the logistics-company choice dialog. The tapped row index becomes the
 * activity's selected index, and the code and display name of the matching ShipmentCompany are
 * copied into the activity before the dialog closes. Rows map one-to-one onto shipmentCompanies
 * because the dialog's names were filled in that list's order.
 */
package com.valsaro.minebex.module.c2c.activity;

import android.content.DialogInterface;

import com.valsaro.minebex.model.ShipmentCompany;

class C2CDeliverActivity$1$1
implements android.content.DialogInterface.OnClickListener
{

    final C2CDeliverActivity$1 outerListener;

    C2CDeliverActivity$1$1(C2CDeliverActivity$1 listener)
    {
        outerListener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        outerListener.activity.selectedCompanyIndex = which;
        outerListener.activity.companyCode = ((ShipmentCompany)outerListener.activity.shipmentCompanies.get(outerListener.activity.selectedCompanyIndex)).mCompany;
        outerListener.activity.companyName = ((ShipmentCompany)outerListener.activity.shipmentCompanies.get(outerListener.activity.selectedCompanyIndex)).mCompanyName;
        outerListener.activity.deliverCompanyView.setText(outerListener.activity.companyNames[outerListener.activity.selectedCompanyIndex]);
        dialog.dismiss();
    }
}
