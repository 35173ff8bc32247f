/*
 * Gson model of one express locker: id, name, address, pickup code and a nested coordinate pair,
 * all held as strings and filled from the matching JSON keys.
 */
package com.valsaro.minebex.order.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * 快递柜：名称、地址、位置和提取码
 */
public class ExpressBox extends MineBexBaseModel {

    @Expose
    @SerializedName("express_box_id")
    public String mExpressBoxId;

    @Expose
    @SerializedName("name")
    public String mName;

    @Expose
    @SerializedName("address")
    public String mAddress;

    /** Empty until the code has been requested. */
    @Expose
    @SerializedName("verify_code")
    public String mVerifyCode;

    @Expose
    @SerializedName("location")
    public Location mLocation;

    /**
     * Longitude and latitude stay as the JSON strings; nothing here parses them into numbers.
     */
    public static class Location extends MineBexBaseModel {
        @Expose
        @SerializedName("longitude")
        public String mLongitude;

        @Expose
        @SerializedName("latitude")
        public String mLatitude;
    }
}
