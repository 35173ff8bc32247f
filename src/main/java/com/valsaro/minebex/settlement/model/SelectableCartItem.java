/*
 * Pairs a CartItem with a selection flag that starts true, so every wrapped item begins selected.
 */
package com.valsaro.minebex.settlement.model;

import com.valsaro.minebex.model.CartItem;

public class SelectableCartItem {
    public CartItem cartItem;
    public boolean selected = true;

    public SelectableCartItem(CartItem cartItem) {
        this.cartItem = cartItem;
    }


}
