/*
 * Gson model of the order detail response, with nested product, receiver and order objects, read
 * by OrderDetailPresenter's listener.
 */
package com.valsaro.minebex.idle.delivery.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class OrderDetailResult extends MineBexBaseModel {
    /**
     * False here makes the listener report an error even if other fields parsed.
     */
    @SerializedName("success")
    public boolean isSuccess;
    @SerializedName("oid")
    public long mOrderId;
    @SerializedName("tid")
    public int mTid;
    @SerializedName("status")
    public int mStatus;
    @SerializedName("remark")
    public String mRemark;
    @SerializedName("event_id")
    public int mEventId;
    @SerializedName("event_type")
    public String mEventType;
    /**
     * Objects absent from the JSON stay null.
     */
    @SerializedName("product_info")
    public ProductInfo mProductInfo;
    @SerializedName("receiver_info")
    public ReceiverInfo mReceiverInfo;
    @SerializedName("order_info")
    public OrderInfo mOrderInfo;
}
