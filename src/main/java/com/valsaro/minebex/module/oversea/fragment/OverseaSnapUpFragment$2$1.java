/*
 * Retry handler for the no-data empty view: it shows the fetching state and asks the fragment to
 * request the promotion again.
 */
package com.valsaro.minebex.module.oversea.fragment;

import android.view.View;

class OverseaSnapUpFragment$2$1 implements View.OnClickListener {
    final OverseaSnapUpFragment$2 listener;

    OverseaSnapUpFragment$2$1(OverseaSnapUpFragment$2 o) {
        listener = o;
    }

    @Override
    public void onClick(View view) {
        listener.fragment.emptyView.resetAsFetching();
        listener.fragment.requestPromotion();
    }
}
