/*
 * Adds shipping type, card number, card status and an authorized flag to the CommonData fields,
 * each read by Gson from its snake_case JSON key.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AddressUpdateData extends CommonData {

    @Expose
    @SerializedName("shipping_type")
    public int mShippingType;
    @Expose
    @SerializedName("card_number")
    public String mCardNumber;
    @Expose
    @SerializedName("card_status")
    public int mCardStatus;
    @Expose
    @SerializedName("authorized")
    public int mAuthorized;

}
