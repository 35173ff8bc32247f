/*
 * Wraps one mutable string in a public field set at construction.
 */
package com.valsaro.minebex.pay.order;

public final class OrderHolder {
    public String text;

    public OrderHolder(String text) {
        this.text = text;
    }
}
