/*
 * Order delivery address parsed from JSON: receiver name, phone, street detail and numeric
 * province, city and area ids come from serialized keys, while the three region names have no key
 * annotation and are filled separately. getAddress joins the region names and street into one
 * display string, and getOriAddress copies every field into an Address.
 */
package com.valsaro.minebex.mine.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.Address;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * 订单地址
 */
public class OrderAddress extends MineBexBaseModel {

    @SerializedName("receiver_name")
    public String mName;
    @SerializedName("receiver_phone")
    public String mPhone;
    @SerializedName("address")
    public String mAddress;
    @SerializedName("province")
    public int mProvinceId;
    @SerializedName("city")
    public int mCityId;
    @SerializedName("area")
    public int mAreaId;

    public String mProvince;
    public String mCity;
    public String mArea;

    public String getAddress(){
        return  mProvince + mCity + mArea + mAddress;
    }

    public Address getOriAddress(){
        Address ad = new Address();
        ad.mName = mName;
        ad.mPhone = mPhone;
        ad.mDetail = mAddress;
        ad.mAreaId = mAreaId;
        ad.mCityId = mCityId;
        ad.mProvinceId = mProvinceId;
        ad.mArea = mArea;
        ad.mCity = mCity;
        ad.mProvince = mProvince;
        return ad;
    }
}
