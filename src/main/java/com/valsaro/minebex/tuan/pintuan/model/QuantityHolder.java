/*
 * Wraps one mutable int quantity, which the constructor sets.
 */
package com.valsaro.minebex.tuan.pintuan.model;

public class QuantityHolder {
    public int quantity;

    public QuantityHolder(int value) {
        quantity = value;
    }
}
