/*
 * On a click of the failed empty view, reissues the detail request and shows the fetching state
 * again.
 */
package com.valsaro.minebex.activity;

import android.view.View;

class DetailRetryListener implements View.OnClickListener {
    final DetailListener listener;

    DetailRetryListener(DetailListener l){
        listener = l;
    }

    @Override
    public void onClick(View v) {
        listener.activity.loadDetail();
        listener.activity.emptyView.resetAsFetching();
    }
}
