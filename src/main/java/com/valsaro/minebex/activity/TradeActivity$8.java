/*
 * Retry button shown after a failed first page. It reloads from page 1 and puts the empty view
 * back into its fetching state.
 */
package com.valsaro.minebex.activity;

import android.view.View;

class TradeActivity$8 implements View.OnClickListener {
    final TradeActivity activity;

    TradeActivity$8(TradeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        TradeActivity.access$3400(activity, true);
        activity.emptyView.resetAsFetching();
    }
}
