/*
 * Gson model for the goods list reply, with a success flag, the list of goods and a message, each
 * bound to its JSON key; keys absent from the reply leave the Java defaults.
 */
package com.valsaro.minebex.live.liveshow.request;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.live.liveshow.model.LiveGoodsModel;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class LiveGoodListReqResult extends MineBexBaseModel {
    @SerializedName("success")
    public boolean success;
    @SerializedName("items")
    public List<LiveGoodsModel> mItems;
    @SerializedName("message")
    public String message;

}
