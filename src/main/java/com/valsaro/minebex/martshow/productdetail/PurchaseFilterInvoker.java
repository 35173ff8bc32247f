/*
 * Installed as panel.purchaseFilter. It builds default purchase params, then passes them through
 * each Invoker2 in args in order, taking element 0 of each result as the new params. The final
 * params go to addToCart.
 */
package com.valsaro.minebex.martshow.productdetail;

import com.valsaro.minebex.martshow.productdetail.notice.Invoker2;

class PurchaseFilterInvoker implements Invoker2 {
    final SkuRefresher refresher;

    PurchaseFilterInvoker(SkuRefresher refresher) {
        this.refresher = refresher;
    }

    @Override
    public Object[] call(Object... args) {
        SkuSelectorPanel.PurchaseParams params = refresher.buildParams();
        // With null or empty args, the defaults from buildParams go straight to addToCart.
        if (args != null) {
            for (int i = 0; i < args.length; i++) {
                params = (SkuSelectorPanel.PurchaseParams) ((Invoker2) args[i])
                        .call(params)[0];
            }
        }
        refresher.addToCart(params);
        return null;
    }
}
