/*
 * Pairs a company value with its display name; Gson reads them from the company and company_name
 * keys.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ShipmentCompany extends MineBexBaseModel {
    @Expose
    @SerializedName("company")
    public String mCompany;

    @Expose
    @SerializedName("company_name")
    public String mCompanyName;
}
