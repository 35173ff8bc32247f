/*
 * Gson model for the reply to an address update. Gson maps each field from the JSON key in its
 * @SerializedName and adds these four values to whatever CommonData already holds.
 */
package com.valsaro.minebex.member.address.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.CommonData;

/**
 * 添加收货地址接口返回的实体类
 */
public class AddressUpdateData extends CommonData {
    @Expose
    @SerializedName("authorized")
    public int mAuthorized;

    @Expose
    @SerializedName("card_number")
    public String mCardNumber;

    @Expose
    @SerializedName("card_status")
    public int mCardStatus;

    @Expose
    @SerializedName("shipping_type")
    public int mShippingType;
}
