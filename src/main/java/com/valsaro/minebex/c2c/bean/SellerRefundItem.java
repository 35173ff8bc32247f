/*
 * Gson-mapped summary of one refund in a seller's list: status and its text, refund and order ids,
 * type, creation and payment times as ints, and the refunded products. The refund amount is
 * private and can be read only as formatted text.
 */
package com.valsaro.minebex.c2c.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.math.BigDecimal;
import java.util.List;

public class SellerRefundItem extends MineBexBaseModel {
    @Expose
    @SerializedName("status")
    public int mStatus;

    @Expose
    @SerializedName("order_refund_id")
    public String mOrderRefundId;

    @Expose
    @SerializedName("refund")
    private int mRefund;

    @Expose
    @SerializedName("oid")
    public String mOid;

    @Expose
    @SerializedName("type")
    public String mType;

    @Expose
    @SerializedName("status_desc")
    public String mStatusDesc;

    @Expose
    @SerializedName("gmt_create")
    public int mGmtCreate;

    @Expose
    @SerializedName("payed_time")
    public int mPayedTime;

    @Expose
    @SerializedName("items")
    public List<RefundProduct> mRefundProductList;

    /**
     * Divides the int amount by 100 to two decimals after a fixed prefix character; 250 gives the
     * prefix plus "2.50".
     */
    public String getRefund() {
        BigDecimal bigDecimal = new BigDecimal(mRefund);
        BigDecimal hundred = new BigDecimal("100");
        return "\uffe5" + bigDecimal.divide(hundred, 2, BigDecimal.ROUND_HALF_UP).toString();
    }

}
