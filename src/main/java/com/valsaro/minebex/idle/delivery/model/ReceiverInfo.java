/*
 * Receiver name, phone, address and seller remark as Gson reads them; the phone arrives as a
 * number held in a long.
 */
package com.valsaro.minebex.idle.delivery.model;

import com.google.gson.annotations.SerializedName;

/**
 * 用户收货相关信息
 */
public final class ReceiverInfo {
    @SerializedName("receiver_name")
    public String receiverName;
    @SerializedName("receiver_phone")
    public long receiverPhone;
    @SerializedName("receiver_address")
    public String receiverAddress;
    @SerializedName("seller_remark")
    public String sellerRemark;
}
