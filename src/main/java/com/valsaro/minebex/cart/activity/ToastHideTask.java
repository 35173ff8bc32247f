/*
 * Delayed task posted by showCart that hides the price-reduction toast once its duration has
 * passed.
 */
package com.valsaro.minebex.cart.activity;

import android.view.View;

final class ToastHideTask implements Runnable {
    private CartFragment fragment;

    ToastHideTask(CartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.priceReductToastContainer.setVisibility(View.GONE);

    }
}
