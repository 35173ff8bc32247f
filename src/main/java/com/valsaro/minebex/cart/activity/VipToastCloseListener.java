/*
 * Click handler set by showCart on the trial membership toast; tapping anywhere on the container
 * hides it.
 */
package com.valsaro.minebex.cart.activity;

import android.view.View;

final class VipToastCloseListener implements View.OnClickListener {
    private CartFragment fragment;

    VipToastCloseListener(CartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.vipToastContainer.setVisibility(View.GONE);
    }
}
