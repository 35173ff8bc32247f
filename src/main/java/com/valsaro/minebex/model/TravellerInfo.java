/*
 * Holds one key/value string pair parsed from the JSON keys key and value.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.SerializedName;

public class TravellerInfo extends MineBexBaseModel {
    @SerializedName("key")
    public String mTravellerInfoKey;
    @SerializedName("value")
    public String mTravellerInfoValue;

}
