/*
 * Once the list controller reports that a load is done, this makes the fragment's empty view a tap
 * target whose click retries the load.
 */
package com.valsaro.minebex.tuan.tuanlimit.fragment;

import com.valsaro.minebex.bizview.autumn_box.AutumnListController;

final class RetryDoneCallback implements AutumnListController.DoneCallback {

    final TuanLimitProductsV2Fragment fragment;

    RetryDoneCallback(TuanLimitProductsV2Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDone() {
        fragment.emptyView.setOnClickListener(new RetryClickListener(this));
    }
}
