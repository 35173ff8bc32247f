/*
 * One refund order in a seller's list, with its status, the products it covers and the refunded
 * amount. The amount is stored as a private integer and exposed only as text.
 */
package com.valsaro.minebex.module.c2c.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.math.BigDecimal;
import java.util.List;

public class SellerRefundItem extends MineBexBaseModel {

    // 退款单Id
    @Expose
    @SerializedName("order_refund_id")
    public String mOrderRefundId;

    // 订单类型
    @Expose
    @SerializedName("type")
    public String mType;

    // 订单id
    @Expose
    @SerializedName("oid")
    public String mOid;

    // 退款状态 status
    @Expose
    @SerializedName("status")
    public int mStatus;

    @Expose
    @SerializedName("status_desc")
    public String mStatusDesc;

    @Expose
    @SerializedName("refund")
    private int mRefund;

    @Expose
    @SerializedName("payed_time")
    public int mPayedTime;

    @Expose
    @SerializedName("items")
    public List<RefundProduct> mRefundProductList;

    @Expose
    @SerializedName("gmt_create")
    public int mGmtCreate;

    /**
     * Divides mRefund by 100 at two decimals and adds the ￥ sign, so 2500 gives "￥25.00".
     */
    public String getRefund() {
        return "￥" + new BigDecimal(mRefund).divide(new BigDecimal(100), 2, BigDecimal.ROUND_HALF_UP).toString();
    }

}
