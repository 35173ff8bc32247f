/*
 * Exposes a recommended product through getters only.
 */
package com.valsaro.minebex.model;

/**
 * 推荐商品：标题、图片地址、现价、原价（单位分）与描述
 */
public interface Recommend {

    String getTitle();

    String getUrl();

    int getPrice();

    int getOriPrice();

    String getDesc();
}
