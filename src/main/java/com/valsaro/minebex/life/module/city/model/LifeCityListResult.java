/*
 * Gson model of the city list response. It carries the success flag and message, the checksum, the
 * hot cities, and all cities grouped by key.
 */
package com.valsaro.minebex.life.module.city.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class LifeCityListResult extends MineBexBaseModel {
    @Expose
    @SerializedName("success")
    public boolean mSuccess;
    @Expose
    @SerializedName("message")
    public String mMessage;
    @Expose
    @SerializedName("check_sum")
    public String mCheckSum;
    @Expose
    @SerializedName("hot_cities")
    public List<LifeHotCitiesModel> mHotCities;
    @Expose
    @SerializedName("all_cities")
    public List<LifeCityKeyCities> mCities;
}
