/*
 * Holds an order's delivery address parsed from JSON, keeping region ids and their display names
 * side by side. getAddress builds one display string from it, and getOriAddress copies it into the
 * shared Address model.
 */
package com.valsaro.minebex.order.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.model.Address;
import com.valsaro.minebex.model.MineBexBaseModel;

public class OrderAddress extends MineBexBaseModel {
    @SerializedName("receiver_name")
    public String mName;
    @SerializedName("address")
    public String mAddress = "";
    @SerializedName("receiver_phone")
    public String mPhone;
    @SerializedName("province")
    public int mProvinceId;
    @SerializedName("city")
    public int mCityId;
    @SerializedName("area")
    public int mAreaId;
    @SerializedName("province_text")
    public String mProvince = "";
    @SerializedName("city_text")
    public String mCity = "";
    @SerializedName("area_text")
    public String mArea = "";

    public OrderAddress() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getAddress() {
        // Joins the parts with no separator, so province A, city B, area C and detail D give ABCD.
        return this.mProvince + this.mCity + this.mArea + this.mAddress;
    }

    public Address getOriAddress() {
        Address address = new Address();
        address.mName = this.mName;
        address.mPhone = this.mPhone;
        // The detail line from the address key is stored in Address under the name mDetail.
        address.mDetail = this.mAddress;
        address.mAreaId = this.mAreaId;
        address.mCityId = this.mCityId;
        address.mProvinceId = this.mProvinceId;
        address.mArea = this.mArea;
        address.mCity = this.mCity;
        address.mProvince = this.mProvince;
        return address;
    }
}
