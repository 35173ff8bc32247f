/*
 * Retry action used when the brand reply is null or has no ad list. It sends the request again and
 * puts the empty view back into its fetching state.
 */
package com.valsaro.minebex.module.oversea.activitys;

import android.view.View;

class MoreOverseaBrandActivity$2$1 implements View.OnClickListener {
    final MoreOverseaBrandActivity$2 listener;

    MoreOverseaBrandActivity$2$1(MoreOverseaBrandActivity$2 listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        listener.activity.loadBrands();
        listener.activity.emptyView.resetAsFetching();
    }
}
