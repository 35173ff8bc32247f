/*
 * One product record with an iid, a product id and a long begin time.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;

public class CollectionProduct extends MineBexBaseModel {

    @Expose
    public int iid;

    @Expose
    public int productId;

    @Expose
    public long beginTime;
}
