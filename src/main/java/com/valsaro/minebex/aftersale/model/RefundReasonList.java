/*
 * Gson model holding refund reasons grouped by type, plus a description map.
 */
package com.valsaro.minebex.aftersale.model;

import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class RefundReasonList extends MineBexBaseModel {

    @Expose
    @SerializedName("refund_type_reasons")
    public List<RefundReasonTypes> mItems;

    /**
     * Kept as raw JSON, so its keys are not fixed by this model.
     */
    @Expose
    @SerializedName("refund_desc_map")
    public JsonObject mRefundDescMap;
}
