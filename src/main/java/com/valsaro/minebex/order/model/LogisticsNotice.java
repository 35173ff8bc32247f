/*
 * Holds a logistics notice deserialized by Gson: the carrier company, the shipment number from
 * out_sid, a message and a button caption.
 */
package com.valsaro.minebex.order.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class LogisticsNotice extends MineBexBaseModel{

    @Expose
    @SerializedName("company")
    public String mCompany;

    @Expose
    @SerializedName("out_sid")
    public String mOutSid;

    @Expose
    @SerializedName("msg")
    public String mMassage;

    /**
     * The empty-string default remains when the JSON omits button_text.
     */
    @Expose
    @SerializedName("button_text")
    public String mButtonText = "";
}
