package com.valsaro.minebex.aftersale.model;

import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * The component part stays raw JSON for later parsing, while data is mapped into a
 * RefundOrderInfo.
 */
public class RefundDetail extends MineBexBaseModel {
    @Expose
    @SerializedName("version")
    private String mApiVersion;
    @Expose
    @SerializedName("component")
    public JsonObject mComponentJsonObject;
    /**
     * 业务数据
     */
    @Expose
    @SerializedName("data")
    public RefundOrderInfo mBizData;
}
