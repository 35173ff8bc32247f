/*
 * Receives the shipment-company list result for C2CDeliverActivity. On success it stores the list
 * on the activity and drops the entries the activity filters out. It then builds the name array
 * used as dialog rows and opens a single-choice dialog. On error it hands the exception to the
 * activity.
 */
package com.valsaro.minebex.module.c2c.activity;

import android.app.AlertDialog;

import com.valsaro.minebex.R;
import com.valsaro.minebex.model.ShipmentCompany;
import com.valsaro.minebex.model.ShipmentCompanyList;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.utils.ToastUtils;

import java.util.Iterator;

class C2CDeliverActivity$1 extends SimpleListener{

    final C2CDeliverActivity activity;

    C2CDeliverActivity$1(C2CDeliverActivity c2cdeliveractivity)
    {
        activity = c2cdeliveractivity;
    }

    @Override
    public void onError(Exception exception)
    {
        activity.handleException(exception);
    }

    @Override
    public void onSuccess(Object obj)
    {
        showCompanyDialog((ShipmentCompanyList)obj);
    }

    public void showCompanyDialog(ShipmentCompanyList shipmentcompanylist)
    {
        // A null list only shows a toast, so no dialog opens and the activity keeps whatever
        // company list it held before.
        if(shipmentcompanylist == null)
            ToastUtils.showToast(activity.getString(R.string.tip_get_logistics_fail_waiting));
        else
        {
            activity.shipmentCompanies = shipmentcompanylist.mShipmentCompanyList;
            // Filtering runs before the arrays are sized, so array length and row indices match
            // the filtered list. For example, 5 companies with one removed give 4 rows indexed 0
            // to 3.
            activity.removeOtherCompanies(activity.shipmentCompanies);
            activity.companyNames = new String[activity.shipmentCompanies.size()];
            activity.companyCodes = new String[activity.shipmentCompanies.size()];
            int i = 0;
            for(Iterator iterator = activity.shipmentCompanies.iterator(); iterator.hasNext();)
            {
                ShipmentCompany shipmentcompany = (ShipmentCompany)iterator.next();
                activity.companyNames[i] = shipmentcompany.mCompanyName;
                i++;
            }

            // The checked row starts at selectedCompanyIndex, so reopening the dialog shows the
            // earlier choice as selected. Its initial value of 0 preselects the first row.
            activity.companyDialog = (new AlertDialog.Builder(activity)).setTitle(activity.getString(R.string.title_select_logistics_company)).setSingleChoiceItems(activity.companyNames, activity.selectedCompanyIndex, new C2CDeliverActivity$1$1(this)).create();
            activity.companyDialog.show();
        }
    }
}
