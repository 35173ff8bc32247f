/*
 * Holds the tracking result for a shipment, filled by Gson: a list of ShipmentState entries,
 * company phone numbers, out_sid, company, an integer type, and the shipment id as a string.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ShipmentDetail extends MineBexBaseModel {

    @Expose
    @SerializedName(value = "shipment_details")
    public List<ShipmentState> mDetail;

    @Expose
    @SerializedName("company_phones")
    public List<String> mCompanyPhones;

    @Expose
    @SerializedName("out_sid")
    public String mOutId;

    @Expose
    @SerializedName("company")
    public String mCompany;

    @Expose
    @SerializedName("type")
    public int mType;

    @Expose
    @SerializedName("shipment_id")
    public String mShipmentId;
}
