/*
 * Retry handler for the failed state; requestPromotion itself makes the empty view visible and
 * shows fetching before sending.
 */
package com.valsaro.minebex.module.oversea.fragment;

import android.view.View;

class OverseaSnapUpFragment$2$2 implements View.OnClickListener {
    final OverseaSnapUpFragment$2 listener;

    OverseaSnapUpFragment$2$2(OverseaSnapUpFragment$2 o) {
        listener = o;
    }

    @Override
    public void onClick(View v) {
        listener.fragment.requestPromotion();
    }
}
