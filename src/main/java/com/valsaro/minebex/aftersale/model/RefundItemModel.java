/*
 * Describes one after-sale refund record as Gson reads it from JSON, with each field bound to a
 * short wire key through @SerializedName. The fields cover ids, return contact details, reason and
 * refund-type codes with their text, quantity, amount and the nested order item as a Product. Its
 * only behaviour is the no-argument constructor that Gson can use to build it.
 */
package com.valsaro.minebex.aftersale.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.model.Product;

public class RefundItemModel {

    @Expose
    @SerializedName("orid")
    public int orderRefundId;

    @Expose
    @SerializedName("oiid")
    public int orderItemId;

    /**
     * Kept as an int flag rather than a boolean, so the JSON value stays a number.
     */
    @Expose
    @SerializedName("is_c2c")
    public int isC2c;

    @SerializedName("event_type")
    public String eventType;

    /**
     * 退货地址
     */
    @Expose
    @SerializedName("return_address")
    public String returnAddress;

    /**
     * 联系人
     */
    @Expose
    @SerializedName("contacts")
    public String contacts;

    /**
     * 退货人电话
     */
    @Expose
    @SerializedName("tel")
    public String phone;

    /**
     * 用户选定的原因id
     */
    @Expose
    @SerializedName("reason")
    public int reason;

    /**
     * 原因的文字描述
     */
    @Expose
    @SerializedName("reason_desc")
    public String reasonDesc;

    /**
     * 退款或退货
     */
    @Expose
    @SerializedName("refund_type")
    public String refundType;

    /**
     * 退款类型描述
     */
    @Expose
    @SerializedName("refund_type_desc")
    public String refundTypeDesc;

    /**
     * 退货说明
     */
    @Expose
    @SerializedName("desc")
    public String description;

    /**
     * 申请退货的数量
     */
    @Expose
    @SerializedName("num")
    public int num;

    /**
     * 申请退货的金额
     */
    @Expose
    @SerializedName("refund")
    public int refund;

    @Expose
    @SerializedName("order_item")
    public Product product;

    @SerializedName("btn_supplement_show")
    public boolean supplementButtonShown;

    public RefundItemModel() {
        // Boolean.FALSE unboxes to false, so the print never runs. The block only keeps a
        // reference to Hack inside the constructor.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
