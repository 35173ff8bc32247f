/*
 * Gson-mapped detail of one refund: status and status text, a tooltip, shipment data, the refunded
 * product, the member, the refund type, the consultation records and the steps.
 */
package com.valsaro.minebex.c2c.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class C2CRefundDetail extends MineBexBaseModel {

    // type 0，没有；1，显示，必填；2，显示，非必填
    public static final int TYPE_SHOW_NO = 0;   // 没有
    public static final int TYPE_SHOW_YES = 1;  // 显示，必填
    public static final int TYPE_SHOW_SURE = 2;  // 显示，非必填

    // refund_type
    public static final int REFUND_MONEY_ONLY = 0;   // 仅退款
    public static final int REFUND_WITH_PRODUCT_AND_MONEY = 1;   // 退货退款
    /**
     * REFUND_ALL is 3, and none of the refund_type constants here takes the value 2.
     */
    public static final int REFUND_ALL = 3;

    @Expose
    @SerializedName("status")
    public int mStatus;

    @Expose
    @SerializedName("refund_status_desc")
    public String mRefundStatusDesc;

    @Expose
    @SerializedName("tooltip")
    public String mToolTip;

    @Expose
    @SerializedName("shipment")
    public ShipmentMember mShipmentMember;

    @Expose
    @SerializedName("item")
    public RefundProduct mProduct;

    @Expose
    @SerializedName("refund_id")
    public String mRefundId;

    @Expose
    @SerializedName("member")
    public MinebexUserInfo mMember;

    @Expose
    @SerializedName("refund_type")
    public int mRefundType;

    /**
     * These records are the same Refundconsult type that C2CRefundDetailAdapter draws as a
     * timeline.
     */
    @Expose
    @SerializedName("refund")
    public List<Refundconsult> mRefunds;

    @Expose
    @SerializedName("steps")
    public List<RefundStep> mSteps;

}
