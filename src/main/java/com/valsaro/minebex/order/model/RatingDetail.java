/*
 * Gson envelope of the rating detail call: success and message, with data parsed into the
 * RatingList class of this same package.
 */
package com.valsaro.minebex.order.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * 评价详情接口的返回: data 为待评价的商品列表.
 */
public class RatingDetail extends MineBexBaseModel {

    @Expose
    @SerializedName("success")
    public boolean success;

    @Expose
    @SerializedName("message")
    public String message;

    @Expose
    @SerializedName("data")
    public RatingList data;
}
