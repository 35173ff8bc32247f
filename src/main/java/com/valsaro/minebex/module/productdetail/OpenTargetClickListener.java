/*
 * Forwards a click on the quer-mall enter-shop button to the refresher's openTarget for the bound
 * item.
 */
package com.valsaro.minebex.module.productdetail;

import android.view.View;

import com.valsaro.minebex.pintuan.model.ItemDetail;

class OpenTargetClickListener implements View.OnClickListener {
    final SellerInfoRefresher refresher;
    final ItemDetail data;

    OpenTargetClickListener(SellerInfoRefresher r, ItemDetail d) {
        refresher = r;
        data = d;
    }

    @Override
    public void onClick(View v) {
        refresher.openTarget(refresher.activity, data);
    }
}
