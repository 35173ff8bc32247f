/*
 * One goods hit from a brand search, mapped from JSON: iid, image, title, pins, creation time,
 * prices, product count and product status.
 */
package com.valsaro.minebex.shop.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class SearchBrandItem extends MineBexBaseModel {

    @Expose
    @SerializedName("iid")
    public String mIid;
    @Expose
    @SerializedName("goods_img")
    public String mImg;
    @Expose
    @SerializedName("goods_title")
    public String mTitle;
    @Expose
    @SerializedName("pins")
    public List<String> mPins;
    @Expose
    @SerializedName("gmt_create")
    public int mGmtCreate;
    /**
     * The prices are ints here, unlike the string mPrice in BrandHomeListItem, so no text parsing
     * is needed.
     */
    @Expose
    @SerializedName("price")
    public int mPrice;
    @Expose
    @SerializedName("origin_price")
    public int mOriginPrice;
    @Expose
    @SerializedName("product_num")
    public int mProductNum;
    @Expose
    @SerializedName("product_status")
    public int mProductStatus;

}
