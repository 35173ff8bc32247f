/*
 * Describes one item in an order as parsed from JSON; its status code is compared against the
 * STATUS constants declared here.
 */
package com.valsaro.minebex.order.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * 订单中每个商品的信息
 */
public class OrderItem extends MineBexBaseModel {

    /**
     * Negative status codes cover the cancelled, arbitration and closed states; the positive codes
     * from 1 to 5 follow below.
     */
    public static final int STATUS_CANCELLED = -1; // 取消
    public static final int STATUS_ARBITRATION = -2; // 仲裁
    public static final int STATUS_CLOSED = -3;  // 订单交易关闭

    public static final int STATUS_APPLY = 1;   // 申请订单
    public static final int STATUS_CONFIRMED = 2;    // 已确认
    public static final int STATUS_SHIPPED = 3;    // 已发货
    public static final int STATUS_PAYED = 4;    // 已付款
    public static final int STATUS_WAIT_FOR_PAY = 5; // 等待付款

    @Expose
    @SerializedName("iid")
    public int mIId;

    @Expose
    @SerializedName("oid")
    public String mOId;

    @Expose
    @SerializedName("img")
    public String mImg;

    @Expose
    @SerializedName("title")
    public String mTitle;

    @Expose
    @SerializedName("price")
    public int price;

    @Expose
    @SerializedName("status")
    public int mStatus;

    @Expose
    @SerializedName("status_desc")
    public String mStatusDesc;

    /**
     * Held as a long, since Gson fails to read a number above 2147483647 into an int field.
     */
    @Expose
    @SerializedName("gmt_create")
    public long mCreateTime;

    @Expose
    @SerializedName("num")
    public int num;

    @Expose
    @SerializedName("refund")
    public int mRefund;

    public OrderItem() {
        // Boolean.FALSE unboxes to false, so this branch never runs; it only puts a reference to
        // Hack in the constructor's code.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
