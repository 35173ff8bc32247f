/*
 * Holds one traveller's details for Gson, with each field tied to the JSON key named in its
 * annotation.
 */
package com.valsaro.minebex.family.order.modle;

import com.google.gson.annotations.SerializedName;

public class TravellerInfo2 {
	@SerializedName("traveller_type")
	public String travellerType;
	@SerializedName("traveller_type_text")
	public String travellerTypeText;
	@SerializedName("traveller_name")
	public String travellerName;
	/**
	 * Keeps 1 when card_type is absent from the JSON.
	 */
	@SerializedName("card_type")
	public int cardType = 1;
	@SerializedName("card_num")
	public String cardNum;
	@SerializedName("traveller_tel")
	public String travellerTel;
}
