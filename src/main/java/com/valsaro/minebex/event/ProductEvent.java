/*
 * Immutable event holding the product iid set at construction.
 */
package com.valsaro.minebex.event;

/**
 * 商品详情页打开客服前发出，带上商品 iid。
 */
public class ProductEvent {

    public final int iid;

    public ProductEvent(int iid) {
        this.iid = iid;
    }
}
