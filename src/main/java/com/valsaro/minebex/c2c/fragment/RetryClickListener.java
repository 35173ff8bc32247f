/*
 * Retry handler for a failed first-page load: a click reruns refresh on the fragment held by the
 * callback.
 */
package com.valsaro.minebex.c2c.fragment;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {
    private HotPersonRefreshCallback callback;

    RetryClickListener(HotPersonRefreshCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onClick(View view) {
        callback.fragment.refresh();
    }
}
