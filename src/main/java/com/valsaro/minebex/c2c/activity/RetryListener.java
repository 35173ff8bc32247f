/*
 * On tapping retry in the failed empty view, reloads page 1 and switches the view back to its
 * loading state.
 */
package com.valsaro.minebex.c2c.activity;

import android.view.View;

final class RetryListener implements View.OnClickListener {
    private FirstPageListener mParent;

    RetryListener(FirstPageListener parent) {
        mParent = parent;
    }

    @Override
    public void onClick(View v) {
        mParent.activity.loadFollowers();
        mParent.activity.emptyView.resetAsFetching();
    }
}
