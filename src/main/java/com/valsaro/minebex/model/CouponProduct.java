/*
 * Plain model pairing an item id with a URL; neither field carries @Expose.
 */
package com.valsaro.minebex.model;

public class CouponProduct extends MineBexBaseModel {
    public int iid;
    public String url;
}
