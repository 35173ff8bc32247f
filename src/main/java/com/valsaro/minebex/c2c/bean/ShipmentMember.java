/*
 * Gson-mapped shipping details: a return address, a phone number, a contact name and the most
 * recent shipment address as a Shipment object.
 */
package com.valsaro.minebex.c2c.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.Shipment;

/*
 *收货地址
 */
public class ShipmentMember extends MineBexBaseModel {

    @Expose
    @SerializedName("return_address")
    public String mReturnAddress;

    /**
     * Kept as a String, so leading zeros and symbols in the number survive.
     */
    @Expose
    @SerializedName("tel")
    public String mTel;

    @Expose
    @SerializedName("contacts")
    public String mConteacts;

    /**
     * 最近的收货地址
     */
    @Expose
    @SerializedName("shipment")
    public Shipment mRecentShipments;
}
