/*
 * Result of a shipping check: the total shipping fee, per-key shipping fee and tax maps, and a
 * list of MSItem entries.
 */
package com.valsaro.minebex.settlement.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.MSItem;

import java.util.HashMap;
import java.util.List;

public class CheckShippingData extends CommonData{
    @SerializedName("total_shipping_fee")
    public int totalShippingFee;
    @SerializedName("shipping_tax_fee_map")
    public HashMap<Integer, Integer> shippingTaxesMap;
    @Expose
    @SerializedName("shipping_fee_map")
    public HashMap<Integer, Integer> shippingFeeMap;

    @Expose
    @SerializedName("ms_items")
    public List<MSItem> mMSItems;
}
