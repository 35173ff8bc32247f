/*
 * Retry handler for a failed first-page load: a click calls refresh() on the template of the
 * RefreshListener that created it.
 */
package com.valsaro.minebex.toutiao.fragment;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final RefreshListener refreshListener;

    RetryClickListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    @Override
    public void onClick(View v) {
        refreshListener.template.refresh();
    }
}
