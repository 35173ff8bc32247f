/*
 * Traveller or booker entry in an order, with name, phone, card number, card type, traveller type
 * and its display text.
 */
package com.valsaro.minebex.family.order.modle;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class TravellerInfo extends MineBexBaseModel {
    /**
     * Values used in mTravellerType.
     */
    public static final String TYPE_SUBSCRIBER = "book";
    public static final String TYPE_TRAVELLER = "traveller";
    public static final int CART_TYPE_ID = 1;

    @SerializedName("traveller_name")
    public String mTravellerName;

    @SerializedName("traveller_tel")
    public String mTravellerTel;

    @SerializedName("card_num")
    public String mCardNum;

    /**
     * Starts at 1, the same value as CART_TYPE_ID.
     */
    @SerializedName("card_type")
    public int mCardType = 1;

    @SerializedName("traveller_type")
    public String mTravellerType;

    @SerializedName("traveller_type_text")
    public String mTravellerTypeText;
}
