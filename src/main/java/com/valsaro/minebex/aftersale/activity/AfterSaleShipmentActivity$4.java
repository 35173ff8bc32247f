/*
 * Click handler for the submit button, taking the same validation and submission path as the done
 * menu item.
 */
package com.valsaro.minebex.aftersale.activity;

import android.view.View;

final class AfterSaleShipmentActivity$4 implements View.OnClickListener {
    private AfterSaleShipmentActivity activity;

    AfterSaleShipmentActivity$4(AfterSaleShipmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.submitShipment();
    }
}
