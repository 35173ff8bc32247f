/*
 * Retry button for a failed first-page load: it reissues the page-1 request and puts the empty
 * view back into its fetching state.
 */
package com.valsaro.minebex.c2c.activity;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {
    private FirstPageLikeListener listener;


    RetryClickListener(FirstPageLikeListener likeListener){
        listener = likeListener;
    }

    @Override
    public final void onClick(View v) {

        listener.owner.requestLikes();
        listener.owner.emptyView.resetAsFetching();
    }

}
