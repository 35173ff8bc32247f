package com.valsaro.minebex.c2c.value;

import com.valsaro.minebex.model.CtcSKU;

/**
 * Pairs a CtcSKU with an int quantity, both public and reassignable after construction.
 */
public class SkuQuantity {
    public CtcSKU sku;
    public int quantity;

    public SkuQuantity(CtcSKU sku, int quantity) {
        this.sku = sku;
        this.quantity = quantity;
    }
}
