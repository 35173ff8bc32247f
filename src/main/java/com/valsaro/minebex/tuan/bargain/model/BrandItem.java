/*
 * Holds one product inside a brand showcase, parsed by Gson. Unlike BargainItem, iid here is an
 * int read from the iid key by its field name. Prices are ints mapped from price and price_ori.
 */
package com.valsaro.minebex.tuan.bargain.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * 商品项
 */
public class BrandItem extends MineBexBaseModel {
    @Expose
    public int iid;//商品id
    @Expose
    public String img;//商品图片
    @Expose
    public int event_id;//活动id
    @Expose
    public int product_id;//活动分组id
    @Expose
    @SerializedName("tag_img")
    public String mTagImage;//商品图片上的文字icon
    @Expose
    @SerializedName("tag_desc")
    public String mTagDesc;
    @Expose
    public String event_type;
    @Expose
    @SerializedName("price")
    public int mPrice;
    @Expose
    @SerializedName("price_ori")
    public int mPriceOri;
}
