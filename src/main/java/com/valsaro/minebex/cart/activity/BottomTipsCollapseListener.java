/*
 * Collapse handler for the floating bottom tips bar; it toggles the tips header inside the cart
 * list, mirroring TipsCollapseListener.
 */
package com.valsaro.minebex.cart.activity;

import com.valsaro.minebex.cart.view.CartTipsView;

final class BottomTipsCollapseListener implements CartTipsView.OnCollapseListener {
    private CartFragment fragment;

    BottomTipsCollapseListener(CartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCollapse() {
        fragment.tipsView.toggleExpanded();
    }
}
