/*
 * Gson model for one item in a shipment order, with its ids, title, image, SKU text, price fields,
 * quantity, subtotal and after-sale status. Price, quantity and subtotal are mapped as Strings.
 */
package com.valsaro.minebex.aftersale.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class ShipmentOrderItem extends MineBexBaseModel {

    @Expose
    @SerializedName("iid")
    public String mIid;

    @Expose
    @SerializedName("title")
    public String mTitle;

    @Expose
    @SerializedName("img")
    public String mImg;

    @Expose
    @SerializedName("sku_properties")
    public String mSkuProperties;

    @Expose
    @SerializedName("price")
    public String mPrice;

    @Expose
    @SerializedName("num")
    public String mNum;

    @Expose
    @SerializedName("subtotal")
    public String mSubtotal;

    /**
     * The only numeric field here. The other amounts are Strings and must be parsed before any
     * arithmetic.
     */
    @Expose
    @SerializedName("discount")
    public int mDiscount;

    @Expose
    @SerializedName("origin_price")
    public String mOriginPrice;

    @Expose
    @SerializedName("sku_id")
    public String mSkuId;

    @Expose
    @SerializedName("aftersale_status")
    public String mAftersaleStatus;

    @Expose
    @SerializedName("oiid")
    public String mOiid;

}
