/*
 * Handles taps on a countdown product cell by routing to the bound item's target and then sending
 * that item's click tracking payload.
 */
package com.valsaro.minebex.store.home.holder;

import android.text.TextUtils;
import android.view.View;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.store.utils.StoreClickTracker;

public final class StoreProductWithCountDownHolder$1 implements View.OnClickListener{
    private StoreProductWithCountDownHolder holder;
    public StoreProductWithCountDownHolder$1(StoreProductWithCountDownHolder holder){
        this.holder = holder;
    }
    @Override
    public final void onClick(View v){
        // The item is read from the holder at tap time, so the listener follows whatever item the
        // holder is bound to. An empty or null target skips both routing and tracking.
        if(!TextUtils.isEmpty(holder.hotSaleItem.target)) {
            HBRouter.open(holder.context, holder.hotSaleItem.target);
            StoreClickTracker.trackJsonEvent(holder.hotSaleItem.eventClick);
        }
    }
}
