/*
 * Pairs a status value with its description text, both read from JSON by Gson.
 */
package com.valsaro.minebex.captain.order.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class CaptainOrderListTab extends MineBexBaseModel {
    @SerializedName("status")
    public String mStatus;
    @SerializedName("desc")
    public String mDesc;
}
