/*
 * Holds shipping details: a description, a country icon and a buy-from string, each filled by Gson
 * from the snake_case key in its @SerializedName.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PdtShipInfo extends MineBexBaseModel {
    @Expose
    @SerializedName("shipment_desc")
    public String shipmentDesc;

    @Expose
    @SerializedName("country_icon")
    public String countryIcon;

    @Expose
    @SerializedName("buy_from")
    public String buyFrom;
}
