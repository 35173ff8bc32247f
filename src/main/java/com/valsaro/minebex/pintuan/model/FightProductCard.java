/*
 * Read-only view of a product card: title, image URL, current and original price, and description.
 */
package com.valsaro.minebex.pintuan.model;

public interface FightProductCard {
    String getTitle();
    String getUrl();
    int getPrice();
    int getOriPrice();
    String getDesc();
}
