/*
 * Copies shopId out of shop in the constructor, so a null shop throws a NullPointerException
 * there.
 */
package com.valsaro.minebex.life.module.enter.select;

/**
 * 商户选择页选中商户后发出：shop 为所选商户，shopId 为它的 id。
 */
public class ShopSelectedEvent {

    public ShopListModel shop;

    public int shopId;

    public ShopSelectedEvent(ShopListModel shop) {
        this.shop = shop;
        this.shopId = shop.shopId;
    }
}
