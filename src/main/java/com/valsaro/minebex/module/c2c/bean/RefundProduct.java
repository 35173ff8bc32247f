/*
 * Describes one product line in a refund, keyed by the sold-item id, with its order, SKU, quantity
 * and amounts. The integer price is private and is shown only through getShowPrice.
 */
package com.valsaro.minebex.module.c2c.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.math.BigDecimal;

public class RefundProduct extends MineBexBaseModel {

    @Expose
    @SerializedName("iid")
    public String mIid;

    @Expose
    @SerializedName("img")
    public String mImg;

    @Expose
    @SerializedName("title")
    public String mTitle;

    //商品所属用户的uid
    @Expose
    @SerializedName("uid")
    public String mUid;

    @Expose
    @SerializedName("price")
    private int mPrice;

    @Expose
    @SerializedName("origin_price")
    private int mOriginPrice;

    //退款的商品件数
    @Expose
    @SerializedName("num")
    public String mNum;

    //购买该商品所对应的商品单订单id
    @Expose
    @SerializedName("oid")
    public String mOid;

    //售出商品对应的订单id，id在refund表中为unique
    @Expose
    @SerializedName("id")
    public String mId;

    //该售出商品对应的skuid
    @Expose
    @SerializedName("sku_id")
    public String mSkuid;

    @Expose
    @SerializedName("total_fee")
    public int mTotalFee;

    /**
     * Unlike mTotalFee, the subtotal arrives as a string and is not reformatted here.
     */
    @Expose
    @SerializedName("subtotal")
    public String mSubTotal;

    @Expose
    @SerializedName("gmt_create")
    public String mGmtCreate;

    @Expose
    @SerializedName("sku_properties")
    public String mSkuProperties;

    /**
     * Divides mPrice by 100 at two decimals and prefixes the ￥ sign, so 12345 becomes "￥123.45"
     * and 0 becomes "￥0.00".
     */
    public String getShowPrice() {
        return "￥" + new BigDecimal(mPrice).divide(new BigDecimal(100), 2, BigDecimal.ROUND_HALF_UP).toString();
    }

}
