/*
 * Holds one after-sale refund record that Gson reads from JSON, using the keys named in each
 * @SerializedName. The record covers the refunded order item, the reason, quantity, amount,
 * contact details, return address, and the titles and tips for the arbitrate, agree and refuse
 * actions. When Gson is built to include only @Expose fields, only the annotated fields here are
 * read or written.
 */
package com.valsaro.minebex.aftersale.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.c2c.im.immodel.C2COrder;
import com.valsaro.minebex.model.Product;

/**
 * Unlike the other models here, this class does not extend MineBexBaseModel.
 */
public class RefundOrderInfo {
    @Expose
    @SerializedName("orid")
    public int orderRefundId;

    @Expose
    @SerializedName("is_c2c")
    public int isC2c;

    @Expose
    @SerializedName("oiid")
    public int orderItemId;

    @Expose
    @SerializedName("order_item")
    public Product orderItem;

    /**
     * 订单信息，oid 为订单id
     */
    @SerializedName("order_info")
    public C2COrder orderInfo;

    @Expose
    @SerializedName("reason")
    public int reason;

    @Expose
    @SerializedName("reason_desc")
    public String reasonDesc;

    /**
     * 退款类型
     */
    @Expose
    @SerializedName("refund_type")
    public String refundType;

    @Expose
    @SerializedName("desc")
    public String desc;

    @Expose
    @SerializedName("num")
    public int num;

    @Expose
    @SerializedName("refund")
    public int refund;

    @Expose
    @SerializedName("contacts")
    public String contacts;

    @Expose
    @SerializedName("tel")
    public String tel;

    @Expose
    @SerializedName("return_address")
    public String returnAddress;

    @SerializedName("event_type")
    public String eventType;

    /**
     * 是否显示补充按钮
     */
    @SerializedName("btn_supplement_show")
    public boolean btnSupplementShow;
    /**
     * 仲裁标题
     */
    @SerializedName("arbitrate_title")
    public String arbitrateTitle;
    /**
     * 仲裁tips
     */
    @SerializedName("arbitrate_tips")
    public String arbitrateTips;
    /**
     * 同意标题
     */
    @SerializedName("agree_title")
    public String agreeTitle;
    /**
     * 同意 tips
     */
    @SerializedName("agree_tips")
    public String agreeTips;
    /**
     * 拒绝标题
     */
    @SerializedName("refuse_title")
    public String refuseTitle;
    /**
     * 拒绝tips
     */
    @SerializedName("refuse_tips")
    public String refuseTips;
}
