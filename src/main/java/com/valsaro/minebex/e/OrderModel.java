/*
 * Subclass of BaseModel2 that adds no fields or behaviour.
 */
package com.valsaro.minebex.e;

public final class OrderModel extends BaseModel2 {

    public OrderModel() {
    }

}
