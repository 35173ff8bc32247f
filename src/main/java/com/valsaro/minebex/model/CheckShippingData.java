/*
 * Extends CommonData with a list of MSItem entries and a shipping-fee map.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;

public class CheckShippingData extends CommonData {

    @Expose
    @SerializedName("ms_items")
    public List<MSItem> mMSItems;

    /**
     * Gson parses the JSON object's string keys as Integer, so a non-numeric key makes the parse
     * fail.
     */
    @Expose
    @SerializedName("shipping_fee_map")
    public HashMap<Integer, Integer> shippingFeeMap;
}
