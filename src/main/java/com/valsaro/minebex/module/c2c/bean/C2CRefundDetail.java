package com.valsaro.minebex.module.c2c.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.ShipmentMember;

import java.util.List;

/**
 * Detail of one refund as the seller sees it: status, the product, the buyer, the return
 * shipment, the negotiation history and the steps of the refund.
 */
public class C2CRefundDetail extends MineBexBaseModel {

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

    @Expose
    @SerializedName("refund")
    public List<Refundconsult> mRefunds;

    @Expose
    @SerializedName("steps")
    public List<RefundStep> mSteps;
}
