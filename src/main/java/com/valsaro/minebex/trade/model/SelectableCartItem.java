/*
 * Pairs a CartItem with a selected flag that starts as true.
 */
package com.valsaro.minebex.trade.model;

import com.valsaro.minebex.model.CartItem;

public class SelectableCartItem {

    public CartItem cartItem;
    public boolean selected = true;

    public SelectableCartItem(CartItem cartItem) {
        this.cartItem = cartItem;
    }

}
