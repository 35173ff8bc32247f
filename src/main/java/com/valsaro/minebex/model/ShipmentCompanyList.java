/*
 * Wraps the ShipmentCompany entries that Gson reads from the shipment_companys key of a response.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ShipmentCompanyList extends MineBexBaseModel {

    @Expose
    @SerializedName(value = "shipment_companys")
    public List<ShipmentCompany> mShipmentCompanyList;
}
