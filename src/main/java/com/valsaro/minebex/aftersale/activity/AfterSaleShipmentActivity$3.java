/*
 * Click handler for the courier row: starts the courier list fetch, which opens the selection
 * dialog when it succeeds.
 */
package com.valsaro.minebex.aftersale.activity;

import android.view.View;

final class AfterSaleShipmentActivity$3 implements View.OnClickListener {
    private AfterSaleShipmentActivity activity;

    AfterSaleShipmentActivity$3(AfterSaleShipmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        AfterSaleShipmentActivity.loadShipmentCompanies(this.activity);
    }
}
