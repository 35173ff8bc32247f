/*
 * Click handler that reruns the fragment's list load with a freshly built request, reaching the
 * fragment and its listController through the done callback that created it.
 */
package com.valsaro.minebex.tuan.tuanlimit.fragment;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {

    private RetryDoneCallback callback;

    RetryClickListener(RetryDoneCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onClick(View v) {
        callback.fragment.listController.load(callback.fragment.createRequest(), null, null);
    }
}
