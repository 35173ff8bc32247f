/*
 * Adds a cart id to CartDataManager's shared static set, then calls checkAll on the
 * CartFragmentRegistry. It returns whether the id was new, or false for null params or an empty
 * id.
 */
package com.valsaro.minebex.trade.cart;

import android.text.TextUtils;

import com.valsaro.minebex.cart.utils.CartFragmentRegistry;
import com.valsaro.minebex.core.AbstractAction;
import com.valsaro.minebex.model.MineBexBaseModel;

public class CartIdNotifyAction extends AbstractAction<CartIdNotifyAction.Params> {
    @Override
    public Object action(CartIdNotifyAction.Params params) {
        if (params == null || TextUtils.isEmpty(params.cartId)) {
            return false;
        }
        boolean r = CartDataManager.cartIds.add(params.cartId);
        CartFragmentRegistry.getInstance().checkAll();
        return r;
    }

    public static class Params extends MineBexBaseModel {
        public String cartId;
    }
}
