/*
 * Gson model for a single order refund. It holds the status code, refund amount, type and
 * description, item details, timestamps and return contact data. Integer constants name the status
 * codes, and isClosed sorts a code into the finished group.
 */
package com.valsaro.minebex.aftersale.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class OrderRefund extends MineBexBaseModel {

    public static final int STATUS_CANCELLED = -1;
    public static final int STATUS_APPLY = 1;
    public static final int STATUS_CONFIRMED = 2;
    public static final int STATUS_SHIPPED = 3;
    public static final int STATUS_PAYED = 4;
    public static final int STATUS_WAIT_FOR_PAY = 5;
    /**
     * 等待卖家举证
     */
    public static final int STATUS_SELLER_PROOF = 6;
    /**
     * 卖家补发
     */
    public static final int STATUS_SELLER_REISSUE = 7;
    /**
     * 等待补发退款
     */
    public static final int STATUS_WAIT_REISSUE = 8;
    public static final int STATUS_ARBITRATION = -2;
    public static final int STATUS_SHIP_ARBITRATION = -4;
    public static final int STATUS_CLOSED = -3;
    public static final int STATUS_REISSUE_DONE = -5;
    public static final int STATUS_REJECT = -6;
    /**
     * The refund_type value that marks a reissue, kept as a String like mRefundType.
     */
    public static final String REFUND_TYPE_REISSUE = "1";

    /**
     * Returns true only for PAYED (4), CANCELLED (-1), CLOSED (-3) and REISSUE_DONE (-5). For
     * example, REJECT (-6) or ARBITRATION (-2) gives false.
     */
    public static boolean isClosed(int status){
        return status == STATUS_PAYED || status == STATUS_CANCELLED
                || status == STATUS_CLOSED || status == STATUS_REISSUE_DONE;
    }

    @Expose
    @SerializedName("orid")
    public int mId;

    /**
     * Set when the refund is listed for the seller; the buyer's action buttons are hidden then.
     */
    @SerializedName("is_seller")
    public boolean mIsSeller;
    @Expose
    @SerializedName("status")
    public int mStatus;
    @Expose
    @SerializedName("status_desc")
    public String mStatusDesc;
    @Expose
    @SerializedName("title")
    public String mTitle;
    @Expose
    @SerializedName("img")
    public String mImg;
    @Expose
    @SerializedName("refund")
    public int mRefund;
    @Expose
    @SerializedName("refund_type")
    public String mRefundType;
    @Expose
    @SerializedName("refund_type_desc")
    public String mRefundTypeDesc;
    @Expose
    @SerializedName("num")
    public int num;

    @Expose
    @SerializedName("price")
    public int price;
    @Expose
    @SerializedName("gmt_create")
    public long mCreateTime;
    @Expose
    @SerializedName("gmt_approved")
    public long mApprovedTime;
    @Expose
    @SerializedName("gmt_shipped")
    public long mShippedTime;
    @Expose
    @SerializedName("gmt_done")
    public long mDoneTime;

    @Expose
    @SerializedName("contacts")
    public String mReturnContact;
    @Expose
    @SerializedName("tel")
    public String mReturnTel;
    @Expose
    @SerializedName("return_address")
    public String mReturnAddress;

    @Expose
    @SerializedName("oid")
    public String mOId;
    @Expose
    @SerializedName("oiid")
    public int mOIId;

    @SerializedName("sku_properties")
    public String mSkuDesc;

}
