/*
 * A read-only contract for a product's title, description, URL and two int prices.
 */
package com.valsaro.minebex.tuan.pintuan.model;

public interface ProductInfo {
    String getTitle();

    String getDesc();

    String getUrl();

    int getPrice();

    int getOriPrice();
}
