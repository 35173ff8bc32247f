/*
 * Retries the topic page: puts the empty view back into its fetching state and recreates every
 * pager fragment, because the adapter reports POSITION_NONE.
 */
package com.valsaro.minebex.c2c.activity;

import android.view.View;

public final class EmptyRetryClickListener implements View.OnClickListener {
    private C2CTopicCircleActivity activity;

    public EmptyRetryClickListener(C2CTopicCircleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.emptyView.resetAsFetching();
        activity.fragmentAdapter.notifyDataSetChanged();
    }
}
