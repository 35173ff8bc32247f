/*
 * Retry action attached after a failed brand request. Like the empty-data retry, it reloads the
 * brands and shows the fetching state again.
 */
package com.valsaro.minebex.module.oversea.activitys;

import android.view.View;

class MoreOverseaBrandActivity$2$2 implements View.OnClickListener {
    final MoreOverseaBrandActivity$2 listener;

    MoreOverseaBrandActivity$2$2(MoreOverseaBrandActivity$2 listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        listener.activity.loadBrands();
        listener.activity.emptyView.resetAsFetching();
    }
}
