/*
 * Collapse handler for the in-list tips header; it toggles the floating bottom tips view so the
 * two stay paired.
 */
package com.valsaro.minebex.cart.activity;

import com.valsaro.minebex.cart.view.CartTipsView;

final class TipsCollapseListener implements CartTipsView.OnCollapseListener {
    private CartFragment fragment;

    TipsCollapseListener(CartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCollapse() {
        fragment.bottomTipsView.toggleExpanded();
    }
}
