/*
 * Gson model for one product in a bundling sale list; BundlingModel holds a list of these and
 * BundlingProductFragment hands them to its adapter. It has no logic: each field is filled from
 * the JSON key in its annotation.
 */
package com.valsaro.minebex.oversea.module.bundling.data.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.ProductSelfIcon;

public class BundlingItem extends MineBexBaseModel {

    @SerializedName("iid")
    public int iid;

    /**
     * Filled from jump_target, not from a key named target, so search by the JSON key when tracing
     * server data to this field.
     */
    @SerializedName("jump_target")
    public String target;

    @SerializedName("img")
    public String img;

    @SerializedName("title")
    public String title;

    @SerializedName("delivery_info")
    public String deliveryInfo;

    @SerializedName("buying_info")
    public String buyingInfo;

    /**
     * The begin and end times, prices, stock and buying count all arrive as plain ints exactly as
     * the server sends them; nothing here converts them.
     */
    @SerializedName("gmt_begin")
    public int gmtBegin;

    @SerializedName("gmt_end")
    public int gmtEnd;

    @SerializedName("price")
    public int price;

    @SerializedName("price_ori")
    public int priceOri;

    @SerializedName("stock")
    public int stock;

    @SerializedName("buying_num")
    public int buyingNum;

    @SerializedName("product_self_icon")
    public ProductSelfIcon productSelfIcon;

    @SerializedName("country_circle_icon")
    public String countryCircleIcon;
}
