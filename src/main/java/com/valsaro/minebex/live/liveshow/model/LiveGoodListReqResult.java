/*
 * Gson maps a goods-list response onto these three fields, on top of MineBexBaseModel.
 */
package com.valsaro.minebex.live.liveshow.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * 直播，获取商品model
 */
public class LiveGoodListReqResult extends MineBexBaseModel {

    @SerializedName("message")
    public String message;
    @SerializedName("success")
    public boolean success;
    /**
     * If the key items is absent, Gson leaves this null, so check it before iterating.
     */
    @SerializedName("items")
    public List<LiveGoodsModel> mItems;
}
