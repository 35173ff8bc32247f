/*
 * Returns the cart fragment's class object, not an instance, when the action runs.
 */
package com.valsaro.minebex.settlement;

import com.valsaro.minebex.core.AbstractAction;
import com.valsaro.minebex.settlement.cart.CartFragment;

public class GetCartEntryAction extends AbstractAction<Void> {

    @Override
    public Object action() {
        return CartFragment.class;
    }

}
