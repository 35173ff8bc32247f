/*
 * Gson reads the response's success flag, and reads its wpshop_info object into a ShopInfo.
 */
package com.valsaro.minebex.store.home.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * 仅包含店铺信息，不包含具体商品的model
 */
public class HomeBaseModel extends MineBexBaseModel {
    @SerializedName("success")
    public boolean success;

    @SerializedName("wpshop_info")
    public ShopInfo shopInfo;
}
