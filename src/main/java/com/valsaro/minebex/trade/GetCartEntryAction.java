/*
 * Returns the cart screen class to open: the CartFragment in this package's cart folder when the
 * config's degrade-cart flag is set, otherwise the cart-module CartFragment.
 */
package com.valsaro.minebex.trade;

import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.core.AbstractAction;
import com.valsaro.minebex.trade.cart.CartFragment;

public class GetCartEntryAction extends AbstractAction<Void> {

    @Override
    public Object action() {
        if (ConfigManager.getInstance().isDegradeCart()) {
            return CartFragment.class;
        } else {
            return com.valsaro.minebex.cart.activity.CartFragment.class;
        }
    }
}
