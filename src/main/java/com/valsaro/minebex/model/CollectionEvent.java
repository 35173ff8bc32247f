/*
 * One event record with a brand id and a long begin time.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;

public class CollectionEvent extends MineBexBaseModel {

    @Expose
    public int brandId;

    @Expose
    public long beginTime;
}
