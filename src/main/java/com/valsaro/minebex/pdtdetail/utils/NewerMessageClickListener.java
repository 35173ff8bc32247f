/*
 * A click handler that routes to a newer message's target through HBRouter.
 */
package com.valsaro.minebex.pdtdetail.utils;

import android.view.View;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.pdtdetail.model.ItemDetail;

public final class NewerMessageClickListener implements View.OnClickListener {

    private ItemDetail.NewerMessage entry;
    private ViewToggler owner;

    public NewerMessageClickListener(ViewToggler owner, ItemDetail.NewerMessage entry) {
        this.owner = owner;
        this.entry = entry;
    }

    @Override
    public void onClick(View v) {
        // The owner's firstView must be set before a click, because its Context is used for
        // routing.
        HBRouter.open(owner.firstView.getContext(), entry.target);
    }
}
