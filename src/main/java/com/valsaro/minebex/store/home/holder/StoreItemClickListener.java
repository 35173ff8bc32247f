/*
 * Opens a product's target with HBRouter on tap, then sends the model's eventClick payload through
 * StoreClickTracker.trackJsonEvent; the model is fixed when the listener is built.
 */
package com.valsaro.minebex.store.home.holder;

import android.view.View;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.store.utils.StoreClickTracker;
import com.valsaro.minebex.store.home.model.StoreItemModel;

public final class StoreItemClickListener implements View.OnClickListener {

    private StoreProductHolder holder;

    private StoreItemModel model;

    public StoreItemClickListener(StoreProductHolder holder, StoreItemModel model) {
        this.holder = holder;
        this.model = model;
    }

    @Override
    public final void onClick(View v) {
        // Navigation comes first, so an exception while opening the target stops the click from
        // being tracked.
        HBRouter.open(this.holder.context, this.model.target);
        StoreClickTracker.trackJsonEvent(this.model.eventClick);
    }
}
