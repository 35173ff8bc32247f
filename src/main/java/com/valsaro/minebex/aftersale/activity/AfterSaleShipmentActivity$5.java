/*
 * Applies a pick from the courier dialog: it stores the index and code on the activity, shows and
 * clears the free-text name row only for the code "other", shows the chosen name, then closes.
 */
package com.valsaro.minebex.aftersale.activity;

import android.content.DialogInterface;
import android.view.View;

final class AfterSaleShipmentActivity$5 implements DialogInterface.OnClickListener {
    private AfterSaleShipmentActivity activity;

    AfterSaleShipmentActivity$5(AfterSaleShipmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // which indexes companies and companyNames alike, since both are built from the same list
        // in the same order.
        this.activity.selectedCompanyIndex = which;
        this.activity.companyCode = this.activity.companies.get(which).mCompany;
        if ("other".equals(this.activity.companyCode)) {
            this.activity.companyNameLayout.setVisibility(View.VISIBLE);
            this.activity.companyNameInput.setText("");
        } else {
            this.activity.companyNameLayout.setVisibility(View.GONE);
        }
        this.activity.companyView.setText(this.activity.companyNames[which]);
        dialog.dismiss();
    }
}
