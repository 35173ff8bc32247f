/*
 * Gson-mapped line item of a refunded order: ids, creation time, title, SKU, image, quantity and
 * subtotal as strings, and prices and total fee as ints. mPrice is private and reaches callers
 * only through getShowPrice.
 */
package com.valsaro.minebex.c2c.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.math.BigDecimal;

public class RefundProduct extends MineBexBaseModel {

    @Expose
    @SerializedName("iid")
    public String mIid;

    @Expose
    @SerializedName("id")
    public String mId;

    @Expose
    @SerializedName("uid")
    public String mUid;

    @Expose
    @SerializedName("oid")
    public String mOid;

    @Expose
    @SerializedName("gmt_create")
    public String mGmtCreate;

    @Expose
    @SerializedName("title")
    public String mTitle;

    @Expose
    @SerializedName("sku_properties")
    public String mSkuProperties;

    @Expose
    @SerializedName("sku_id")
    public String mSkuid;

    @Expose
    @SerializedName("img")
    public String mImg;

    @Expose
    @SerializedName("num")
    public String mNum;

    @Expose
    @SerializedName("subtotal")
    public String mSubTotal;

    @Expose
    @SerializedName("origin_price")
    private int mOriginPrice;

    @Expose
    @SerializedName("price")
    private int mPrice;

    @Expose
    @SerializedName("total_fee")
    public int mTotalFee;

    /**
     * Divides mPrice by 100 to two decimals and puts a fixed prefix character in front: 1999 gives
     * the prefix plus "19.99", and 50 gives the prefix plus "0.50".
     */
    public String getShowPrice() {
        BigDecimal bigDecimal = new BigDecimal(mPrice);
        BigDecimal hundred = new BigDecimal("100");
        return "\uffe5" + bigDecimal.divide(hundred, 2, BigDecimal.ROUND_HALF_UP).toString();
    }

}
